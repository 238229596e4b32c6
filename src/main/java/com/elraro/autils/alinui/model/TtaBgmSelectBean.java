package com.elraro.autils.alinui.model;

import java.util.List;

/**
 * One tab of the background-music picker: a category and its tracks. Parsed with fastjson from the
 * music list and kept as JSON for the recent list.
 */
public class TtaBgmSelectBean {
    private String category;
    private List<DataBean> data;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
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
}
