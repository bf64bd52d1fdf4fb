/*
 * Turns touches outside a dialog's content area into outside-touch events for the dialog, and
 * leaves touches inside to normal handling. The content bounds are the content view's position
 * shifted by the inset origin captured at construction.
 */
package rendavan;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {

    public final int left;
    public final int top;
    public final Dialog dialog;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect initialRect) {
        this.dialog = dialog;
        this.left = initialRect.left;
        this.top = initialRect.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        View decorWithinBounds = v.findViewById(android.R.id.content);

        // Example: an inset origin of (20, 40) with content at (0, 0) sized 300 by 200 gives
        // bounds from 20 to 320 across and 40 to 240 down.
        final int l = this.left + decorWithinBounds.getLeft();
        final int r = l + decorWithinBounds.getWidth();

        final int t = this.top + decorWithinBounds.getTop();
        final int b = t + decorWithinBounds.getHeight();

        final float evX = event.getX();
        final float evY = event.getY();

        if (new RectF(l, t, r, b).contains(evX, evY)) {
            return false;
        }

        // A copy is sent so the original event is left unchanged; on newer APIs a lift becomes
        // ACTION_OUTSIDE.
        MotionEvent outsideEvent = MotionEvent.obtain(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // Before API 28 the event is passed on as a down event just beyond the window touch slop
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            outsideEvent.setAction(MotionEvent.ACTION_DOWN);
            int x = -touchSlop - 1;
            int y = -touchSlop - 1;
            outsideEvent.setLocation(x, y);
        }

        v.performClick();
        // The dialog's own onTouchEvent decides whether the outside touch is consumed.
        return dialog.onTouchEvent(outsideEvent);
    }
}
