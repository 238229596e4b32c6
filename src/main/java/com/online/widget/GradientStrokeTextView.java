/*
 * Draws gradient text with a gradient outline by keeping a second GradientTextView whose paint is
 * set to stroke style and painting it underneath this view's own fill text. The inner view is not
 * attached to any parent here, so this class passes text, measurement, layout and layout params to
 * it by hand: onMeasure copies the text and measures it, onLayout gives it the same bounds, and
 * onDraw draws it first. The outline colors and width come from the GradientStrokeTextView
 * attributes, separately from the fill colors that the superclass reads.
 */
package com.online.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import norratra.StyleableIds;

public final class GradientStrokeTextView extends GradientTextView {
  /**
   * Outline width in pixels, used when the attribute is absent; getDimensionPixelSize rounds a dp
   * value to whole pixels.
   */
  private int strokeWidth = 4;
  private GradientTextView innerTextView;
  /**
   * Outline gradient colors; they stay 0 (fully transparent) when the attributes are missing.
   */
  private int startColor2;
  private int endColor2;

  public GradientStrokeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The inner view is built from the same attrs, so it reads the same GradientTextView
    // orientation, animation and colors before applyStrokeStyle overrides its colors.
    innerTextView = new GradientTextView(context, attrs);

    readStyleAttributes(context, attrs);
    applyStrokeStyle();
  }

  private void readStyleAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, StyleableIds.GradientStrokeTextView);
    startColor2 = typedArray.getColor(StyleableIds.GradientStrokeTextView_startColor, startColor2);
    endColor2 = typedArray.getColor(StyleableIds.GradientStrokeTextView_endColor, endColor2);
    strokeWidth = typedArray.getDimensionPixelSize(StyleableIds.GradientStrokeTextView_strokeWidth, strokeWidth);
    typedArray.recycle();
  }

  /**
   * The colors are only stored in fields here; the inner view rebuilds its shader from them in
   * onSizeChanged, which its layout call in onLayout triggers.
   */
  public final void applyStrokeStyle() {
    TextView textView = innerTextView;
    TextPaint textPaint = textView.getPaint();
    textPaint.setStrokeWidth(strokeWidth);
    textPaint.setStyle(Paint.Style.STROKE);
    GradientTextView gradientTextView = innerTextView;
    gradientTextView.setMEndColor(endColor2);
    GradientTextView gradientTextView2 = innerTextView;
    gradientTextView2.setMStartColor(startColor2);

    TextView gradientTextView3 = innerTextView;
    // Gravity is copied once, at this call, so the outline glyphs sit where the fill glyphs are
    // drawn.
    gradientTextView3.setGravity(getGravity());
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The stroke is drawn first, so the fill drawn by super covers the inner half of the outline
    // and only the outer edge shows.
    GradientTextView gradientTextView = innerTextView;
    gradientTextView.draw(canvas);
    super.onDraw(canvas);
  }

  @Override
  protected void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
    super.onLayout(isChanged, left, top, right, bottom);
    GradientTextView gradientTextView = innerTextView;
    // Giving the inner view the same size makes its onSizeChanged build a gradient over the same
    // width or height as this view's.
    gradientTextView.layout(left, top, right, bottom);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    GradientTextView gradientTextView = innerTextView;
    CharSequence gradientText = gradientTextView.getText();
    // The text is only copied when it differs, which avoids a redraw on every measure pass.
    if (gradientText == null || !gradientText.equals(getText())) {
      TextView textView = innerTextView;
      textView.setText(getText());
      postInvalidate();
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    GradientTextView gradientTextView2 = innerTextView;
    // The inner view is measured with the same specs because GradientTextView uses measured width
    // and height for the gradient span and the animation step.
    gradientTextView2.measure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void setLayoutParams(ViewGroup.LayoutParams params) {
    super.setLayoutParams(params);
    GradientTextView gradientTextView = innerTextView;
    gradientTextView.setLayoutParams(params);
  }
}
