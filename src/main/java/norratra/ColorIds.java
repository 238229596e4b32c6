package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: colours (R.color). */
public final class ColorIds {
  public static final int defaultGradientColor = R.color.default_gradient_color;
  public static final int selectedText = R.color.selected_text;
  public static final int statusBar = R.color.status_bar;
  public static final int tabSelectedText = R.color.tab_selected_text;

  private ColorIds() {
  }
}
