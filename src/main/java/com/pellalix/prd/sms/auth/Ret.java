package com.pellalix.prd.sms.auth;

/**
 * Result of an SMS code request: code ("600000" is success), message and the request id.
 */
public class Ret {
    private final String code;
    private final String msg;
    private final String requestId;

    public Ret(String code, String msg, String requestId) {
        this.code = code;
        this.msg = msg;
        this.requestId = requestId;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getRequestId() {
        return requestId;
    }
}
