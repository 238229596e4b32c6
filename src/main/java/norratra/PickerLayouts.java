package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: layouts (R.layout). */
public final class PickerLayouts {
  public static final int PICKER = R.layout.section_picker;

  private PickerLayouts() {
  }
}
