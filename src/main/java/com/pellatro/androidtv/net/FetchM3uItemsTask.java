package com.pellatro.androidtv.net;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import parser.M3UItem;

/**
 * Downloads an M3U list and reads each #EXTINF line (duration, tvg-id, tvg-name, tvg-logo,
 * group-title and the name after the comma) together with the stream URL on the next line that is
 * not a comment. Text without #EXTINF lines gives an empty list.
 */
public class FetchM3uItemsTask extends NetworkTask<Void, Void, List<M3UItem>> {
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");
    private final String url;
    private final String userAgent;

    /**
     * userAgent: the User-Agent header sent with the download, or null for the default one.
     */
    public FetchM3uItemsTask(String url, String userAgent) {
        this.url = url;
        this.userAgent = userAgent;
    }

    @Override
    protected List<M3UItem> doInBackground(Void... params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);
        if (userAgent != null) connection.setRequestProperty("User-Agent", userAgent);
        List<M3UItem> items = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            M3UItem item = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#EXTINF:")) {
                    item = parseExtInf(line);
                } else if (item != null && !line.isEmpty() && !line.startsWith("#")) {
                    item.setStreamURL(line);
                    items.add(item);
                    item = null;
                }
            }
        } finally {
            connection.disconnect();
        }
        return items;
    }

    private static M3UItem parseExtInf(String line) {
        M3UItem item = new M3UItem();
        String info = line.substring("#EXTINF:".length());
        // The name follows the first comma after the last quoted attribute value.
        int comma = info.indexOf(',', Math.max(info.lastIndexOf('"'), 0));
        String attributes = comma < 0 ? info : info.substring(0, comma);
        item.setChannelName(comma < 0 ? "" : info.substring(comma + 1).trim());
        Matcher duration = Pattern.compile("^-?\\d+").matcher(attributes.trim());
        if (duration.find()) item.setDuration(Integer.parseInt(duration.group()));
        Matcher matcher = ATTRIBUTE.matcher(attributes);
        while (matcher.find()) {
            switch (matcher.group(1).toLowerCase()) {
                case "tvg-id":
                    item.setTvgId(matcher.group(2));
                    break;
                case "tvg-name":
                    item.setTvgName(matcher.group(2));
                    break;
                case "tvg-logo":
                    item.setTvgLogo(matcher.group(2));
                    break;
                case "group-title":
                    item.setGroupTitle(matcher.group(2));
                    break;
                default:
                    break;
            }
        }
        return item;
    }

    /** The name after the #EXTINF comma, else tvg-name. */
    static String getName(M3UItem item) {
        return item.getChannelName() != null && !item.getChannelName().isEmpty() ? item.getChannelName() : item.getTvgName();
    }

    /** group-title, or "" when the line has none, as the category lists sort and compare by it. */
    static String getGroup(M3UItem item) {
        return item.getGroupTitle() == null ? "" : item.getGroupTitle();
    }
}
