package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: colours (R.color). */
public final class PickerColors {
  public static final int SELECTED_TEXT = R.color.picker_selected_text;
  public static final int TEXT = R.color.picker_text;

  private PickerColors() {
  }
}
