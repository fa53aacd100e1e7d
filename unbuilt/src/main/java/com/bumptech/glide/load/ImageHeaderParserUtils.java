/*
 * Works out an image's type and orientation by asking a list of Glide ImageHeaderParser objects,
 * for three kinds of source: a file descriptor that can be rewound, an InputStream and a
 * ByteBuffer. Each public getType or getOrientation wraps its source in a TypeReader or
 * OrientationReader. That reader hands a single parser the data from its start, and
 * getTypeInternal or getOrientationInternal run the shared loop over the parsers with it. Between
 * parsers the source must be put back to its start: the descriptor is rewound, and the stream is
 * marked once and reset after each parser.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Each helper asks the parsers in list order and stops at the first one that gives a definite
 * answer.
 */
public final class ImageHeaderParserUtils {
    /**
     * Reads the image type with one parser, so that getTypeInternal can run the same loop over a
     * descriptor, a stream or a buffer.
     */
    public interface TypeReader {
        ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Reads the orientation with one parser, so that getOrientationInternal can run the same loop
     * over a descriptor, a stream or a buffer.
     */
    public interface OrientationReader {
        int getOrientation(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Every parser gets its own stream over the descriptor. This way no parser depends on how far
     * the one before it read.
     */
    public static int getOrientation(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                RecyclableBufferedInputStream stream = null;
                try {
                    // The descriptor is rewound before the stream is opened, so this parser always
                    // starts at byte 0.
                    stream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    // A -1 from this parser sends the loop on to the next one; any other value
                    // ends the search.
                    return imageHeaderParser.getOrientation(stream, arrayPool);
                } finally {
                    // stream stays null if rewinding or opening throws, so release is only tried
                    // on a stream that was actually built.
                    if (stream != null) {
                        stream.release();
                    }
                    // Rewind the descriptor so the next parser starts from the beginning.
                    parcelFileDescriptorRewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * On return the stream that was read has been reset to the point marked below, because every
     * parser call ends with a reset.
     */
    public static int getOrientation(List<ImageHeaderParser> list, InputStream inputStream, final ArrayPool arrayPool) throws IOException {
        // A null stream gives -1, the same result as when no parser finds an orientation.
        if (inputStream == null) {
            return -1;
        }
        // The mark and reset calls below need mark support, so a stream without it is wrapped in
        // RecyclableBufferedInputStream first.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // The anonymous reader can only capture an effectively final local, and inputStream may
        // have been reassigned above, so a final copy is taken.
        final InputStream markedStream = inputStream;
        // The read limit is 5242880 = 5 * 1024 * 1024 bytes (5 MiB). If a parser reads past it,
        // the reset may fail.
        markedStream.mark(5242880);
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(markedStream, arrayPool);
                } finally {
                    // Resetting after every parser, including one that returns early, gives the
                    // next parser the header from the start again.
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * A null buffer gives -1 at once, without asking any parser.
     */
    public static int getOrientation(List<ImageHeaderParser> list, final ByteBuffer byteBuffer, final ArrayPool arrayPool) throws IOException {
        if (byteBuffer != null) {
            return getOrientationInternal(list, new OrientationReader() {
                @Override
                public int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                    try {
                        // Every parser is handed the same ByteBuffer object.
                        return imageHeaderParser.getOrientation(byteBuffer, arrayPool);
                    } finally {
                        f4.a_2.d(byteBuffer);
                    }
                }
            });
        }
        return -1;
    }

    /**
     * Returns the first result other than -1, or -1 if no parser gives one, including when the
     * list is empty. An IOException from a parser stops the loop and propagates.
     */
    public static int getOrientationInternal(List<ImageHeaderParser> list, OrientationReader orientationExtractor) throws IOException {
        // The parsers are asked in list order, so an earlier parser wins whenever two could
        // answer. Example: results -1, 6, 3 return 6 after two calls, and the third parser is
        // never asked.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int extract = orientationExtractor.getOrientation(list.get(i));
            if (extract != -1) {
                return extract;
            }
        }
        return -1;
    }

    /**
     * This follows the same pattern as the descriptor orientation path: each parser gets a new
     * buffered stream over the rewound descriptor.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
                RecyclableBufferedInputStream stream = null;
                try {
                    // rewindAndGet runs before the stream is opened, so this parser starts at byte
                    // 0 whatever the previous parser or the caller read.
                    stream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    // Here arrayPool only feeds the wrapping stream; the parser's getType takes
                    // the stream alone.
                    return imageHeaderParser.getType(stream);
                } finally {
                    // stream is still null if rewinding or opening failed, and release is skipped
                    // then.
                    if (stream != null) {
                        stream.release();
                    }
                    // Rewind the descriptor so the next parser starts from the beginning.
                    parcelFileDescriptorRewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * A null stream gives UNKNOWN, the same result as when no parser recognises the data.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // This wraps the stream for mark support, as in the orientation path; the wrapper takes
        // its buffer from arrayPool.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        final InputStream markedStream = inputStream;
        // This uses the same 5 MiB mark limit as the orientation path, so both reads are bounded
        // alike.
        markedStream.mark(5242880);
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(markedStream);
                } finally {
                    // Because the reset runs in finally, it also happens when the parser throws,
                    // before the IOException leaves getTypeInternal.
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * A null buffer gives UNKNOWN at once, without asking any parser; unlike the orientation
     * variant, this one takes no ArrayPool.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer != null) {
            return getTypeInternal(list, new TypeReader() {
                @Override
                public ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
                    try {
                        return imageHeaderParser.getType(byteBuffer);
                    } finally {
                        f4.a_2.d(byteBuffer);
                    }
                }
            });
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Returns the first type that is not UNKNOWN, or UNKNOWN if the list is empty or no parser
     * recognises the data.
     */
    public static ImageHeaderParser.ImageType getTypeInternal(List<ImageHeaderParser> list, TypeReader imageTypeExtractor) throws IOException {
        // Example: if the first parser gives UNKNOWN and the second a known type, that type is
        // returned and the third parser is never asked.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType extract = imageTypeExtractor.getType(list.get(i));
            // Only UNKNOWN counts as no answer; any other type ends the search, and an IOException
            // from a parser stops the loop and propagates.
            if (extract != ImageHeaderParser.ImageType.UNKNOWN) {
                return extract;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
