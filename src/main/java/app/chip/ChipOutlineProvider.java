/*
 * Gives a view the same outline as a Material Chip's drawable, so shadow and clipping follow the
 * chip's shape; with no drawable, the outline is made fully transparent.
 */
package app.chip;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        // The drawable is cast to ChipDrawable, since its getOutline follows the chip's shape.
        ChipDrawable drawable = (ChipDrawable) this.chip.getChipDrawable();
        if (drawable != null) {
            drawable.getOutline(outline);
        } else {
            // Alpha 0 means the view casts no shadow while the chip has no drawable.
            outline.setAlpha(0.0f);
        }
    }
}
