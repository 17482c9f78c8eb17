/*
 * Stand-in for the M3U parser library's parser.M3UItem (not served by any reachable registry):
 * one entry of an M3U list, holding what its #EXTINF line carries (duration, tvg-id, tvg-name,
 * tvg-logo, group-title, the name after the comma) and the stream URL of the line after it.
 */
package parser;

public class M3UItem {

    private int duration;
    private String tvgId;
    private String tvgName;
    private String tvgLogo;
    private String groupTitle;
    private String channelName;
    private String streamURL;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTvgId() {
        return tvgId;
    }

    public void setTvgId(String tvgId) {
        this.tvgId = tvgId;
    }

    public String getTvgName() {
        return tvgName;
    }

    public void setTvgName(String tvgName) {
        this.tvgName = tvgName;
    }

    public String getTvgLogo() {
        return tvgLogo;
    }

    public void setTvgLogo(String tvgLogo) {
        this.tvgLogo = tvgLogo;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getStreamURL() {
        return streamURL;
    }

    public void setStreamURL(String streamURL) {
        this.streamURL = streamURL;
    }
}
