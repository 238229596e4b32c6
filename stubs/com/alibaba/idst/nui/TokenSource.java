// Stand-in for the unserved Alibaba NUI SDK (com.alibaba.idst.nui): the access-token service of its cloud,
// which can't be had. It hands out a random token that NativeNui accepts until it expires.
package com.alibaba.idst.nui;

import java.util.UUID;

public class TokenSource {
    private static final long LIFETIME_MS = 24L * 60 * 60 * 1000;
    private static String token;
    private static long expireAt;

    public static synchronized String requestToken() {
        if (token == null || System.currentTimeMillis() >= expireAt) {
            token = UUID.randomUUID().toString().replace("-", "");
            expireAt = System.currentTimeMillis() + LIFETIME_MS;
        }
        return token;
    }

    static synchronized boolean isValid(String t) {
        return t != null && t.equals(token) && System.currentTimeMillis() < expireAt;
    }
}
