/*
 * Resolves a 29-slot layout with mapBindings and passes 16 of its views, cast to their widget
 * types, to the ChannelFragmentBinding constructor. The View-only path then tags the root and
 * calls invalidateAll, which sets mDirtyFlags to 1 and schedules a rebind. executeBindings only
 * resets the flag to 0, and hasPendingBindings reads it under the instance lock. Binding variables
 * and observable fields are not supported.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import obnefen.iboxt.base.view.LiveVerticalGridView;

public final class LivePlayerBinding extends ChannelFragmentBinding {
    /**
     * Slot indexes run from 2 to 28, below the array size of 29. Slots 0 and 1 have no id entry
     * here.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at 0 and becomes 1 when the View-only constructor calls invalidateAll. Every access
     * here holds the instance lock.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(2131427709, 2);
        sViewsWithIds.put(2131427790, 3);
        sViewsWithIds.put(2131428384, 4);
        sViewsWithIds.put(2131428386, 5);
        sViewsWithIds.put(2131428387, 6);
        sViewsWithIds.put(2131427771, 7);
        sViewsWithIds.put(2131427770, 8);
        sViewsWithIds.put(2131428310, 9);
        sViewsWithIds.put(2131427858, 10);
        sViewsWithIds.put(2131427937, 11);
        sViewsWithIds.put(2131427630, 12);
        sViewsWithIds.put(2131428108, 13);
        sViewsWithIds.put(2131427859, 14);
        sViewsWithIds.put(2131427938, 15);
        sViewsWithIds.put(2131427631, 16);
        sViewsWithIds.put(2131428109, 17);
        sViewsWithIds.put(2131428095, 18);
        sViewsWithIds.put(2131427808, 19);
        sViewsWithIds.put(2131428349, 20);
        sViewsWithIds.put(2131427866, 21);
        sViewsWithIds.put(2131428345, 22);
        sViewsWithIds.put(2131427836, 23);
        sViewsWithIds.put(2131428113, 24);
        sViewsWithIds.put(2131427872, 25);
        sViewsWithIds.put(2131427471, 26);
        sViewsWithIds.put(2131427475, 27);
        sViewsWithIds.put(2131427523, 28);
    }

    /**
     * Called from the pass that invalidateAll schedules. Afterwards hasPendingBindings returns
     * false.
     */
    @Override
    public final void executeBindings() {
        // Nothing is bound; only the pending flags are cleared.
        synchronized (this) {
            mDirtyFlags = 0L;
            return;
        }
    }

    /**
     * Nonzero means pending. Only invalidateAll sets a nonzero value in this class.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Missing views leave their slots null. Casting null succeeds, so those arguments reach the
     * superclass as null.
     */
    public LivePlayerBinding(View view) {
        this(view, mapBindings(null, view, 29, null, sViewsWithIds));
    }

    private LivePlayerBinding(View view, Object[] bindings) {
        // bindings[18] is cast only to View, so any widget type is accepted in that slot. Every
        // other slot must match its declared type, or a ClassCastException stops construction.
        this(view, (AppCompatButton) bindings[27], (AppCompatButton) bindings[26], (EditText) bindings[12],
                (EditText) bindings[16], (View) bindings[18], (ConstraintLayout) bindings[25], (ImageView) bindings[3],
                (ImageView) bindings[19], (ConstraintLayout) bindings[2], (PlayerView) bindings[28],
                (LiveVerticalGridView) bindings[13], (LiveVerticalGridView) bindings[17], (RecyclerView) bindings[24],
                (TextView) bindings[20], (TextView) bindings[22], (TextView) bindings[10]);
        // Tagging happens only after the superclass constructor has returned; invalidateAll then
        // marks the binding dirty.
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Called directly, this constructor skips setRootTag and invalidateAll. The flag stays 0 and
     * the root is not tagged with this binding.
     */
    public LivePlayerBinding(View view, AppCompatButton firstButton, AppCompatButton secondButton,
            EditText firstInput, EditText secondInput, View innerView, ConstraintLayout firstLayout,
            ImageView firstImage, ImageView secondImage, ConstraintLayout secondLayout, PlayerView playerView,
            LiveVerticalGridView firstGrid, LiveVerticalGridView secondGrid, RecyclerView recyclerView,
            TextView firstText, TextView secondText, TextView thirdText) {
        super(view, firstButton, secondButton, firstInput, secondInput, innerView, firstLayout, firstImage,
                secondImage, secondLayout, playerView, firstGrid, secondGrid, recyclerView, firstText, secondText,
                thirdText);
    }

    /**
     * The lock covers only the flag write; requestRebind runs after it is released.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * No variables are declared, so every call returns false without storing anything.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observed field ids exist, so no change is ever reported.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
