/*
 * Caches lists of classes keyed by a data, resource and transcode class triple, with every map
 * read and write synchronized on the map.
 */
package norratra;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import com.bumptech.glide.util.MultiClassKey;

public class MultiClassKeyCache {
  private final AtomicReference<MultiClassKey> cachedKey = new AtomicReference<>();
  private final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap<>();

  @Nullable
  public List<Class<?>> get(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass,
      @NonNull Class<?> transcodeClass) {
    // Takes the single reusable key out of the slot, so two concurrent calls never mutate the same
    // key object. A caller that finds the slot empty allocates its own key instead.
    MultiClassKey key = cachedKey.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
    } else {
      key.set(dataClass, resourceClass, transcodeClass);
    }
    final List<Class<?>> result;
    synchronized (cache) {
      result = cache.get(key);
    }
    cachedKey.set(key);
    return result;
  }

  public void put(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass,
      @NonNull Class<?> transcodeClass, @NonNull List<Class<?>> classes) {
    synchronized (cache) {
      // Stores a fresh key, because the reusable lookup key is mutated on each get and must never
      // end up inside the map.
      cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), classes);
    }
  }
}
