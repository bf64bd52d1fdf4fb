package app.chip;

import app.text.DrawableCallbackHolder;
import app.text.DrawableRefHolder;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

/**
 * One class serves two targets, chosen by kind: 0 means target is a Chip, any other value means
 * target is a DrawableCallbackHolder.
 */
public final class ChipFontCallback extends com.bumptech.glide.c {
    public final int kind;
    public final Object target;

    public ChipFontCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void u(int reason) {
        switch (this.kind) {
            case 0:
                break;
            default:
                DrawableCallbackHolder drawableCallbackHolder = (DrawableCallbackHolder) this.target;
                drawableCallbackHolder.needsUpdate = true;
                // The listener is held by reference and may already be cleared; then only the
                // needsUpdate flag records the change.
                DrawableRefHolder drawableRefHolder = (DrawableRefHolder) drawableCallbackHolder.listenerRef.get();
                if (drawableRefHolder != null) {
                    ChipDrawable chip = (ChipDrawable) drawableRefHolder;
                    chip.onTextAppearanceChanged();
                    chip.invalidateSelf();
                    return;
                }
                return;
        }
    }

    private void onFontError(int reason) {
    }

    @Override
    public final void v(Typeface typeface, boolean mayBeBold) {
        switch (this.kind) {
            case 0:
                Chip chip = (Chip) this.target;
                // Re-setting the same text forces the chip to re-measure with the loaded typeface;
                // the drawable's text is used when the chip draws text itself.
                CharSequence charSequence = chip.r.useDrawableText ? chip.r.text : chip.getText();
                chip.setText(charSequence);
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // Only a definitive typeface load triggers the update; calls with mayBeBold true
                // are ignored.
                if (!mayBeBold) {
                    DrawableCallbackHolder drawableCallbackHolder = (DrawableCallbackHolder) this.target;
                    drawableCallbackHolder.needsUpdate = true;
                    DrawableRefHolder drawableRefHolder = (DrawableRefHolder) drawableCallbackHolder.listenerRef.get();
                    if (drawableRefHolder != null) {
                        ChipDrawable drawable = (ChipDrawable) drawableRefHolder;
                        drawable.onTextAppearanceChanged();
                        drawable.invalidateSelf();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
