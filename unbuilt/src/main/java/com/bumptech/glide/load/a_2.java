package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import n3.b_2;

import t3.v_2;

/**
 * Each helper asks the parsers in list order and stops at the first one that gives a definite
 * answer.
 */
public final class a_2 {
    /**
     * Reads the image type with one parser, so that h can run the same loop over a descriptor, a
     * stream or a buffer.
     */
    public interface h_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Reads the orientation with one parser, so that d can run the same loop over a descriptor, a
     * stream or a buffer.
     */
    public interface g_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Every parser gets its own stream over the descriptor. This way no parser depends on how far
     * the one before it read.
     */
    public static int a(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final b_2 arrayPool) throws IOException {
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                v_2 stream = null;
                try {
                    // The descriptor is rewound before the stream is opened, so this parser always
                    // starts at byte 0.
                    stream = new v_2(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    return imageHeaderParser.getOrientation(stream, arrayPool);
                } finally {
                    if (stream != null) {
                        stream.s();
                    }
                    // Rewind the descriptor so the next parser starts from the beginning.
                    parcelFileDescriptorRewinder.rewindAndGet();
                }
            }
        });
    }

    public static int b(List<ImageHeaderParser> list, InputStream inputStream, final b_2 arrayPool) throws IOException {
        // A null stream gives -1, the same result as when no parser finds an orientation.
        if (inputStream == null) {
            return -1;
        }
        // The mark and reset calls below need mark support, so a stream without it is wrapped in
        // v_2 first.
        if (!inputStream.markSupported()) {
            inputStream = new v_2(inputStream, arrayPool);
        }
        final InputStream inputStream2 = inputStream;
        // The read limit is 5242880 = 5 * 1024 * 1024 bytes (5 MiB). If a parser reads past it,
        // the reset may fail.
        inputStream2.mark(5242880);
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(inputStream2, arrayPool);
                } finally {
                    // Resetting after every parser, including one that returns early, gives the
                    // next parser the header from the start again.
                    inputStream2.reset();
                }
            }
        });
    }

    public static int c(List<ImageHeaderParser> list, final ByteBuffer byteBuffer, final b_2 arrayPool) throws IOException {
        if (byteBuffer != null) {
            return d(list, new g_2() {
                @Override
                public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                    try {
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
    public static int d(List<ImageHeaderParser> list, g_2 orientationExtractor) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int extract = orientationExtractor.a(list.get(i));
            if (extract != -1) {
                return extract;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final b_2 arrayPool) throws IOException {
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                v_2 stream = null;
                try {
                    stream = new v_2(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    return imageHeaderParser.getType(stream);
                } finally {
                    if (stream != null) {
                        stream.s();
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
    public static ImageHeaderParser.ImageType f(List<ImageHeaderParser> list, InputStream inputStream, b_2 arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new v_2(inputStream, arrayPool);
        }
        final InputStream inputStream2 = inputStream;
        // This uses the same 5 MiB mark limit as the orientation path, so both reads are bounded
        // alike.
        inputStream2.mark(5242880);
        return h(list, new h_2() {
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

    public static ImageHeaderParser.ImageType g(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer != null) {
            return h(list, new h_2() {
                @Override
                public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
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
    public static ImageHeaderParser.ImageType h(List<ImageHeaderParser> list, h_2 imageTypeExtractor) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType extract = imageTypeExtractor.a(list.get(i));
            if (extract != ImageHeaderParser.ImageType.UNKNOWN) {
                return extract;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
