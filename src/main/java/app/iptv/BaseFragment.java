package app.iptv;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import obnefen.iboxt.models.WordModels;
import obnefen.iboxt.pages.MainActivity;

import utils.CategoryPreferences;
import utils.ConfigUtils;

/**
 * Base of the screens MainActivity shows in its content area. MainActivity passes keys, focus and
 * language changes to the shown screen through the hooks below.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The tab this screen belongs to, from the "tag" argument.
     */
    public String tag;
    public MainActivity mainActivity;
    public CategoryPreferences settings;
    public WordModels words;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses read the settings and words before their first label refresh.
        settings = new CategoryPreferences(getContext(), 0);
        words = ConfigUtils.getWords(getContext());
    }

    /**
     * A key that reaches the screen while the menu is closed; true consumes it.
     */
    public abstract boolean handleKeyEvent(KeyEvent event);

    /**
     * Moves focus into the screen's content when the menu closes.
     */
    public abstract boolean requestContentFocus();

    /**
     * Reloads the screen's labels after a language change.
     */
    public abstract void refreshTexts();

    /**
     * True while focus is held inside the screen (full screen live TV), so LEFT and RIGHT stay
     * with the screen instead of the menu.
     */
    public boolean hasInnerFocus() {
        // False by default, so LEFT and RIGHT go to the menu unless a screen overrides this.
        return false;
    }
}
