package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: layouts (R.layout). */
public final class LayoutRes {
  public static final int f = R.layout.fragment_protocol;
  public static final int fragment_bind_phone = R.layout.fragment_bind_phone;

  private LayoutRes() {
  }
}
