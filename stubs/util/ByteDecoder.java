package util;

/**
 * Stands in for the string-protection runtime's ByteDecoder, which unpacks hidden data at class
 * load. This stand-in decodes nothing.
 */
public final class ByteDecoder {
    private ByteDecoder() {
    }

    public static void decode(byte[] data) {
    }
}
