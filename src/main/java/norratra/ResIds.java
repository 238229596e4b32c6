/*
 * Gives the coupon buttons, the red-packet views and the vip fragment container ids their own
 * constants. Each field holds the R.id value itself, so findViewById and id comparisons work the
 * same with either name. The constants follow renamed layout ids only through R.
 */
package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: view ids (R.id). */
public final class ResIds {
  public static final int coupon_close_button = R.id.coupon_close_button;
  public static final int coupon_open_button = R.id.coupon_open_button;
  public static final int red_packet_get_desc_view = R.id.red_packet_get_desc_view;
  public static final int red_packet_get_minute_view = R.id.red_packet_get_minute_view;
  public static final int red_packet_get_price_view = R.id.red_packet_get_price_view;
  public static final int red_packet_get_right_bottom_view = R.id.red_packet_get_right_bottom_view;
  public static final int red_packet_get_right_middle_view = R.id.red_packet_get_right_middle_view;
  public static final int red_packet_get_second_view = R.id.red_packet_get_second_view;
  public static final int vip_fragment_container = R.id.vip_fragment_container;

  private ResIds() {
  }
}
