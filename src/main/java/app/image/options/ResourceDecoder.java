/*
 * Pairs handles, which reports whether a source can be decoded with the given options, with
 * decode, which builds a resource at a requested width and height.
 */
package app.image.options;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Decodes a resource from data.
 */
public interface ResourceDecoder {

    boolean handles(Object source, LoadOptions options) throws IOException;

    Resource decode(
            Object source, int width, int height, LoadOptions options) throws IOException;
}
