package app.image.options;

/**
 * The bitmap format to prefer when decoding images.
 */
public enum DecodeFormat {

    /**
     * Keeps the alpha channel. DEFAULT points here when no format is requested.
     */
    PREFER_ARGB_8888,

    PREFER_RGB_565;

    /** The format used when none is requested. */
    public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;

}
