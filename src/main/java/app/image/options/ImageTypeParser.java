/*
 * Declares image header parsing over two kinds of input, an InputStream or a ByteBuffer: each gets
 * a method that reads the orientation, with an ArrayPool for byte arrays, and one that reads the
 * image type.
 */
package app.image.options;

import com.bumptech.glide.load.ImageHeaderParser;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public interface ImageTypeParser {


    int getOrientation(ByteBuffer byteBuffer, ArrayPool byteArrayPool) throws IOException;

    int getOrientation(InputStream inputStream, ArrayPool byteArrayPool) throws IOException;

    ImageHeaderParser.ImageType getType(InputStream is) throws IOException;

    ImageHeaderParser.ImageType getType(ByteBuffer byteBuffer) throws IOException;

}
