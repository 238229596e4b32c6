package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: mipmaps (R.mipmap). */
public final class Mipmaps {
  public static final int speakerSelected = R.mipmap.tta_speaker_selected;

  private Mipmaps() {
  }
}
