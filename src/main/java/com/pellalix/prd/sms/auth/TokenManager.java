package com.pellalix.prd.sms.auth;

import android.content.Context;

/**
 * Hands out the SMS service tokens: the cached ones while they are valid, otherwise fresh ones from
 * the app's TokenUpdater. Without an updater there are no tokens.
 */
public class TokenManager {
    private final Context context;
    private final String sceneCode;
    private final String workerId;
    private TokenUpdater tokenUpdater;
    private Tokens cached;

    public TokenManager(Context context, String sceneCode, String workerId) {
        this.context = context;
        this.sceneCode = sceneCode;
        this.workerId = workerId;
    }

    public synchronized void setTokenUpdater(TokenUpdater tokenUpdater) {
        this.tokenUpdater = tokenUpdater;
    }

    public synchronized Tokens getTokens() {
        if (cached != null && cached.getExpiredTimeMills() > System.currentTimeMillis()) {
            return new Tokens(cached.getStsToken(), cached.getAccessKeyId(), cached.getAccessKeySecret(), cached.getBizToken(), cached.getExpiredTimeMills(), true);
        }
        cached = tokenUpdater == null ? null : tokenUpdater.updateToken();
        return cached;
    }

    public synchronized void clearToken() {
        cached = null;
    }

    public synchronized void release() {
        cached = null;
        tokenUpdater = null;
    }
}
