/*
 * Decoder for animated WebP images with two modes: mode 0 takes a ByteBuffer, and any other mode
 * takes an InputStream. handles() sniffs the header with the WebpDecoder's parsers and accepts
 * only ANIMATED_WEBP. decode() wraps the input as an ImageDecoder source and hands it to
 * WebpDecoder.decodeSource with the requested width, height and options.
 */
package unnamed;

import android.graphics.ImageDecoder;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class WebpAnimationDecoder
implements ResourceDecoder {
    public final byte mode;
    public final WebpDecoder webpDecoder;

    public WebpAnimationDecoder(WebpDecoder webpDecoder, byte mode) {
        this.mode = mode;
        this.webpDecoder = webpDecoder;
    }

    @Override
    public final Resource decode(Object object, int width, int height, DecodeOptions options) throws IOException {
        switch (this.mode) {
            case 0: {
                return WebpDecoder.decodeSource(ImageDecoder.createSource((ByteBuffer)object), width, height, options);
            }
            default: {
                // ImageDecoder.createSource has no InputStream overload, so the stream is copied
                // into a ByteBuffer first.
                return WebpDecoder.decodeSource(ImageDecoder.createSource(StreamUtils.toByteBuffer((InputStream)object)), width, height, options);
            }
        }
    }

    @Override
    public final boolean handles(Object object, DecodeOptions options) {
        switch (this.mode) {
            case 0: {
                // If the input's type doesn't match the mode, the cast fails with
                // ClassCastException.
                ByteBuffer byteBuffer = (ByteBuffer)object;
                return WebpHeaderParser.getTypeFromBuffer((ArrayList)this.webpDecoder.parsers, byteBuffer) == ImageHeaderParser.ImageType.ANIMATED_WEBP;
            }
            default: {
                InputStream inputStream = (InputStream)object;
                // The stream path also passes the WebpDecoder's array pool to the header parsers.
                return WebpHeaderParser.getTypeFromStream((ArrayList)this.webpDecoder.parsers, inputStream, (ByteArrayPool)this.webpDecoder.arrayPool) == ImageHeaderParser.ImageType.ANIMATED_WEBP;
            }
        }
    }
}
