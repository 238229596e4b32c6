package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: layouts (R.layout). */
public final class ResLayouts {
  public static final int coupon_dialog = R.layout.coupon_dialog;
  public static final int vip_activity = R.layout.vip_activity;

  private ResLayouts() {
  }
}
