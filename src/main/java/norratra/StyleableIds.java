/*
 * Aliases of the GradientStrokeTextView and GradientTextView styleable arrays and their attribute
 * indexes; each index is a position in its own array, used with the TypedArray from
 * obtainStyledAttributes.
 */
package norratra;

import com.qihoo.audio.transformer.R;

/** Resource ids under the names the code uses: styleables (R.styleable). */
public final class StyleableIds {
  /**
   * The int[] lists a view's attribute ids; pass it to obtainStyledAttributes, then read values at
   * the index fields below.
   */
  public static final int[] GradientStrokeTextView = R.styleable.GradientStrokeTextView;
  public static final int GradientStrokeTextView_endColor = R.styleable.GradientStrokeTextView_endColor;
  public static final int GradientStrokeTextView_startColor = R.styleable.GradientStrokeTextView_startColor;
  public static final int GradientStrokeTextView_strokeWidth = R.styleable.GradientStrokeTextView_strokeWidth;
  public static final int[] GradientTextView = R.styleable.GradientTextView;
  public static final int GradientTextView_endColor = R.styleable.GradientTextView_endColor;
  public static final int GradientTextView_orientation = R.styleable.GradientTextView_orientation;
  public static final int GradientTextView_startColor = R.styleable.GradientTextView_startColor;
  public static final int GradientTextView_translateAnimate = R.styleable.GradientTextView_translateAnimate;
  public static final int GradientTextView_translateSpeed = R.styleable.GradientTextView_translateSpeed;

  private StyleableIds() {
  }
}
