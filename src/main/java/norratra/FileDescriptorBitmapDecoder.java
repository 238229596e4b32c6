package norratra;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.resource.bitmap.Downsampler;

import java.io.IOException;

/**
 * Usable only on API 21 and above.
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
      @NonNull DecodeOptions options) throws IOException {
    // Sizing and decoding are left entirely to the shared Downsampler.
    return downsampler.decode(source, width, height, options);
  }

  /**
   * The decision rests on the source alone; options are not consulted.
   */
  @Override
  public boolean handles(@NonNull ParcelFileDescriptor source, @NonNull DecodeOptions options) {
    return downsampler.handles(source);
  }
}
