package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: colours (R.color). */
public final class AppColors {
  public static final int themeColor = R.color.theme_color;

  private AppColors() {
  }
}
