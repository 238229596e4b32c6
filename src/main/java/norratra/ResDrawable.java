package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: drawables (R.drawable). */
public final class ResDrawable {
  public static final int ic_empty_audio = R.drawable.ic_empty_audio;

  private ResDrawable() {
  }
}
