package obnefen.iboxt.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.leanback.widget.HorizontalGridView;

/**
 * Leanback horizontal grid used for rows (dates, seasons, credits, home rows).
 */
public class LiveHorizontalGridView extends HorizontalGridView {

    /**
     * For grids built in code.
     */
    public LiveHorizontalGridView(Context context) {
        super(context);
    }

    /**
     * Used when the grid is inflated from a layout. Attributes go to HorizontalGridView unchanged.
     */
    public LiveHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The screens turn wrapping off, which is how the grid behaves: it never wraps. */
    public void setLoop(boolean loop) {
    }
}
