/*
 * Stand-in for the IPTV provider's server (an Xtream-style panel, which can't be had): a small HTTP
 * server on 127.0.0.1 that answers player_api.php, get.php and /playlist/user/password[.m3u] (the
 * account's M3U list), xmltv.php, a demo M3U list and stream files from the data set in ProviderData,
 * computing each answer from the data and the request. Every request path (with its query) is kept in
 * getRequests().
 * Start (port 8080): mvn -q compile && mvn -q exec:java -Dexec.mainClass=provider.ProviderServer -Dexec.args=8080
 */
package provider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProviderServer {
    private static final long MINUTE = 60_000L;
    /** The run time of every episode, as get_series_info tells it and as the episode files last. */
    private static final int EPISODE_MINUTES = 45;
    /** A 1x1 grey PNG, served for every channel and poster image. */
    private static final byte[] LOGO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGOYAQAAmgCZ2bbxVAAAAABJRU5ErkJggg==");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** port 0 takes a free port; see getPort(). */
    public ProviderServer(int port) throws IOException {
        // Because the server binds to the loopback address, only clients on the same machine can
        // reach this stub, whereas a real panel listens on a host that others can reach.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static void main(String[] args) throws IOException {
        ProviderServer providerServer = new ProviderServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        providerServer.start();
        System.out.println("Provider stand-in on " + providerServer.getBaseUrl()
                + " (account demo / demo123, M3U " + providerServer.getBaseUrl()
                + "/get.php?username=demo&password=demo123&type=m3u_plus, demo list "
                + providerServer.getBaseUrl() + "/demo.m3u)");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Path and query of every request received, in order. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(query == null ? path : path + "?" + query);
            Map<String, String> params = parseQuery(query);
            if (path.equals("/player_api.php")) {
                sendJson(exchange, playerApi(params));
            } else if (path.equals("/get.php") || path.matches("/playlist/[^/]+/[^/]+")) {
                // /playlist/user/password[.m3u]: the same list at a plain file link, as an M3U-only
                // account has it
                String[] parts = path.replaceFirst("\\.m3u$", "").split("/");
                ProviderData.Account account = parts.length == 4 ? activeAccount(parts[2], parts[3])
                        : activeAccount(params.get("username"), params.get("password"));
                send(exchange, account == null ? 401 : 200, "audio/x-mpegurl",
                        account == null ? new byte[0] : bytes(m3uList(account, params.get("output"))));
            } else if (path.equals("/xmltv.php")) {
                ProviderData.Account account = activeAccount(params.get("username"), params.get("password"));
                send(exchange, account == null ? 401 : 200, "application/xml",
                        account == null ? new byte[0] : bytes(xmltv()));
            } else if (path.equals("/demo.m3u")) {
                send(exchange, 200, "audio/x-mpegurl", bytes(demoList()));
            } else if (path.startsWith("/logos/")) {
                send(exchange, 200, "image/png", LOGO);
            } else {
                streamFile(exchange, path);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", bytes(String.valueOf(e)));
        }
    }

    // ---- player_api.php ----

    private JsonElement playerApi(Map<String, String> params) {
        ProviderData.Account account = account(params.get("username"), params.get("password"));
        if (account == null) {
            // what an Xtream panel answers to a wrong username or password
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("auth", 0);
            JsonObject answer = new JsonObject();
            answer.add("user_info", userInfo);
            return answer;
        }
        String action = params.get("action");
        if (action == null || !account.status().equals("Active")) {
            return login(account);
        }
        String categoryId = params.get("category_id");
        switch (action) {
            case "get_live_categories":
                return categories(ProviderData.LIVE_CATEGORIES);
            case "get_vod_categories":
                return categories(night(account) ? concat(ProviderData.VOD_CATEGORIES, ProviderData.NIGHT_VOD_CATEGORIES)
                        : ProviderData.VOD_CATEGORIES);
            case "get_series_categories":
                return categories(ProviderData.SERIES_CATEGORIES);
            case "get_live_streams":
                return liveStreams(categoryId);
            case "get_vod_streams":
                return vodStreams(movies(account), categoryId);
            case "get_series":
                return series(categoryId);
            case "get_vod_info":
                return vodInfo(movies(account), params.get("vod_id"));
            case "get_series_info":
                return seriesInfo(params.get("series_id"));
            case "get_short_epg":
                return epgListings(params.get("stream_id"), true,
                        params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : 4);
            case "get_simple_data_table":
                return epgListings(params.get("stream_id"), false, Integer.MAX_VALUE);
            default:
                return new JsonArray();
        }
    }

    private JsonObject login(ProviderData.Account account) {
        long now = System.currentTimeMillis();
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("username", account.username());
        userInfo.addProperty("password", account.password());
        userInfo.addProperty("auth", 1);
        userInfo.addProperty("status", account.status());
        userInfo.addProperty("exp_date", String.valueOf(now / 1000 + account.expiresInDays() * 86400L));
        // This stub always reports "0", whereas a real panel reports how many of the account's
        // connections are open at that moment.
        userInfo.addProperty("active_cons", "0");
        userInfo.addProperty("max_connections", String.valueOf(account.maxConnections()));
        JsonObject serverInfo = new JsonObject();
        serverInfo.addProperty("url", "127.0.0.1");
        serverInfo.addProperty("port", String.valueOf(getPort()));
        serverInfo.addProperty("timezone", "UTC");
        serverInfo.addProperty("timestamp_now", now / 1000);
        serverInfo.addProperty("time_now", dateTime(now));
        JsonObject answer = new JsonObject();
        answer.add("user_info", userInfo);
        answer.add("server_info", serverInfo);
        return answer;
    }

    private static JsonArray categories(List<ProviderData.Category> categories) {
        JsonArray array = new JsonArray();
        for (ProviderData.Category category : categories) {
            JsonObject item = new JsonObject();
            item.addProperty("category_id", category.id());
            item.addProperty("category_name", category.name());
            array.add(item);
        }
        return array;
    }

    private JsonArray liveStreams(String categoryId) {
        JsonArray array = new JsonArray();
        for (ProviderData.Channel channel : ProviderData.CHANNELS) {
            if (categoryId != null && !categoryId.equals(channel.categoryId())) continue;
            JsonObject item = new JsonObject();
            item.addProperty("num", array.size() + 1);
            item.addProperty("name", channel.name());
            item.addProperty("stream_id", channel.streamId());
            item.addProperty("stream_icon", logo(channel.streamId()));
            item.addProperty("epg_channel_id", channel.epgChannelId());
            item.addProperty("category_id", channel.categoryId());
            array.add(item);
        }
        return array;
    }

    private JsonArray vodStreams(List<ProviderData.Movie> movies, String categoryId) {
        JsonArray array = new JsonArray();
        for (ProviderData.Movie movie : movies) {
            if (categoryId != null && !categoryId.equals(movie.categoryId())) continue;
            JsonObject item = new JsonObject();
            item.addProperty("name", movie.name());
            item.addProperty("stream_id", movie.streamId());
            item.addProperty("stream_icon", logo(movie.streamId()));
            item.addProperty("rating", movie.rating());
            item.addProperty("added", String.valueOf(epochSeconds(movie.releaseDate())));
            item.addProperty("category_id", movie.categoryId());
            item.addProperty("container_extension", movie.extension());
            array.add(item);
        }
        return array;
    }

    private JsonArray series(String categoryId) {
        JsonArray array = new JsonArray();
        for (ProviderData.Series series : ProviderData.SERIES) {
            if (categoryId != null && !categoryId.equals(series.categoryId())) continue;
            JsonObject item = seriesFields(series);
            item.addProperty("series_id", series.seriesId());
            array.add(item);
        }
        return array;
    }

    private JsonObject seriesFields(ProviderData.Series series) {
        JsonObject item = new JsonObject();
        item.addProperty("name", series.name());
        item.addProperty("cover", logo(series.seriesId()));
        item.addProperty("plot", series.plot());
        item.addProperty("cast", series.cast());
        item.addProperty("director", series.director());
        item.addProperty("genre", series.genre());
        item.addProperty("releaseDate", series.releaseDate());
        item.addProperty("last_modified", String.valueOf(epochSeconds(series.releaseDate())));
        item.addProperty("rating", series.rating());
        JsonArray backdrops = new JsonArray();
        backdrops.add(logo(series.seriesId()));
        item.add("backdrop_path", backdrops);
        item.addProperty("youtube_trailer", "");
        item.addProperty("episode_run_time", String.valueOf(EPISODE_MINUTES));
        item.addProperty("category_id", series.categoryId());
        return item;
    }

    private JsonObject vodInfo(List<ProviderData.Movie> movies, String vodId) {
        for (ProviderData.Movie movie : movies) {
            if (!String.valueOf(movie.streamId()).equals(vodId)) continue;
            JsonObject info = new JsonObject();
            info.addProperty("cover_big", logo(movie.streamId()));
            info.addProperty("description", movie.plot());
            info.addProperty("cast", movie.cast());
            info.addProperty("director", movie.director());
            info.addProperty("genre", movie.genre());
            info.addProperty("releasedate", movie.releaseDate());
            info.addProperty("youtube_trailer", "");
            info.addProperty("duration_secs", movie.durationSecs());
            info.addProperty("duration", String.format("%02d:%02d:%02d", movie.durationSecs() / 3600,
                    movie.durationSecs() / 60 % 60, movie.durationSecs() % 60));
            info.addProperty("category_id", movie.categoryId());
            JsonObject movieData = new JsonObject();
            movieData.addProperty("stream_id", movie.streamId());
            movieData.addProperty("name", movie.name());
            movieData.addProperty("category_id", movie.categoryId());
            movieData.addProperty("container_extension", movie.extension());
            JsonObject answer = new JsonObject();
            answer.add("info", info);
            answer.add("movie_data", movieData);
            return answer;
        }
        // an unknown id: the panel answers with empty parts
        JsonObject answer = new JsonObject();
        answer.add("info", new JsonArray());
        answer.add("movie_data", new JsonArray());
        return answer;
    }

    private JsonObject seriesInfo(String seriesId) {
        JsonObject answer = new JsonObject();
        JsonArray seasons = new JsonArray();
        JsonObject episodes = new JsonObject();
        for (ProviderData.Series series : ProviderData.SERIES) {
            if (!String.valueOf(series.seriesId()).equals(seriesId)) continue;
            answer.add("info", seriesFields(series));
            for (ProviderData.Episode episode : ProviderData.EPISODES) {
                if (episode.seriesId() != series.seriesId()) continue;
                String season = String.valueOf(episode.season());
                if (!episodes.has(season)) {
                    episodes.add(season, new JsonArray());
                    JsonObject seasonItem = new JsonObject();
                    seasonItem.addProperty("season_number", episode.season());
                    seasons.add(seasonItem);
                }
                JsonObject info = new JsonObject();
                info.addProperty("movie_image", logo(episode.id()));
                JsonObject item = new JsonObject();
                item.addProperty("id", String.valueOf(episode.id()));
                item.addProperty("title", episode.title());
                item.addProperty("container_extension", episode.extension());
                item.add("info", info);
                episodes.getAsJsonArray(season).add(item);
            }
        }
        answer.add("seasons", seasons);
        answer.add("episodes", episodes);
        return answer;
    }

    /**
     * get_short_epg: the channel's programmes not yet ended, up to limit; get_simple_data_table: all of
     * them, with now_playing. Titles and descriptions are base64, as the panel sends them.
     */
    private JsonObject epgListings(String streamId, boolean fromNow, int limit) {
        long now = System.currentTimeMillis();
        JsonArray listings = new JsonArray();
        String epgChannelId = null;
        for (ProviderData.Channel channel : ProviderData.CHANNELS) {
            if (String.valueOf(channel.streamId()).equals(streamId)) epgChannelId = channel.epgChannelId();
        }
        for (ProviderData.Programme programme : ProviderData.PROGRAMMES) {
            if (!programme.epgChannelId().equals(epgChannelId) || listings.size() >= limit) continue;
            long start = start(programme);
            long end = start + programme.lengthMinutes() * MINUTE;
            if (fromNow && end <= now) continue;
            JsonObject item = new JsonObject();
            item.addProperty("title", base64(programme.title()));
            item.addProperty("start", dateTime(start));
            item.addProperty("end", dateTime(end));
            item.addProperty("description", base64(programme.description()));
            item.addProperty("start_timestamp", String.valueOf(start / 1000));
            item.addProperty("stop_timestamp", String.valueOf(end / 1000));
            if (!fromNow) {
                item.addProperty("now_playing", start <= now && now < end ? 1 : 0);
            }
            listings.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("epg_listings", listings);
        return answer;
    }

    // ---- M3U lists and XMLTV ----

    private String m3uList(ProviderData.Account account, String output) {
        String user = account.username() + "/" + account.password() + "/";
        String liveExtension = "m3u8".equals(output) || "hls".equals(output) ? "m3u8" : "ts";
        StringBuilder builder = new StringBuilder("#EXTM3U\n");
        for (ProviderData.Channel channel : ProviderData.CHANNELS) {
            extinf(builder, channel.epgChannelId(), channel.name(), logo(channel.streamId()),
                    categoryName(ProviderData.LIVE_CATEGORIES, channel.categoryId()),
                    getBaseUrl() + "/live/" + user + channel.streamId() + "." + liveExtension);
        }
        for (ProviderData.Movie movie : movies(account)) {
            extinf(builder, "", movie.name(), logo(movie.streamId()),
                    categoryName(concat(ProviderData.VOD_CATEGORIES, ProviderData.NIGHT_VOD_CATEGORIES), movie.categoryId()),
                    getBaseUrl() + "/movie/" + user + movie.streamId() + "." + movie.extension());
        }
        for (ProviderData.Episode episode : ProviderData.EPISODES) {
            for (ProviderData.Series series : ProviderData.SERIES) {
                if (series.seriesId() != episode.seriesId()) continue;
                extinf(builder, "", episode.title(), logo(series.seriesId()),
                        categoryName(ProviderData.SERIES_CATEGORIES, series.categoryId()),
                        getBaseUrl() + "/series/" + user + episode.id() + "." + episode.extension());
            }
        }
        return builder.toString();
    }

    private String demoList() {
        StringBuilder builder = new StringBuilder("#EXTM3U\n");
        for (ProviderData.Channel channel : ProviderData.DEMO_CHANNELS) {
            extinf(builder, "", channel.name(), logo(channel.streamId()),
                    categoryName(ProviderData.LIVE_CATEGORIES, channel.categoryId()),
                    getBaseUrl() + "/demo/" + channel.streamId() + ".m3u8");
        }
        return builder.toString();
    }

    private static void extinf(StringBuilder builder, String tvgId, String name, String logo, String group, String url) {
        builder.append("#EXTINF:-1 tvg-id=\"").append(tvgId).append("\" tvg-name=\"").append(name)
                .append("\" tvg-logo=\"").append(logo).append("\" group-title=\"").append(group).append("\",")
                .append(name).append('\n').append(url).append('\n');
    }

    private String xmltv() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss Z");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder builder = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"provider stand-in\">\n");
        for (ProviderData.Channel channel : ProviderData.CHANNELS) {
            if (channel.epgChannelId().isEmpty()) continue;
            builder.append("  <channel id=\"").append(xml(channel.epgChannelId())).append("\">\n    <display-name>")
                    .append(xml(channel.name())).append("</display-name>\n    <icon src=\"")
                    .append(logo(channel.streamId())).append("\"/>\n  </channel>\n");
        }
        for (ProviderData.Programme programme : ProviderData.PROGRAMMES) {
            long start = start(programme);
            builder.append("  <programme start=\"").append(format.format(new Date(start)))
                    .append("\" stop=\"").append(format.format(new Date(start + programme.lengthMinutes() * MINUTE)))
                    .append("\" channel=\"").append(xml(programme.epgChannelId())).append("\">\n    <title>")
                    .append(xml(programme.title())).append("</title>\n    <desc>")
                    .append(xml(programme.description())).append("</desc>\n  </programme>\n");
        }
        return builder.append("</tv>\n").toString();
    }

    // ---- stream files ----

    /**
     * /live|movie|series/user/pass/id.ext and /demo/id.ext: .m3u8 gets a small HLS playlist whose
     * segments are id_n.ts beside it; any other extension gets a tiny MPEG-TS file.
     */
    private void streamFile(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.substring(1).split("/");
        boolean demo = parts.length == 2 && parts[0].equals("demo");
        boolean account = parts.length == 4 && (parts[0].equals("live") || parts[0].equals("movie") || parts[0].equals("series"));
        if (!demo && !account) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        // Only the account's status is checked before a stream is served, and max_connections is
        // never counted, unlike a real panel, which turns away connections beyond the account's
        // limit.
        if (account && activeAccount(parts[1], parts[2]) == null) {
            send(exchange, 401, "text/plain", new byte[0]);
            return;
        }
        String file = parts[parts.length - 1];
        int dot = file.lastIndexOf('.');
        String id = dot < 0 ? file : file.substring(0, dot);
        String extension = dot < 0 ? "" : file.substring(dot + 1);
        String streamId = id.contains("_") ? id.substring(0, id.indexOf('_')) : id;
        if (!streamExists(demo ? "demo" : parts[0], streamId)) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else if (extension.equals("m3u8")) {
            // live playlists have no end, so the player keeps asking for them
            String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n"
                    + "#EXTINF:2.0,\n" + streamId + "_0.ts\n#EXTINF:2.0,\n" + streamId + "_1.ts\n"
                    + (parts[0].equals("live") || demo ? "" : "#EXT-X-ENDLIST\n");
            // The same two 2-second segments, starting at media sequence 0, come back on every
            // refresh, whereas a real live playlist moves forward with new segments as the
            // broadcast runs.
            send(exchange, 200, "application/vnd.apple.mpegurl", bytes(playlist));
        } else {
            // Movies get a file whose clock spans their running time from ProviderData, and
            // episodes one that spans 45 minutes. Live channels get one with no clock at all. None
            // of these files carries picture or sound, whereas a real panel sends the media
            // itself.
            send(exchange, 200, "video/mp2t", transportStream(parts[0].equals("movie") ? durationSecs(streamId)
                    : parts[0].equals("series") ? EPISODE_MINUTES * 60 : 0));
        }
    }

    private static boolean streamExists(String kind, String streamId) {
        List<Integer> ids = new ArrayList<>();
        switch (kind) {
            case "live":
                ProviderData.CHANNELS.forEach(channel -> ids.add(channel.streamId()));
                break;
            case "demo":
                ProviderData.DEMO_CHANNELS.forEach(channel -> ids.add(channel.streamId()));
                break;
            case "movie":
                concat(ProviderData.MOVIES, ProviderData.NIGHT_MOVIES).forEach(movie -> ids.add(movie.streamId()));
                ids.remove(Integer.valueOf(ProviderData.LOST_STREAM_ID));
                break;
            default:
                ProviderData.EPISODES.forEach(episode -> ids.add(episode.id()));
                break;
        }
        return ids.contains(Integer.valueOf(streamId.matches("\\d+") ? streamId : "-1"));
    }

    private static int durationSecs(String streamId) {
        for (ProviderData.Movie movie : concat(ProviderData.MOVIES, ProviderData.NIGHT_MOVIES)) {
            if (String.valueOf(movie.streamId()).equals(streamId)) return movie.durationSecs();
        }
        return 0;
    }

    /**
     * An MPEG-TS file of one program with no elementary streams: a PAT, a PMT and null packets. With a
     * running time, the PMT names PID 0x100 as the clock, and a packet on it at the start and one at the
     * end carry clock values that far apart, from which a player reads the file's duration.
     */
    private static byte[] transportStream(int durationSecs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        tsPacket(out, 0x0000, new int[]{0x00, 0xB0, 0x0D, 0x00, 0x01, 0xC1, 0x00, 0x00, 0x00, 0x01, 0xF0, 0x00});
        tsPacket(out, 0x1000, new int[]{0x02, 0xB0, 0x0D, 0x00, 0x01, 0xC1, 0x00, 0x00,
                durationSecs > 0 ? 0xE1 : 0xFF, durationSecs > 0 ? 0x00 : 0xFF, 0xF0, 0x00});
        if (durationSecs > 0) pcrPacket(out, 0);
        for (int i = 0; i < 8; i++) {
            byte[] nullPacket = new byte[188];
            nullPacket[0] = 0x47;
            nullPacket[1] = 0x1F;
            nullPacket[2] = (byte) 0xFF;
            nullPacket[3] = 0x10;
            out.write(nullPacket, 0, 188);
        }
        if (durationSecs > 0) pcrPacket(out, durationSecs * 90_000L);
        return out.toByteArray();
    }

    /** A packet on PID 0x100 with only an adaptation field carrying the clock value (90 kHz base). */
    private static void pcrPacket(ByteArrayOutputStream out, long base) {
        byte[] packet = new byte[188];
        Arrays.fill(packet, (byte) 0xFF);
        packet[0] = 0x47;
        packet[1] = 0x01;
        packet[2] = 0x00;
        packet[3] = 0x20;
        packet[4] = (byte) 183;
        packet[5] = 0x10;
        packet[6] = (byte) (base >> 25);
        packet[7] = (byte) (base >> 17);
        packet[8] = (byte) (base >> 9);
        packet[9] = (byte) (base >> 1);
        packet[10] = (byte) ((base & 1) << 7 | 0x7E);
        packet[11] = 0x00;
        out.write(packet, 0, 188);
    }

    private static void tsPacket(ByteArrayOutputStream out, int pid, int[] section) {
        byte[] packet = new byte[188];
        Arrays.fill(packet, (byte) 0xFF);
        packet[0] = 0x47;
        packet[1] = (byte) (0x40 | (pid >> 8));
        packet[2] = (byte) pid;
        packet[3] = 0x10;
        packet[4] = 0x00;
        int crc = 0xFFFFFFFF;
        for (int i = 0; i < section.length; i++) {
            packet[5 + i] = (byte) section[i];
            crc ^= section[i] << 24;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
        }
        for (int i = 0; i < 4; i++) {
            packet[5 + section.length + i] = (byte) (crc >>> (24 - 8 * i));
        }
        out.write(packet, 0, 188);
    }

    // ---- helpers ----

    private static ProviderData.Account account(String username, String password) {
        for (ProviderData.Account account : ProviderData.ACCOUNTS) {
            if (account.username().equals(username) && account.password().equals(password)) return account;
        }
        return null;
    }

    private static ProviderData.Account activeAccount(String username, String password) {
        ProviderData.Account account = account(username, password);
        return account != null && account.status().equals("Active") ? account : null;
    }

    private static boolean night(ProviderData.Account account) {
        return account.username().equals(ProviderData.NIGHT_USER);
    }

    private static List<ProviderData.Movie> movies(ProviderData.Account account) {
        return night(account) ? concat(ProviderData.MOVIES, ProviderData.NIGHT_MOVIES) : ProviderData.MOVIES;
    }

    private static <T> List<T> concat(List<T> first, List<T> second) {
        List<T> list = new ArrayList<>(first);
        list.addAll(second);
        return list;
    }

    private static String categoryName(List<ProviderData.Category> categories, String id) {
        for (ProviderData.Category category : categories) {
            if (category.id().equals(id)) return category.name();
        }
        return "";
    }

    private String logo(int id) {
        return getBaseUrl() + "/logos/" + id + ".png";
    }

    /** Start of a programme: its minute offset from the start of the current hour. */
    private static long start(ProviderData.Programme programme) {
        long now = System.currentTimeMillis();
        return now - now % (60 * MINUTE) + programme.startMinute() * MINUTE;
    }

    private static String dateTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static long epochSeconds(String date) {
        return LocalDate.parse(date).toEpochDay() * 86400L;
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(bytes(text));
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json", bytes(json.toString()));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
