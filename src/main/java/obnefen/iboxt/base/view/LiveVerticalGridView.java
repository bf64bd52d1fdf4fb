package obnefen.iboxt.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.VerticalGridView;

/**
 * Leanback vertical grid used for the channel and category columns. With loop on, D-pad Down on
 * the last row goes back to the first row and Up on the first row goes to the last.
 */
public class LiveVerticalGridView extends VerticalGridView {

    public boolean loop;

    public LiveVerticalGridView(Context context) {
        super(context);
    }

    public LiveVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (loop && event.getAction() == KeyEvent.ACTION_DOWN && getAdapter() != null && getAdapter().getItemCount() > 0) {
            int last = getAdapter().getItemCount() - 1;
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && getSelectedPosition() == last) {
                setSelectedPosition(0);
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && getSelectedPosition() == 0) {
                setSelectedPosition(last);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
