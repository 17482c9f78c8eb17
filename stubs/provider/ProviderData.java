/*
 * Stand-in for the IPTV provider's server (an Xtream-style panel, which can't be had): the small data
 * set that ProviderServer answers from. Programme times are minutes from the start of the current hour
 * (UTC), so the guide is always around "now".
 */
package provider;

import java.util.List;

public final class ProviderData {

    public record Account(String username, String password, String status, int expiresInDays, int maxConnections) {
    }

    public record Category(String id, String name) {
    }

    public record Channel(int streamId, String name, String categoryId, String epgChannelId) {
    }

    public record Movie(int streamId, String name, String categoryId, String extension, String plot, String cast,
                        String director, String genre, String releaseDate, int durationSecs, String rating) {
    }

    public record Series(int seriesId, String name, String categoryId, String plot, String cast, String director,
                         String genre, String releaseDate, String rating) {
    }

    public record Episode(int id, int seriesId, int season, String title, String extension) {
    }

    public record Programme(String epgChannelId, int startMinute, int lengthMinutes, String title, String description) {
    }

    /**
     * Expiry is held as days from now, so the exp_date reported at login is recomputed from the
     * clock on every request and stays the same distance away, whereas a real panel account keeps
     * a fixed expiry time.
     */
    public static final List<Account> ACCOUNTS = List.of(
            new Account("demo", "demo123", "Active", 30, 2),
            new Account("late", "late123", "Expired", -3, 1),
            new Account("night", "night123", "Active", 30, 1));

    public static final List<Category> LIVE_CATEGORIES = List.of(
            new Category("1", "News"),
            new Category("2", "Sports"),
            new Category("3", "Adult XXX"));

    public static final List<Channel> CHANNELS = List.of(
            new Channel(101, "World News", "1", "worldnews.uk"),
            new Channel(102, "City News", "1", "citynews.uk"),
            new Channel(201, "Sport One", "2", "sportone.uk"),
            new Channel(202, "Sport Two", "2", "sporttwo.uk"),
            new Channel(301, "Night Club", "3", ""));

    public static final List<Category> VOD_CATEGORIES = List.of(
            new Category("10", "Action"),
            new Category("11", "Comedy"));

    public static final List<Movie> MOVIES = List.of(
            new Movie(1001, "Fast Road", "10", "mp4", "Two drivers race across the desert.", "Ann Lee, Bo Stone",
                    "Carl Marsh", "Action", "2019-05-01", 5400, "6.8"),
            new Movie(1002, "Iron Harbour", "10", "mkv", "A dock worker stands up to a gang.", "Dan Cole",
                    "Eve Park", "Action, Drama", "2021-09-17", 6300, "7.4"),
            new Movie(1101, "Lost Luggage", "11", "mp4", "A suitcase travels the world without its owner.",
                    "Fay Hill, Gus Reed", "Hal Ford", "Comedy", "2020-02-14", 4980, "5.9"));

    public static final List<Category> SERIES_CATEGORIES = List.of(
            new Category("20", "Drama"),
            new Category("21", "Kids"));

    public static final List<Series> SERIES = List.of(
            new Series(501, "Harbour Lights", "20", "Life in a fishing town.", "Ida Moss, Jon Vale", "Kim Ash",
                    "Drama", "2018-03-01", "8.1"),
            new Series(502, "Paper Planes", "21", "Two friends fold their way through school.", "Lou Tan",
                    "Max Bell", "Animation, Kids", "2022-06-10", "7.0"));

    public static final List<Episode> EPISODES = List.of(
            new Episode(50101, 501, 1, "Harbour Lights S01 E01", "mp4"),
            new Episode(50102, 501, 1, "Harbour Lights S01 E02", "mp4"),
            new Episode(50201, 501, 2, "Harbour Lights S02 E01", "mp4"),
            new Episode(50211, 502, 1, "Paper Planes S01 E01", "mkv"),
            new Episode(50212, 502, 1, "Paper Planes S01 E02", "mkv"));

    /**
     * World News has a gap from +30 to +45 minutes, and one programme too old and one too far ahead for the
     * app's guide window (5 hours back, 12 hours ahead).
     */
    public static final List<Programme> PROGRAMMES = List.of(
            new Programme("worldnews.uk", -540, 60, "Night Bulletin", "The night's headlines."),
            new Programme("worldnews.uk", -60, 60, "Morning Report", "News & weather from around the world."),
            new Programme("worldnews.uk", 0, 30, "World Today", "The day's main stories."),
            new Programme("worldnews.uk", 45, 75, "Business Hour", "Markets and companies."),
            new Programme("worldnews.uk", 780, 60, "Late Review", "Tomorrow's papers."),
            new Programme("citynews.uk", -30, 60, "City Live", "Local news."),
            new Programme("citynews.uk", 30, 60, "City Traffic", "Roads and rail."),
            new Programme("sportone.uk", -90, 120, "Match of the Week", "Full match replay."),
            new Programme("sportone.uk", 30, 90, "Cup Final", "Live from the stadium."),
            new Programme("sporttwo.uk", 0, 60, "Tennis Open", "Second round."));

    /** The short list of example channels served as the demo M3U list. */
    public static final List<Channel> DEMO_CHANNELS = List.of(
            new Channel(901, "Example One", "1", ""),
            new Channel(902, "Example Two", "1", ""),
            new Channel(903, "Example Three", "2", ""));

    /**
     * What the "night" account sees besides the movies above: an adult category with one movie, and a
     * movie whose file the server has lost (its stream answers 404).
     */
    public static final String NIGHT_USER = "night";
    public static final List<Category> NIGHT_VOD_CATEGORIES = List.of(new Category("12", "Adult Movies"));
    public static final List<Movie> NIGHT_MOVIES = List.of(
            new Movie(1201, "Velvet Room", "12", "mp4", "A club that never closes.", "Noa Grey", "Oli Shaw", "Drama",
                    "2017-11-03", 5700, "5.2"),
            new Movie(1202, "Lost Reel", "10", "mp4", "A film nobody can find.", "Pia Lund", "Rob Dale", "Action",
                    "2016-04-20", 6000, "4.1"));
    public static final int LOST_STREAM_ID = 1202;

    private ProviderData() {
    }
}
