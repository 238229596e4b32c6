package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: view ids (R.id). */
public final class ResId {
  public static final int empty_view = R.id.empty_view;
  public static final int loading_view = R.id.loading_view;
  public static final int recycler_view = R.id.recycler_view;

  private ResId() {
  }
}
