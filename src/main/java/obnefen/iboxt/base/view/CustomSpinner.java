package obnefen.iboxt.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * The sort spinner of the films and series screens.
 */
public class CustomSpinner extends AppCompatSpinner {

    public CustomSpinner(Context context) {
        super(context);
    }

    /**
     * This constructor is the one layout inflation calls.
     */
    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
