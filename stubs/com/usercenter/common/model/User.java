// Stand-in for the user-center SDK's user record.
package com.usercenter.common.model;

public class User extends BaseNetData {
    private String token;
    private Long id;
    private int type;
    private String nickName;
    private String avatars;
    private WeChatInfo weChatInfo;
    private MobileInfo mobileInfo;

    public String getToken() {
        return token;
    }

    public Long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatars() {
        return avatars;
    }

    public WeChatInfo getWeChatInfo() {
        return weChatInfo;
    }

    public MobileInfo getMobileInfo() {
        return mobileInfo;
    }

    public static class WeChatInfo {
        private String headImageUrl;

        public String getHeadImageUrl() {
            return headImageUrl;
        }
    }

    public static class MobileInfo {
        private String mobile;

        public String getMobile() {
            return mobile;
        }
    }
}
