package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: layouts (R.layout). */
public final class LayoutIds2 {
  public static final int activity_host = R.layout.activity_host;
  public static final int privacyDialog = R.layout.dialog_privacy;

  private LayoutIds2() {
  }
}
