package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: view ids (R.id). */
public final class TextToAudioIds {
  public static final int alphaImageView = R.id.alphaImageView;
  public static final int commonLoadingView = R.id.commonLoadingView;
  public static final int emptyView = R.id.emptyView;
  public static final int loadingView = R.id.loadingView;
  public static final int recyclerView = R.id.recyclerView;
  public static final int textView = R.id.textView;

  private TextToAudioIds() {
  }
}
