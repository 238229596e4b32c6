package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: drawables (R.drawable). */
public final class DrawableRes {
  public static final int COPY_ICON = R.drawable.ic_result_copy;
  public static final int EDIT_ICON = R.drawable.ic_result_edit;
  public static final int SHARE_ICON = R.drawable.ic_result_share;
  public static final int TEXT_SIZE_ICON = R.drawable.ic_result_text_size;
  public static final int TRANSLATE_ICON = R.drawable.ic_result_translate;

  private DrawableRes() {
  }
}
