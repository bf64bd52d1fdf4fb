package focus;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import app.movies.adapters.CheckedTextHolder;
import app.movies.adapters.LanguageHolder;
import app.movies.adapters.StringOptionHolder;

/**
 * Focus of a checkable text row: the focused row's text is selected so a long label scrolls.
 * kind names the holder: 2 CheckedTextHolder, 3 LanguageHolder, 4 StringOptionHolder.
 */
public final class CheckFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final RecyclerView.ViewHolder holder;

    public CheckFocusListener(int kind, RecyclerView.ViewHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        CheckedTextView text;
        // Any kind other than 2 or 3 is cast as a StringOptionHolder, and a holder of another
        // class throws ClassCastException.
        switch (this.kind) {
            case 2:
                text = ((CheckedTextHolder) this.holder).checkedText;
                break;
            case 3:
                text = ((LanguageHolder) this.holder).checkedText;
                break;
            default:
                text = ((StringOptionHolder) this.holder).checkedText;
                break;
        }
        // Set on focus gain and cleared on loss, so the label stops being selected once focus
        // moves on.
        text.setSelected(hasFocus);
    }
}
