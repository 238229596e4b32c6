package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: colours (R.color). */
public final class ColorRes {
  public static final int DRAG_HIGHLIGHT = R.color.drag_highlight;

  private ColorRes() {
  }
}
