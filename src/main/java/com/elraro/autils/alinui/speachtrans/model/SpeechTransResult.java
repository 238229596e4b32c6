package com.elraro.autils.alinui.speachtrans.model;

/**
 * A real-time recognition event as the speech engine sends it; payload.result is the text.
 */
public class SpeechTransResult {
    public Header header;
    public Payload payload;

    public static class Header {
        public String name;
        public int status;
        public String task_id;
    }

    public static class Payload {
        public int index;
        public long time;
        public String result;
    }
}
