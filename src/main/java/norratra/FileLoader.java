/*
 * Glide model loader that turns a File into an InputStream or a ParcelFileDescriptor through a
 * pluggable FileOpener. A FileFactory subclass supplies the opener, and its build creates a
 * FileLoader that shares it. buildLoadData pairs an ObjectKey on the file with a FileFetcher.
 * Glide then calls loadData on the fetcher, which opens the file and hands the data to the
 * callback, and later calls cleanup, which closes what was opened.
 */
package norratra;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Loads {@link java.io.File}s into a Data type.
 *
 * @param <Data> The type of data that the loader will retrieve to return from the {@link java.io.File}.
 */
public class FileLoader<Data> implements ModelLoader<File, Data> {
  private static final String TAG = "FileLoader";
  /**
   * Shared with each FileFetcher this loader creates; it decides which type is opened and how that
   * type is closed.
   */
  private final FileOpener<Data> opener;

  /** Opens and closes the data type this factory produces. */
  public interface FileOpener<Data> {
    /**
     * Called from FileFetcher.cleanup with whatever open returned; an IOException thrown here is
     * swallowed there.
     */
    void close(Data parcelFileDescriptor) throws IOException;

    /** Fetch a Data type for the given file. */
    Data open(File file) throws FileNotFoundException;

    /**
     * Returned as the fetcher's data class, so it must match the type that open produces.
     */
    Class<Data> getDataClass();
  }

  public FileLoader(FileOpener<Data> opener) {
    this.opener = opener;
  }

  @Override
  public ModelLoader.LoadData<Data> buildLoadData(@NonNull File model, int width, int height, @NonNull Options options) {
    // The cache key depends only on the File, so width, height and options do not change it, and
    // requests for the same file share one key.
    return new ModelLoader.LoadData<>(new ObjectKey(model), new FileFetcher<>(model, opener));
  }

  @Override
  public boolean handles(@NonNull File model) {
    // Accepts every File; whether the file exists is only found out when the fetcher opens it.
    return true;
  }

  /**
   * Fetches a Data type for a file.
   *
   * @param <Data> The type of data that the loader will return.
   */
  private static final class FileFetcher<Data> implements DataFetcher<Data> {
    private final File file;
    private final FileOpener<Data> opener;
    /**
     * Null until loadData opens the file; cleanup closes it only when it is set.
     */
    private Data data;

    FileFetcher(File file, FileOpener<Data> opener) {
      this.file = file;
      this.opener = opener;
    }

    @Override
    public void loadData(
        @NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super Data> callback) {
      try {
        // Only FileNotFoundException is caught, so a missing or unreadable file ends in
        // onLoadFailed rather than in onDataReady.
        data = opener.open(file);
        callback.onDataReady(data);
      } catch (FileNotFoundException e) {
        // The stack trace is logged only when debug logging is enabled for this tag.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
          Log.d(TAG, "Failed to open file", e);
        }
        callback.onLoadFailed(e);
      }
    }

    @Override
    public void cleanup() {
      if (data != null) {
        try {
          // Close failures are dropped, so cleanup never throws.
          opener.close(data);
        } catch (IOException e) {
          // Ignored.
        }
      }
    }

    /**
     * loadData does all of its work in one synchronous open, which leaves nothing here to
     * interrupt.
     */
    @Override
    public void cancel() {
      // Do nothing.
    }

    @NonNull
    @Override
    public Class<Data> getDataClass() {
      return opener.getDataClass();
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
      // Reported as local data because the bytes come from a file on the device.
      return DataSource.LOCAL;
    }
  }

  /** Factory for producing {@link InputStream}s from {@link File}s. */
  public static class FileStreamFactory extends FileFactory<InputStream> {
    /**
     * Opens a plain FileInputStream and closes it once the fetch is cleaned up.
     */
    public FileStreamFactory() {
      super(
          new FileOpener<InputStream>() {
            @Override
            public void close(InputStream inputStream) throws IOException {
              inputStream.close();
            }

            @Override
            public InputStream open(File file) throws FileNotFoundException {
              return new FileInputStream(file);
            }

            @Override
            public Class<InputStream> getDataClass() {
              return InputStream.class;
            }
          });
    }
  }

  /** Factory for producing {@link ParcelFileDescriptor}s from {@link File}s. */
  public static class FileDescriptorFactory extends FileFactory<ParcelFileDescriptor> {
    public FileDescriptorFactory() {
      super(
          new FileOpener<ParcelFileDescriptor>() {
            @Override
            public Class<ParcelFileDescriptor> getDataClass() {
              return ParcelFileDescriptor.class;
            }

            @Override
            public void close(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
              parcelFileDescriptor.close();
            }

            @Override
            public ParcelFileDescriptor open(File file) throws FileNotFoundException {
              // Descriptors are opened read-only.
              return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            }
          });
    }
  }

  /** Factory for producing Data types from {@link File}s. */
  public static class FileFactory<Data> implements ModelLoaderFactory<File, Data> {
    /**
     * Passed to every FileLoader this factory builds.
     */
    private final FileOpener<Data> opener;

    public FileFactory(FileOpener<Data> opener) {
      this.opener = opener;
    }

    @Override
    @NonNull
    public final ModelLoader<File, Data> build(@NonNull MultiModelLoaderFactory multiFactory) {
      // The multi-factory is not used, since the loader needs only the opener.
      return new FileLoader<>(opener);
    }
  }
}
