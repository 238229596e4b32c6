package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: strings (R.string). */
public final class PayStrings {
  public static final int wechatNotInstalled = R.string.wechat_not_installed;

  private PayStrings() {
  }
}
