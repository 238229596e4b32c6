/*
 * Asks a list of image header parsers, in list order, for an image's orientation or type, and
 * returns the first answer that is not the "unknown" value (-1 or UNKNOWN). The public methods
 * take a file descriptor rewinder, an InputStream or a ByteBuffer. They wrap the source in a
 * per-parser reader and hand it to c or g, which run the loop. For a stream, the source is marked
 * once and reset after each parser, so every parser reads from the same start. For a file
 * descriptor, it is rewound and read through a fresh buffered stream for each parser.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class a_2 {

    /**
     * Reads an orientation from one parser; c calls it once per parser until one gives something
     * other than -1.
     */
    private interface f {
        int a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Reads an image type from one parser; g calls it once per parser until one gives something
     * other than UNKNOWN.
     */
    private interface g {
        ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Each parser gets its own RecyclableBufferedInputStream over the descriptor, freshly rewound,
     * so no parser sees bytes another has already consumed.
     */
    @RequiresApi(21)
    public static int a(@NonNull List<ImageHeaderParser> list, @NonNull final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, @NonNull final ArrayPool bufferPool) throws IOException {
        return c(list, new f() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream stream = null;
                try {
                    stream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), bufferPool);
                    return imageHeaderParser.getOrientation(stream, bufferPool);
                } finally {
                    // A failure while closing is swallowed, so it cannot replace the parser's
                    // result or exception.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // Rewind again so the descriptor can be read by the next consumer.
                    parcelFileDescriptorRewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * A null stream returns -1 without consulting any parser, the same value as "no parser knew".
     */
    public static int b(@NonNull List<ImageHeaderParser> list, @Nullable InputStream inputStream, @NonNull final ArrayPool bufferPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // Reset between parsers needs mark support, so a stream without it is wrapped in a
        // buffered stream backed by the pooled arrays.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, bufferPool);
        }
        // The read limit is 5 × 1024 × 1024 = 5242880 bytes; a parser that reads further than this
        // past the mark may leave reset unable to return to the start.
        inputStream.mark(5242880);
        final InputStream inputStream2 = inputStream;
        return c(list, new f() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(inputStream2, bufferPool);
                } finally {
                    // Resetting in finally returns the stream to the mark even when a parser
                    // throws, and the exception still leaves c.
                    inputStream2.reset();
                }
            }
        });
    }

    /**
     * Returns at the first value other than -1; for example, parsers answering -1 then 6 give 6,
     * and later parsers are never called. An empty list or all -1 answers give -1, and an
     * IOException from any parser ends the loop.
     */
    private static int c(@NonNull List<ImageHeaderParser> list, f orientationReader) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int parseOrientation = orientationReader.a(list.get(i));
            if (parseOrientation != -1) {
                return parseOrientation;
            }
        }
        return -1;
    }

    /**
     * Same per-parser rewind, read and close cycle as a, but calling getType, which takes no array
     * pool.
     */
    @NonNull
    @RequiresApi(21)
    public static ImageHeaderParser.ImageType d(@NonNull List<ImageHeaderParser> list, @NonNull final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, @NonNull final ArrayPool bufferPool) throws IOException {
        return g(list, new g() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream stream = null;
                try {
                    stream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), bufferPool);
                    return imageHeaderParser.getType(stream);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // Rewind again so the descriptor can be read by the next consumer.
                    parcelFileDescriptorRewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * A null stream yields UNKNOWN; otherwise the stream is handled as in b, marked once with the
     * same 5242880-byte limit and reset after every parser.
     */
    @NonNull
    public static ImageHeaderParser.ImageType e(@NonNull List<ImageHeaderParser> list, @Nullable InputStream inputStream, @NonNull final ArrayPool bufferPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, bufferPool);
        }
        inputStream.mark(5242880);
        final InputStream inputStream2 = inputStream;
        return g(list, new g() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(inputStream2);
                } finally {
                    inputStream2.reset();
                }
            }
        });
    }

    /**
     * A null buffer yields UNKNOWN without consulting the parsers; otherwise each parser is given
     * the same ByteBuffer instance.
     */
    @NonNull
    public static ImageHeaderParser.ImageType f(@NonNull List<ImageHeaderParser> list, @Nullable final ByteBuffer byteBuffer) throws IOException {
        return byteBuffer == null ? ImageHeaderParser.ImageType.UNKNOWN : g(list, new g() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                return imageHeaderParser.getType(byteBuffer);
            }
        });
    }

    /**
     * Returns the first type other than UNKNOWN; an empty list, or a list where every parser
     * answers UNKNOWN, gives UNKNOWN.
     */
    @NonNull
    private static ImageHeaderParser.ImageType g(@NonNull List<ImageHeaderParser> list, g typeReader) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType parseType = typeReader.a(list.get(i));
            if (parseType != ImageHeaderParser.ImageType.UNKNOWN) {
                return parseType;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
