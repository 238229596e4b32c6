/*
 * Decodes Bitmaps from ParcelFileDescriptor sources for Glide. Both the support check and the
 * decoding go to a supplied Downsampler, which applies the requested width, height and options.
 */
package norratra;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.resource.bitmap.Downsampler;

import java.io.IOException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * Marked for API level 21 and above.
 */
@RequiresApi(21)
public final class FileDescriptorBitmapDecoder implements ResourceDecoder<ParcelFileDescriptor, Bitmap> {
  private final Downsampler downsampler;

  public FileDescriptorBitmapDecoder(Downsampler downsampler) {
    this.downsampler = downsampler;
  }

  @Nullable
  @Override
  public Resource<Bitmap> decode(@NonNull ParcelFileDescriptor source, int width, int height,
      @NonNull Options options) throws IOException {
    return downsampler.decode(source, width, height, options);
  }

  @Override
  public boolean handles(@NonNull ParcelFileDescriptor source, @NonNull Options options) {
    // The options are not consulted here, so the Downsampler alone decides.
    return downsampler.handles(source);
  }
}
