package views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import obnefen.iboxt.models.WordModels;

/**
 * Small helpers the screens share: starting a fragment transaction, inflating a row and the
 * "no subtitle" toast.
 */
public final class FragmentOps {
    private FragmentOps() {
    }

    /**
     * Both arguments are the same manager; the transaction is started on it.
     */
    public static FragmentTransaction beginTransaction(FragmentManager manager, FragmentManager owner) {
        return manager.beginTransaction();
    }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        // The inflater comes from parent's context, while root only supplies layout params and,
        // with attachToRoot true, receives the view.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    /**
     * Shown when a stream has no subtitle to offer.
     */
    public static void showNoSubtitleToast(WordModels words, Context context, int duration) {
        // duration goes straight to Toast, so it takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast.makeText(context, words.getNo_subtitle(), duration).show();
    }
}
