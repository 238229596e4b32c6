package norratra;

/**
 * The membership the user already holds: its plan type and the amount paid for it, in cents.
 */
public final class UserAsset {
    @JsonField("vip_type")
    private int vipType;

    @JsonField("amount")
    private int amount;

    public int getVipType() {
        return vipType;
    }

    public int getAmount() {
        return amount;
    }
}
