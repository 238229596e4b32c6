package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: strings (R.string). */
public final class Strings {
  public static final int privacyAgreement = R.string.privacy_agreement;
  public static final int privacyContent = R.string.privacy_content;

  private Strings() {
  }
}
