package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: styles (R.style). */
public final class StyleIds {
  public static final int dialogTheme = R.style.DialogTheme;

  private StyleIds() {
  }
}
