package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: colours (R.color). */
public final class Colors {
  public static final int linkColor = R.color.link_color;
  public static final int tabTextSelected = R.color.tab_text_selected;
  public static final int waveColor = R.color.wave_color;
  public static final int waveFrame = R.color.wave_frame;

  private Colors() {
  }
}
