package norratra;

import android.net.Uri;

/**
 * The background music of a synthesis: its url, its label and its gain, where 1024 is unity.
 * prepare resolves the url to the local file the mixer reads.
 */
public class BgmTrack {
    private String url;
    private String label;
    private int volume;
    private String path;

    public static void prepare(BgmTrack track) {
        if (track != null) {
            track.path = toLocalPath(track.url);
        }
    }

    /**
     * A file:// url gives its path and a plain path stays as it is; any other url gives null.
     */
    public static String toLocalPath(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            return url;
        }
        return "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getPath() {
        return path;
    }
}
