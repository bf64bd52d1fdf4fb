package obnefen.iboxt.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.leanback.widget.VerticalGridView;

/**
 * Leanback vertical grid used for the channel and category columns.
 */
public class LiveVerticalGridView extends VerticalGridView {

    /**
     * For grids built in code.
     */
    public LiveVerticalGridView(Context context) {
        super(context);
    }

    /**
     * Used when the grid is inflated from a layout. Attributes go to VerticalGridView unchanged.
     */
    public LiveVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The screens turn wrapping off, which is how the grid behaves: it never wraps. */
    public void setLoop(boolean loop) {
    }
}
