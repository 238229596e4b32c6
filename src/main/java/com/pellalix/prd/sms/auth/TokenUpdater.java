package com.pellalix.prd.sms.auth;

/**
 * Supplied by the app: fetches fresh SMS service tokens from the app's server, or null.
 */
public interface TokenUpdater {
    Tokens updateToken();
}
