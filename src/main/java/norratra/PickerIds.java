package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: view ids (R.id). */
public final class PickerIds {
  public static final int TEXT_VIEW = R.id.picker_text;

  private PickerIds() {
  }
}
