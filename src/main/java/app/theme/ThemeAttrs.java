package app.theme;

import android.content.Context;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

/**
 * Holds grid attributes read once from the theme at construction; later theme changes are not
 * picked up.
 */
public final class ThemeAttrs {
    /**
     * Math.round(5.1000000000000005) gives 5, so the spacing is always 5.
     */
    public static final int ITEM_SPACING =
            (int) Math.round(5.1000000000000005);

    // Флаг из темы (по умолчанию false)
    public final boolean enabled;

    // Значения из темы (по умолчанию 0)
    public final int columnCount;
    public final int rowCount;
    public final int gridSpacing;

    // Плотность экрана
    public final float density;

    public ThemeAttrs(Context ctx) {
        // A missing attribute yields false, and the numeric values below yield 0, so callers must
        // treat 0 as unset.
        enabled = MaterialAttributes.resolveBoolean(ctx, 2130969041, false);

        // Снимаем значения «как есть» из темы
        columnCount = MaterialColors.getColor(ctx, 2130969040, 0);
        rowCount    = MaterialColors.getColor(ctx, 2130969039, 0);
        gridSpacing = MaterialColors.getColor(ctx, 2130968896, 0);

        // Scale factor from dp to pixels, e.g. 2.0 turns 5 dp into 10 px.
        density = ctx.getResources().getDisplayMetrics().density;
    }
}
