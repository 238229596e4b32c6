package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: layouts (R.layout). */
public final class ResLayout {
  public static final int fragment_bgm_select_list = R.layout.fragment_bgm_select_list;

  private ResLayout() {
  }
}
