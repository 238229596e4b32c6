/*
 * Holds one plan parsed from the price list JSON, plus a selection flag that the page sets, and
 * derives display text from the prices in cents. getPrice, getAmount and priceCents all return the
 * same price. The text getters run prices through yuan, and the badge checks compare one int field
 * against 1 and 2.
 */
package norratra;

import java.util.Locale;

/**
 * One membership plan of the membership server's price list. Prices are in cents.
 */
public class VipPlan {
    @JsonField("vip_type")
    private int vipType;

    @JsonField("title")
    private String title;

    @JsonField("subtitle")
    private String subtitle;

    @JsonField("price")
    private int price;

    @JsonField("original_price")
    private int originalPrice;

    @JsonField("pay_type_limit")
    private int payTypeLimit;

    @JsonField("default_pay_type")
    private int defaultPayType;

    /** 1 marks the plan with the primary badge, 2 with the secondary one. */
    @JsonField("badge")
    private int badge;

    private transient boolean selected;

    public int getVipType() {
        return vipType;
    }

    public int vipType() {
        return vipType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPrice() {
        return price;
    }

    public int getAmount() {
        return price;
    }

    public int priceCents() {
        return price;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    /** The price in yuan, e.g. 1990 gives "19.9". */
    public String priceText() {
        return yuan(price);
    }

    public String getPriceText() {
        return priceText() + "元";
    }

    public String getOriginalPriceText() {
        return yuan(originalPrice) + "元";
    }

    /** Whole yuan taken off the original price. */
    public int discountMoney() {
        // Integer division drops the cents: an original price of 2990 and a price of 1990 give 10,
        // while 2500 and 1990 give 5.
        return (originalPrice - price) / 100;
    }

    public int payTypeLimit() {
        return payTypeLimit;
    }

    public int defaultPayType() {
        return defaultPayType;
    }

    public boolean hasPrimaryBadge() {
        return badge == 1;
    }

    public boolean hasSecondaryBadge() {
        return badge == 2;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private static String yuan(int cents) {
        // Locale.US fixes the decimal point as ".", so the trimming below works whatever the
        // device locale.
        String text = String.format(Locale.US, "%.2f", cents / 100.0);
        // 19.90 -> 19.9, 99.00 -> 99
        text = text.replaceAll("0+$", "");
        // After "99.00" loses its zeros to become "99.", the dangling point is cut; 0 cents comes
        // out as "0".
        return text.endsWith(".") ? text.substring(0, text.length() - 1) : text;
    }

    @Override
    public String toString() {
        return "VipPlan(vipType=" + vipType + ", title=" + title + ", price=" + price + ", originalPrice=" + originalPrice + ")";
    }
}
