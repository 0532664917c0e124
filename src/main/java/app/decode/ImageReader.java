/*
 * Gives the decoding code one interface for probing an image's header (its type and orientation)
 * and for decoding a full bitmap, from either a file descriptor or an input stream. Each
 * implementation keeps the header parser list, a byte array pool and a rewinder, so header probing
 * and the full decode can read the same source more than once. Callers may ask for the type or
 * orientation before decoding, because every read goes through the rewinder. Only the stream
 * implementation does anything in rewind().
 */
package app.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

interface ImageReader {
    Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException;

    int getImageOrientation() throws IOException;

    ImageHeaderParser.ImageType getImageType() throws IOException;

    void rewind();

    /**
     * Header helpers receive the descriptor rewinder itself rather than a stream. decodeBitmap
     * rewinds it before it passes the raw descriptor to BitmapFactory.
     */
    final class FileDescriptorReader implements ImageReader {
        private final ArrayPool arrayPool;
        private final List<ImageHeaderParser> parsers;
        private final ParcelFileDescriptorRewinder rewinder;

        FileDescriptorReader(ParcelFileDescriptor fileDescriptor, List<ImageHeaderParser> parsers, ArrayPool byteArrayPool) {
            this.arrayPool = Preconditions.checkNotNull(byteArrayPool);
            this.parsers = Preconditions.checkNotNull(parsers);
            this.rewinder = new ParcelFileDescriptorRewinder(fileDescriptor);
        }

        @Override
        public int getImageOrientation() throws IOException {
            return ImageHeaderParserUtils.getOrientation(this.parsers, this.rewinder, this.arrayPool);
        }

        @Override
        public Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
            // Rewinding first means the decode starts at the beginning of the file, even after
            // header probing has moved the position. The null argument asks for no padding
            // rectangle.
            return BitmapFactory.decodeFileDescriptor(this.rewinder.rewindAndGet().getFileDescriptor(), null, options);
        }

        @Override
        public ImageHeaderParser.ImageType getImageType() throws IOException {
            return ImageHeaderParserUtils.getType(this.parsers, this.rewinder, this.arrayPool);
        }

        /**
         * Does nothing, because the descriptor is rewound inside each decodeBitmap call instead.
         */
        @Override
        public void rewind() {
        }
    }

    /**
     * The stream is wrapped in an InputStreamRewinder that borrows buffers from the same pool as
     * the header parsers. Each method calls rewindAndGet first, so every read starts from the
     * beginning of the data.
     */
    final class StreamReader implements ImageReader {
        private final ArrayPool arrayPool;
        private final List<ImageHeaderParser> parsers;
        private final InputStreamRewinder streamRewinder;

        StreamReader(InputStream inputStream, List<ImageHeaderParser> parsers, ArrayPool byteArrayPool) {
            this.arrayPool = Preconditions.checkNotNull(byteArrayPool);
            this.parsers = Preconditions.checkNotNull(parsers);
            this.streamRewinder = new InputStreamRewinder(inputStream, byteArrayPool);
        }

        @Override
        public int getImageOrientation() throws IOException {
            return ImageHeaderParserUtils.getOrientation(this.parsers, this.streamRewinder.rewindAndGet(), this.arrayPool);
        }

        @Override
        public Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
            return BitmapFactory.decodeStream(this.streamRewinder.rewindAndGet(), null, options);
        }

        @Override
        public ImageHeaderParser.ImageType getImageType() throws IOException {
            return ImageHeaderParserUtils.getType(this.parsers, this.streamRewinder.rewindAndGet(), this.arrayPool);
        }

        @Override
        public void rewind() {
            // Delegates to the rewinder's fixMarkLimits. This is the only ImageReader
            // implementation in which rewind does any work.
            this.streamRewinder.fixMarkLimits();
        }
    }
}
