/*
 * Chains Glide transformations: transform feeds each one's output into the next and returns the
 * last result. updateDiskCacheKey feeds every member into the same digest in order, so the cache
 * key covers the whole chain. Equality and hashing follow the list, so two chains match only when
 * they have equal members in the same order.
 */
package norratra;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

/**
 * A transformation that applies a chain of transformations which transform a {@link Resource} of the
 * given type to another {@link Resource} of the same type.
 *
 * @param <T> The type of {@link Resource} this transformation can handle.
 */
public class MultiTransformation<T> implements Transformation<T> {
  private final Collection<? extends Transformation<T>> transformations;

  @SafeVarargs
  public MultiTransformation(@NonNull Transformation<T>... transformationArray) {
    if (transformationArray.length == 0) {
      throw new IllegalArgumentException(
          "MultiTransformation must contain at least one Transformation");
    }
    transformations = Arrays.asList(transformationArray);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    for (Transformation<T> transformation : transformations) {
      transformation.updateDiskCacheKey(messageDigest);
    }
  }

  @Override
  @NonNull
  public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {
    Resource<T> previous = resource;

    for (Transformation<T> transformation : transformations) {
      Resource<T> transformed = transformation.transform(context, previous, outWidth, outHeight);
      // An intermediate result is recycled once it has been replaced. The original input belongs
      // to the caller and is never recycled, nor is a result that a step passes through unchanged.
      // Example: for input R0, A gives R1 and B gives R2, so R1 is recycled during B's step.
      if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
        previous.recycle();
      }
      previous = transformed;
    }

    return previous;
  }

  @Override
  public boolean equals(Object object) {
    if (object instanceof MultiTransformation) {
      MultiTransformation<?> other = (MultiTransformation<?>) object;
      return transformations.equals(other.transformations);
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    return transformations.hashCode();
  }
}
