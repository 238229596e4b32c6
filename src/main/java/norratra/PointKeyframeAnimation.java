/*
 * Interpolates PointF values between a keyframe's start and end points, and a value callback may
 * supply the result instead. One PointF instance is reused for every computed result, so a caller
 * holding a returned point sees it change on the next call.
 */
package norratra;

import android.graphics.PointF;

import java.util.List;

public class PointKeyframeAnimation extends KeyframeValueAnimation<PointF> {
  private final PointF reusablePoint = new PointF();

  public PointKeyframeAnimation(List<KeyframeData<PointF>> keyframes) {
    super(keyframes);
  }

  @Override public PointF getValue(KeyframeData<PointF> keyframe, float keyframeProgress) {
    // The same progress is passed for all three progress arguments.
    return getValue(keyframe, keyframeProgress, keyframeProgress, keyframeProgress);
  }

  @Override protected PointF getValue(
      KeyframeData<PointF> keyframe,
      float keyframeProgress,
      float interpolatedKeyframeProgress,
      float overallProgress) {
    // Both endpoints are required, and a missing one throws rather than interpolating from null.
    if (keyframe.startValue == null || keyframe.endValue == null) {
      throw new IllegalStateException("Missing values for keyframe.");
    }
    PointF startPoint = keyframe.startValue;
    PointF endPoint = keyframe.endValue;

    // A non-null callback result is returned as is, leaving reusablePoint untouched. A null result
    // falls through to interpolation.
    if (valueCallback != null) {
      PointF value = valueCallback
          .resolveValue(keyframe.startFrame, keyframe.endFrame, startPoint, endPoint, keyframeProgress,
              getInterpolatedProgress(), getProgress());
      if (value != null) {
        return value;
      }
    }
    reusablePoint.set(
        startPoint.x + (interpolatedKeyframeProgress * (endPoint.x - startPoint.x)),
        startPoint.y + (overallProgress * (endPoint.y - startPoint.y)));
    return reusablePoint;
  }
}
