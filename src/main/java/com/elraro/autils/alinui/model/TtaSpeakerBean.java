package com.elraro.autils.alinui.model;

import java.util.List;
import java.util.Objects;

/**
 * One tab of the speaker picker: a title and its speakers. Parsed with fastjson from the speaker
 * list and kept as JSON by the speaker store.
 */
public class TtaSpeakerBean {
    private String title;
    private List<DataBean> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One speaker. Equality and hashCode use the values, so a bean parsed again from JSON matches
     * the stored selection.
     */
    public static class DataBean {
        private String name;
        private String desc;
        private String code;
        private String type;
        private String speakerFileName;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSpeakerFileName() {
            return speakerFileName;
        }

        public void setSpeakerFileName(String speakerFileName) {
            this.speakerFileName = speakerFileName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DataBean)) {
                return false;
            }
            DataBean other = (DataBean) o;
            return Objects.equals(name, other.name) && Objects.equals(desc, other.desc)
                    && Objects.equals(code, other.code) && Objects.equals(type, other.type)
                    && Objects.equals(speakerFileName, other.speakerFileName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, desc, code, type, speakerFileName);
        }
    }
}
