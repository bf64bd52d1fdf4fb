/*
 * Applies or cancels a choice from ColorPickerFragment. Kind 0 writes the picked color into the
 * subtitle settings screen that the picker's target points to, refreshes that screen's swatch and
 * closes the picker; any other kind only closes the picker.
 */
package app.channel;

import android.graphics.Color;
import android.view.View;

import app.utils.ColorTarget;

public final class ColorPickOkListener implements View.OnClickListener {
    public final int kind;
    public final ColorPickerFragment owner;

    public ColorPickOkListener(ColorPickerFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ColorPickerFragment colorPickerFragment = this.owner;
                ColorTarget colorTarget = colorPickerFragment.target;
                // Text colors come from the hex array and background colors from the name array,
                // at the row index held when OK is pressed. The array is chosen by the picker's
                // isTextColor, but the field written below is chosen by target.isTextColor, so the
                // two flags must agree.
                String color = colorPickerFragment.isTextColor ? colorPickerFragment.colorValues[colorPickerFragment.selectedIndex] : colorPickerFragment.colorNames[colorPickerFragment.selectedIndex];
                // target.owner must be a SubtitleSettingsFragment, or this cast throws
                // ClassCastException.
                SubtitleSettingsFragment subtitleSettingsFragment = (SubtitleSettingsFragment) colorTarget.owner;
                if (colorTarget.isTextColor) {
                    subtitleSettingsFragment.textColor = color;
                    subtitleSettingsFragment.colorPreview.setBackgroundColor(Color.parseColor(color));
                } else {
                    subtitleSettingsFragment.backgroundColor = color;
                    subtitleSettingsFragment.backgroundPreview.setBackgroundColor(Color.parseColor(color));
                }
                colorPickerFragment.dismiss();
                return;
            default:
                this.owner.dismiss();
                return;
        }
    }
}
