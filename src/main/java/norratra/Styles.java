package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: styles (R.style). */
public final class Styles {
  public static final int dialog = R.style.AppDialog;
  public static final int dialogTheme = R.style.DialogTheme;

  private Styles() {
  }
}
