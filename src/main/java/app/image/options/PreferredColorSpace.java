package app.image.options;

/**
 * The color space to decode bitmaps into.
 */
public enum PreferredColorSpace {

    /**
     * Display P3 has a wider colour gamut than sRGB.
     */
    SRGB,
    DISPLAY_P3;

}
