/*
 * Maps the names the code uses to view ids from R.id; most fields keep the id's own name, so
 * renaming a layout id means changing only the right-hand side here.
 */
package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: view ids (R.id). */
public final class IdRes {
  public static final int close_view = R.id.close_view;
  public static final int e = R.id.protocol_container;
  public static final int fragment_sms_message_input = R.id.fragment_sms_message_input;
  public static final int fragment_sms_phone_input = R.id.fragment_sms_phone_input;
  public static final int k = R.id.protocol_login_button;
  public static final int n = R.id.protocol_title_layout;
  public static final int pwd_title_layout = R.id.pwd_title_layout;
  public static final int submit_button = R.id.submit_button;

  private IdRes() {
  }
}
