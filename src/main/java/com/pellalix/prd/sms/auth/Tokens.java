/*
 * Immutable value built with every field up front and read only through getters. TokenManager
 * checks expiredTimeMills against the clock and, while still valid, hands out a new copy of its
 * cached set with fromCache true.
 */
package com.pellalix.prd.sms.auth;

/**
 * Temporary credentials of the SMS service and when they expire.
 */
public class Tokens {
    private final String stsToken;
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String bizToken;
    /**
     * Absolute expiry in epoch milliseconds; TokenManager reuses a cached set only while this is
     * greater than System.currentTimeMillis().
     */
    private final long expiredTimeMills;
    /**
     * True on the copies TokenManager returns from its cache; on a fresh set it is whatever the
     * TokenUpdater passed.
     */
    private final boolean fromCache;

    public Tokens(String stsToken, String accessKeyId, String accessKeySecret, String bizToken, long expiredTimeMills, boolean fromCache) {
        this.stsToken = stsToken;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.bizToken = bizToken;
        this.expiredTimeMills = expiredTimeMills;
        this.fromCache = fromCache;
    }

    public String getStsToken() {
        return stsToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBizToken() {
        return bizToken;
    }

    public long getExpiredTimeMills() {
        return expiredTimeMills;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
