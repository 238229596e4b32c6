/*
 * Draws a filled shape for a Lottie layer. It gathers the path contents that follow it, merges
 * them into one Path under the parent matrix, and paints it with the fill colour. The alpha
 * combines the parent alpha with the animated opacity. Colour, opacity, blur, colour filter and
 * drop shadow animations report to this object, and each change invalidates the drawable.
 * addValueCallback lets callers override these properties at runtime.
 */
package norratra;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

public class FillContent implements DrawableContent, BaseAnimation.Listener, KeyPathContent {
  private final Path path = new Path();
  private final Paint paint = new ContentPaint(Paint.ANTI_ALIAS_FLAG);
  private final com.airbnb.lottie.model.layer.BaseLayer layer;
  private final List<PathHolder> paths = new ArrayList<>();
  private final String name;
  private final BaseAnimation<Integer, Integer> colorAnimation;
  private final BaseAnimation<Integer, Integer> opacityAnimation;
  @Nullable private BaseAnimation<ColorFilter, ColorFilter> colorFilterAnimation;
  private final LottieDrawable lottieDrawable;
  @Nullable private BaseAnimation<Float,Float> blurAnimation;
  /**
   * Last blur radius applied, so the mask filter is rebuilt only when the radius changes.
   */
  float blurRadius;
  @Nullable private DropShadowAnimation dashPattern;

  private final boolean hidden;

  public FillContent(
      LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.BaseLayer layer, FillModel fill) {
    this.layer = layer;
    name = fill.getName();
    hidden = fill.isHidden();
    this.lottieDrawable = lottieDrawable;

    // Blur and drop shadow are set up before the colour check, so a fill without colour or opacity
    // still gets them.
    if (layer.v() != null) {
      blurAnimation = layer.v().getBlurriness().createAnimation();
      blurAnimation.addUpdateListener(this);
      layer.i(blurAnimation);
    }

    if (layer.x() != null) {
      dashPattern = new DropShadowAnimation(this, layer, layer.x());
    }

    // Both final fields must be assigned on every path. This path leaves them null and skips
    // setting the fill type.
    if (fill.getColor() == null || fill.getOpacity() == null) {
      colorAnimation = null;
      opacityAnimation = null;
      return;
    }

    path.setFillType(fill.getFillType());

    colorAnimation = fill.getColor().createAnimation();
    colorAnimation.addUpdateListener(this);
    layer.i(colorAnimation);

    opacityAnimation = fill.getOpacity().createAnimation();
    opacityAnimation.addUpdateListener(this);
    layer.i(opacityAnimation);
  }

  @Override
  public void onValueChanged() {
    lottieDrawable.invalidateSelf();
  }

  @Override
  public void setContents(List<ContentElement> contentsBefore, List<ContentElement> contentsAfter) {
    // Only PathHolder items from contentsAfter are kept; contentsBefore is ignored, and each call
    // appends to paths.
    for (int i = 0; i < contentsAfter.size(); i++) {
      ContentElement content = contentsAfter.get(i);
      if (content instanceof PathHolder) {
        paths.add((PathHolder) content);
      }
    }
  }

  @SuppressWarnings("TypeParameterExplicitlyExtendsObject")
  @Override
  public <T extends Object> void addValueCallback(
      final T property, @Nullable final ValueCallback<T> callback) {
    // Keys are matched by identity against PropertyKeys constants, and any unmatched key is
    // ignored.
    if (property == PropertyKeys.COLOR) {
      colorAnimation.setValueCallback((ValueCallback<Integer>) callback);
    } else if (property == PropertyKeys.OPACITY) {
      opacityAnimation.setValueCallback((ValueCallback<Integer>) callback);
    } else if (property == PropertyKeys.COLOR_FILTER) {
      if (colorFilterAnimation != null) {
        // The previous colour filter animation goes to layer.G before a replacement is created. A
        // null callback then clears the filter.
        layer.G(colorFilterAnimation);
      }

      if (callback == null) {
        colorFilterAnimation = null;
      } else {
        colorFilterAnimation = new CallbackAnimation<>((ValueCallback<ColorFilter>) callback);
        colorFilterAnimation.addUpdateListener(this);
        layer.i(colorFilterAnimation);
      }
    } else if (property==PropertyKeys.BLUR_RADIUS) {
      // An existing blur animation only swaps its callback; otherwise a new callback-driven one is
      // created and passed to layer.i.
      if (blurAnimation != null) {
        blurAnimation.setValueCallback((ValueCallback<Float>) callback);
      } else {
        blurAnimation = new CallbackAnimation<>((ValueCallback<Float>) callback);
        blurAnimation.addUpdateListener(this);
        layer.i(blurAnimation);
      }
    } else if (property == PropertyKeys.DROP_SHADOW_COLOR && dashPattern != null) {
      dashPattern.setColorCallback((ValueCallback) callback);
    } else if (property == PropertyKeys.DROP_SHADOW_OPACITY && dashPattern != null) {
      dashPattern.setOpacityCallback((ValueCallback) callback);
    } else if (property == PropertyKeys.DROP_SHADOW_DIRECTION && dashPattern != null) {
      dashPattern.setDirectionCallback((ValueCallback) callback);
    } else if (property == PropertyKeys.DROP_SHADOW_DISTANCE && dashPattern != null) {
      dashPattern.setDistanceCallback((ValueCallback) callback);
    } else if (property == PropertyKeys.DROP_SHADOW_RADIUS && dashPattern != null) {
      dashPattern.setRadiusCallback((ValueCallback) callback);
    }
  }

  @Override
  public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
    // The combined path is rebuilt from the current child paths on each call.
    path.reset();
    for (int i = 0; i < paths.size(); i++) {
      path.addPath(paths.get(i).getPath(), parentMatrix);
    }
    path.computeBounds(outBounds, false);
    // Grow the bounds by one pixel on each side.
    outBounds.set(
        outBounds.left - 1,
        outBounds.top - 1,
        outBounds.right + 1,
        outBounds.bottom + 1);
  }

  @SuppressWarnings("SuspiciousNameCombination")
  @Override
  public void resolveKeyPath(PropertyPath keyPath, int depth, List<PropertyPath> accumulator,
      PropertyPath currentPartialKeyPath) {
    ContentUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    if (hidden) {
      return;
    }
    Tracing.beginSection("FillContent#draw");
    int color = ((ColorAnimation) colorAnimation).getIntValue();
    // With parentAlpha 255 and opacity 50 this is 255/255*50/100*255 = 127.5, truncated to 127.
    int alpha =
        (int)
            (parentAlpha
                / 255f
                * opacityAnimation.getValue()
                / 100f
                * 255);

    // The clamped alpha replaces the colour's top byte and the RGB is kept, so 0xFF336699 at alpha
    // 127 becomes 0x7F336699.
    paint.setColor((ContentUtils.clamp(alpha,0,255) << 24) | (color & 0xFFFFFF));

    if (colorFilterAnimation != null) {
      paint.setColorFilter(colorFilterAnimation.getValue());
    }
    if (blurAnimation != null) {
      float blurRadius = blurAnimation.getValue();
      // Zero removes the mask filter. Any other value builds a new filter from layer.w only when
      // it differs from the cached radius.
      if (blurRadius == 0f) {
        paint.setMaskFilter(null);
      } else if (blurRadius != this.blurRadius) {
        paint.setMaskFilter(layer.w(blurRadius));
      }
      this.blurRadius = blurRadius;
    }
    if (dashPattern != null) {
      dashPattern.applyTo(paint);
    }
    // The path is rebuilt every frame because the child paths and the matrix may change between
    // frames.
    path.reset();
    for (int i = 0; i < paths.size(); i++) {
      path.addPath(paths.get(i).getPath(), parentMatrix);
    }
    canvas.drawPath(path, paint);

    Tracing.endSection("FillContent#draw");
  }

}
