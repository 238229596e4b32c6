package com.pellalix.prd.sms.auth;

/**
 * Receives the result of an SMS code request on the main thread.
 */
public interface SmsCallback {
    void onResult(Ret ret);
}
