/*
 * A plain holder filled from the server's JSON through the @JsonField names; the getters return
 * the fields unchanged, and toString lists all four for logs.
 */
package norratra;

/**
 * The membership state in VipInfo: expiry date "YYYY-MM-DD", lifetime flag, level and the days left.
 */
public final class VipDetail {
    @JsonField("expire_date")
    private String expireDate;

    @JsonField("vip_flag")
    private int vipFlag;

    /**
     * Boxed, so an absent level stays null rather than becoming 0.
     */
    @JsonField("level")
    private Integer level;

    @JsonField("member_days")
    private int memberDays;

    public String getExpireDate() {
        return expireDate;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public Integer getLevel() {
        return level;
    }

    public int getMemberDays() {
        return memberDays;
    }

    @Override
    public String toString() {
        return "VipDetail(expireDate=" + expireDate + ", vipFlag=" + vipFlag + ", level=" + level + ", memberDays=" + memberDays + ")";
    }
}
