package app.chip;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

/**
 * Uses the chip drawable's outline for shadows and clipping; with no drawable the outline is made
 * fully transparent so no shadow is drawn.
 */
public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        ChipDrawable chip = this.chip.r;
        if (chip != null) {
            chip.getOutline(outline);
        } else {
            outline.setAlpha(0.0f);
        }
    }
}
