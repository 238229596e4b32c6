package com.elraro.autils.alinui.model;

import java.util.List;

/**
 * One tab of the template picker: a category and its texts. Parsed with fastjson from the
 * template list.
 */
public class TtaTemplateBean {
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

    /**
     * One template. open is the expanded state of its row.
     */
    public static class DataBean {
        private String title;
        private String content;
        private boolean open;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }
    }
}
