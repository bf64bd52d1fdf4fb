package app.theme;

import android.content.Context;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

/**
 * Holds the elevation overlay attributes read once from the theme at construction; later theme changes are not
 * picked up.
 */
public final class ThemeAttrs {
    /**
     * Math.round(5.1000000000000005) gives 5, so the accent colour's alpha is always 5.
     */
    public static final int OVERLAY_ACCENT_COLOR_ALPHA =
            (int) Math.round(5.1000000000000005);

    // Flag from the theme (false by default)
    public final boolean elevationOverlayEnabled;

    // Values from the theme (0 by default)
    public final int elevationOverlayColor;
    public final int elevationOverlayAccentColor;
    public final int colorSurface;

    // Screen density
    public final float density;

    public ThemeAttrs(Context ctx) {
        // A missing attribute yields false, and the numeric values below yield 0, so callers must
        // treat 0 as unset.
        elevationOverlayEnabled = MaterialAttributes.resolveBoolean(ctx, 2130969041, false);

        // The values are read from the theme as they are
        elevationOverlayColor = MaterialColors.getColor(ctx, 2130969040, 0);
        elevationOverlayAccentColor = MaterialColors.getColor(ctx, 2130969039, 0);
        colorSurface = MaterialColors.getColor(ctx, 2130968896, 0);

        // Scale factor from dp to pixels, e.g. 2.0 turns 5 dp into 10 px.
        density = ctx.getResources().getDisplayMetrics().density;
    }
}
