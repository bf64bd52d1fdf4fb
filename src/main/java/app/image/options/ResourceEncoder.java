package app.image.options;

import java.io.File;

/**
 * Interface for encoding a given resource to a {@link File}.
 */
public interface ResourceEncoder {

    /**
     * Writes the given data to the given file.
     *
     * @param data The data to write.
     * @param file The File to write the data to.
     */
    boolean encode(Object data, File file, LoadOptions options);
}
