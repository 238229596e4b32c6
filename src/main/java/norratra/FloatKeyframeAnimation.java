/*
 * Produces a float between keyframes. currentValue takes the current keyframe and interpolated
 * progress from the base class. interpolateValue asks the optional value provider first and falls
 * back to MathUtils.lerp between the keyframe's start and end values.
 */
package norratra;

import java.util.List;

public class FloatKeyframeAnimation extends KeyframeAnimator<Float> {
    public FloatKeyframeAnimation(List<SourceItem<Float>> list) {
        super(list);
    }

    public float currentValue() {
        return interpolateValue(getCurrentKeyframe(), getInterpolatedProgress());
    }

    float interpolateValue(SourceItem<Float> keyframe, float progress) {
        // Both ends must be set, or the frame cannot be interpolated.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        // A non-null provider result overrides interpolation; a null result falls through to lerp.
        if (this.valueProvider != null) {
            Float value = this.valueProvider.provideValue(keyframe.startFrame, keyframe.endFrame, keyframe.startValue, keyframe.endValue, progress, getLinearProgress(), getProgress());
            if (value != null) {
                return value;
            }
        }

        return MathUtils.lerp(keyframe.getStartValueFloat(), keyframe.getEndValueFloat(), progress);
    }


    @Override
    Float getValue(SourceItem<Float> keyframe, float progress) {
        return interpolateValue(keyframe, progress);
    }
}
