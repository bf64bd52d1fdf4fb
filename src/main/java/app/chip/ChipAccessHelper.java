package app.chip;

import app.accessibility.AccessibilityNodeWrapper;
import app.accessibility.NodeActionConstants;
import app.touch.VirtualViewHelper;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

/**
 * Exposes the chip as virtual view 0 and its close icon as virtual view 1.
 */
public final class ChipAccessHelper extends VirtualViewHelper {
    public final Chip chip;

    public ChipAccessHelper(Chip chip, Chip view) {
        super(view);
        this.chip = chip;
    }

    @Override
    public final void collectVirtualViewIds(ArrayList arrayList) {
        // Id 0 is always present; id 1 is added only when the close icon is visible and a close
        // listener is set.
        arrayList.add(0);
        Rect rect = Chip.J_3;
        Chip chip = this.chip;
        if (chip.c()) {
            ChipDrawable chip2 = chip.r;
            if (chip2 != null && chip2.closeIconVisible && chip.u != null) {
                arrayList.add(1);
            }
        }
    }

    @Override
    public final void populateNode(int i, AccessibilityNodeWrapper accessibilityNodeWrapper) {
        Rect rect;
        AccessibilityNodeInfo accessibilityNodeInfo = accessibilityNodeWrapper.info;
        // The close icon takes its own description, falling back to a formatted string built from
        // the chip text, trimmed so empty text leaves no stray spaces.
        if (i == 1) {
            Chip chip = this.chip;
            CharSequence contentDescription = chip.getCloseIconContentDescription();
            if (contentDescription != null) {
                accessibilityNodeInfo.setContentDescription(contentDescription);
            } else {
                CharSequence text = chip.getText();
                accessibilityNodeInfo.setContentDescription(chip.getContext().getString(2131951840, TextUtils.isEmpty(text) ? "" : text).trim());
            }
            accessibilityNodeInfo.setBoundsInParent(Chip.a(chip));
            accessibilityNodeWrapper.addAction(NodeActionConstants.CLICK);
            accessibilityNodeInfo.setEnabled(chip.isEnabled());
            return;
        }
        // Any id other than 1 gets an empty description and the shared Chip.J_3 rect as its
        // bounds.
        accessibilityNodeInfo.setContentDescription("");
        rect = Chip.J_3;
        accessibilityNodeInfo.setBoundsInParent(rect);
    }
}
