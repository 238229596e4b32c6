/*
 * Names the speed label drawables and the seek-bar thumb drawable. Each constant holds the
 * R.drawable id unchanged, so it fits anywhere a drawable resource id is expected.
 */
package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: drawables (R.drawable). */
public final class ResourceIds {
  public static final int speed050Label = R.drawable.ic_speed050;
  public static final int speed075Label = R.drawable.ic_speed075;
  public static final int speed100Label = R.drawable.ic_speed100;
  public static final int speed125Label = R.drawable.ic_speed125;
  public static final int speed150Label = R.drawable.ic_speed150;
  public static final int speed200Label = R.drawable.ic_speed200;
  public static final int thumbDrawable = R.drawable.ic_seek_thumb;

  private ResourceIds() {
  }
}
