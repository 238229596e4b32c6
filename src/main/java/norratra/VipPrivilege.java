/*
 * An immutable row value: the icon resource id, title and description are set once in the
 * constructor and only read back through the getters.
 */
package norratra;

/**
 * One row of the membership page's privilege and comment lists.
 */
public final class VipPrivilege {
    private final int iconRes;
    private final String title;
    private final String desc;

    public VipPrivilege(int iconRes, String title, String desc) {
        this.iconRes = iconRes;
        this.title = title;
        this.desc = desc;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
