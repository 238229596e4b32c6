/*
 * Static accessors that return fixed strings: an encoded payload, app identifiers for several
 * platforms, a URI with the audio scheme and a scene name.
 */
package norratra;

public class AppConstants {
    /**
     * Returns the same constant on every call, and nothing here decodes it, so any decoding is
     * left to the caller.
     */
    public static String getEncodedPayload() {
        return "bzZJXJqOYjsLo51g2iap9s9uEUAfCcD8pqtpDhPhcyoOnR4XJ144JvTTj83/s1GpAWDFfcTj5g/YnzeHEVjGdr92W7BtqkofKJx3u0SqpvTmnwY+YgmJI/10Si32jnFoyREQngPYM0BELOWQcHFZwBDOPUogGmS+f2jqKymHwE1NRgG1hqV++zNiVguGFK7dRXrsjP4ERo/CI2CJa2iq3fvr/mR47GhcEAR994j+ARA1LZye0L6shsJIX3W3Isrh4nhSxf7twc79bp6fUx9ZmRnPROj/0vzhH3dvStcl+PTXDXXflWPrmw==";
    }

    public static String getAppId() {
        return "YOUR_APP_ID";
    }

    public static String getMiniAppId() {
        return "YOUR_MINI_APP_ID";
    }

    public static String getVipScheme() {
        return "audio://zfb/vip";
    }

    public static String getSceneName() {
        return "sound_convert";
    }

    public static String getWechatAppId() {
        // 微信APPID
        return "YOUR_WECHAT_APP_ID";
    }
}
