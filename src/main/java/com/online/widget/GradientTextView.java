/*
 * Paints its text with a linear gradient shader, horizontal or vertical depending on the
 * orientation attribute, and can slide that gradient across the text. The constructor reads
 * colors, animation flag, speed and orientation; onSizeChanged builds the LinearGradient from the
 * measured size; onDraw installs it on the paint and, when animating, moves its local matrix and
 * schedules the next frame 100 ms later. Color changes made after the last size change are only
 * seen once the size changes again, because the shader is only rebuilt there.
 */
package com.online.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import norratra.ColorIds;
import norratra.StyleableIds;

public class GradientTextView extends AppCompatTextView {

  /**
   * Reused on every frame to hold the current translation of the shader.
   */
  private Matrix matrix = new Matrix();
  private LinearGradient gradient;
  /**
   * Current shift in pixels; it restarts at 0 once it passes the full measured width or height.
   */
  private float translateOffset;
  @ColorInt
  public int[] colors;
  private int startColor;
  private int endColor;
  private boolean translateAnimate;
  private int translateSpeed;
  private int orientation;

  /**
   * Orientation codes; any other value leaves the gradient null, and the text then draws without a
   * shader.
   */
  private final int horizontalOrientation = 1;
  private final int verticalOrientation = 2;

  public GradientTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Without attrs, every field keeps its default, including orientation 0, so no gradient is
    // built.
    if (attrs == null) {
      return;
    }
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, StyleableIds.GradientTextView);
    // The same fallback color is used for both ends, so a view with no color attributes shows one
    // solid color.
    int defaultColor = ColorIds.defaultGradientColor;
    setMStartColor(
        typedArray.getColor(StyleableIds.GradientTextView_startColor, getResources().getColor(defaultColor)));
    setMEndColor(typedArray.getColor(StyleableIds.GradientTextView_endColor, getResources().getColor(defaultColor)));
    setTranslateAnimate(typedArray.getBoolean(StyleableIds.GradientTextView_translateAnimate, false));
    // Number of steps per sweep: a width of 300 with speed 10 gives 30 pixels per frame, which
    // wraps after about 10 frames.
    translateSpeed = typedArray.getInt(StyleableIds.GradientTextView_translateSpeed, 10);
    orientation = typedArray.getInt(StyleableIds.GradientTextView_orientation, horizontalOrientation);
    // The five-stop array is only built when animating; the static gradient uses startColor and
    // endColor directly.
    if (getTranslateAnimate()) {
      int i = getMStartColor();
      setColors(new int[]{i, getMEndColor(), i, i, i});
    }
    typedArray.recycle();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    TextPaint textPaint = getPaint();
    // Set on every draw because updateGradient may have replaced the shader; before the first size
    // change it is null.
    textPaint.setShader(gradient);
    super.onDraw(canvas);
    if (translateAnimate) {
      if (orientation == horizontalOrientation) {
        // Integer division happens before the cast, so a width of 25 with speed 10 moves by 2
        // pixels, not 2.5.
        translateOffset += (float) (getMeasuredWidth() / translateSpeed);
        if (translateOffset > getMeasuredWidth()) {
          translateOffset = 0.0f;
        }
        // setTranslate replaces the previous translation instead of adding to it, so the offset
        // field alone holds the position.
        matrix.setTranslate(translateOffset, 0.0f);
      } else {
        translateOffset = translateOffset + (float) (getMeasuredHeight() / translateSpeed);
        if (translateOffset > getMeasuredHeight()) {
          translateOffset = 0.0f;
        }
        matrix.setTranslate(0.0f, translateOffset);
      }
      if (gradient != null) {
        gradient.setLocalMatrix(matrix);
      }
      long delay = 100L;
      // Each animated draw schedules the next one; the loop stops at the first draw after
      // translateAnimate becomes false.
      postInvalidateDelayed(delay);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    updateGradient();
  }

  private void updateGradient() {
    // Zero sizes are skipped, so the gradient is only built once the view has been measured; the
    // measured size is used rather than w and h.
    if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
      if (orientation == horizontalOrientation) {
        if (getTranslateAnimate()) {
          // CLAMP repeats the edge colors beyond the gradient's ends, so as the matrix shifts the
          // gradient, the uncovered side is filled with the start color.
          gradient = new LinearGradient(
              0.0f,
              0.0f,
              (float) getMeasuredWidth(),
              0.0f,
              getColors(),
              null,
              Shader.TileMode.CLAMP);
        } else {
          gradient = new LinearGradient(
              0.0f,
              0.0f,
              (float) getMeasuredWidth(),
              0.0f,
              startColor,
              endColor,
              Shader.TileMode.CLAMP);
        }
      } else if (orientation == verticalOrientation) {
        if (getTranslateAnimate()) {
          gradient = new LinearGradient(
              0.0f,
              0.0f,
              0.0f,
              (float) getMeasuredHeight(),
              getColors(),
              null,
              Shader.TileMode.CLAMP);
        } else {
          gradient = new LinearGradient(
              0.0f,
              0.0f,
              0.0f,
              (float) getMeasuredHeight(),
              startColor,
              endColor,
              Shader.TileMode.CLAMP);
        }
      }
    }
  }

  public final int[] getColors() {
    return colors;
  }

  public final void setColors(int[] iArr) {
    // The array is used as passed and only affects drawing at the next updateGradient.
    colors = iArr;
  }

  public final int getMStartColor() {
    return startColor;
  }

  public final void setMStartColor(int i) {
    startColor = i;
  }

  public final int getMEndColor() {
    return endColor;
  }

  public final void setMEndColor(int i) {
    endColor = i;
  }

  public final boolean getTranslateAnimate() {
    return translateAnimate;
  }

  public final void setTranslateAnimate(boolean translateAnimate) {
    this.translateAnimate = translateAnimate;
  }
}
