package com.qihoo.audio.text2audio.object;

import java.io.Serializable;

/**
 * The sound effect chosen in the picker, handed back to the editor in the "ttaSoundEffect" extra.
 */
public class TtaSoundEffect implements Serializable {
    private String label;
    private String url;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
