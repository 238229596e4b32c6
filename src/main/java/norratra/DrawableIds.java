package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: drawables (R.drawable). */
public final class DrawableIds {
  public static final int anim_speak_left = R.drawable.anim_speak_left;
  public static final int anim_speak_right = R.drawable.anim_speak_right;
  public static final int bg_select = R.drawable.bg_select;
  public static final int ic_speak_left = R.drawable.ic_speak_left;
  public static final int ic_speak_right = R.drawable.ic_speak_right;

  private DrawableIds() {
  }
}
