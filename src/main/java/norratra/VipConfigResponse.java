package norratra;

/**
 * The membership server's answer to the plan request: code, the plan config under "data", msg.
 */
public final class VipConfigResponse {
    @JsonField("code")
    private int code;

    @JsonField("data")
    private VipConfigData data;

    @JsonField("msg")
    private String msg;

    public VipConfigData configData() {
        return data;
    }
}
