package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: drawables (R.drawable). */
public final class LanguageIcons {
  public static final int auto = R.drawable.ic_language_auto;

  private LanguageIcons() {
  }
}
