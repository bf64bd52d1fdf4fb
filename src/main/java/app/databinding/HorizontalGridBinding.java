/*
 * Connects a 31-slot layout to the typed view fields of HorizontalGridBindingBase without binding
 * any data. The View-only constructor runs mapBindings over the root with sViewsWithIds and casts
 * the resulting slots to their widget types. It hands them to the base class through the
 * 25-argument constructor, then tags the root and marks the binding dirty. mDirtyFlags is the only
 * state and is guarded by the instance lock: invalidateAll sets it to 1, executeBindings clears it
 * to 0, and hasPendingBindings reports whether it is nonzero. No variables or observable fields
 * are accepted, so setVariable and onFieldChange always return false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import obnefen.iboxt.base.view.LiveHorizontalGridView;

public final class HorizontalGridBinding extends HorizontalGridBindingBase {
    /**
     * Maps each view id to the index of the slot mapBindings stores that view in. Values run from
     * 1 to 30, all below the array size of 31 passed in the constructor, and slot 0 has no entry
     * here.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Zero until the constructor's invalidateAll sets it to 1. Every access in this class holds
     * the instance's lock.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(2131427785, 1);
        sViewsWithIds.put(2131427790, 2);
        sViewsWithIds.put(2131428384, 3);
        sViewsWithIds.put(2131427869, 4);
        sViewsWithIds.put(2131427469, 5);
        sViewsWithIds.put(2131428310, 6);
        sViewsWithIds.put(2131427768, 7);
        sViewsWithIds.put(2131427819, 8);
        sViewsWithIds.put(2131428278, 9);
        sViewsWithIds.put(2131427836, 10);
        sViewsWithIds.put(2131428309, 11);
        sViewsWithIds.put(2131427786, 12);
        sViewsWithIds.put(2131427787, 13);
        sViewsWithIds.put(2131428307, 14);
        sViewsWithIds.put(2131428305, 15);
        sViewsWithIds.put(2131428308, 16);
        sViewsWithIds.put(2131428303, 17);
        sViewsWithIds.put(2131428147, 18);
        sViewsWithIds.put(2131427569, 19);
        sViewsWithIds.put(2131427865, 20);
        sViewsWithIds.put(2131427789, 21);
        sViewsWithIds.put(2131427714, 22);
        sViewsWithIds.put(2131427410, 23);
        sViewsWithIds.put(2131427590, 24);
        sViewsWithIds.put(2131427857, 25);
        sViewsWithIds.put(2131427488, 26);
        sViewsWithIds.put(2131427497, 27);
        sViewsWithIds.put(2131427475, 28);
        sViewsWithIds.put(2131428118, 29);
        sViewsWithIds.put(2131428114, 30);
    }

    /**
     * Runs from the rebind that invalidateAll schedules. Afterwards hasPendingBindings returns
     * false until the next invalidateAll.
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
     * Any nonzero value counts as pending. The flag is read under the lock, but the answer is
     * returned after the lock is released.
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
     * Example: the view whose id maps to 23 lands in bindings[23] and, through the private
     * constructor, becomes the base's titleText. If a view is not found, its slot stays null; a
     * null cast succeeds, so the field is simply null.
     */
    public HorizontalGridBinding(View view) {
        this(view, mapBindings(null, view, 31, null, sViewsWithIds));
    }

    private HorizontalGridBinding(View view, Object[] bindings) {
        // Each slot is cast to the widget type the base field expects. A view of another type in
        // any slot throws ClassCastException here, before setRootTag runs.
        this(view, (TextView) bindings[23], (ImageButton) bindings[5], (AppCompatButton) bindings[28],
                (AppCompatButton) bindings[26], (AppCompatButton) bindings[27], (TextView) bindings[19],
                (TextView) bindings[24], (TextView) bindings[22], (ImageView) bindings[1], (ImageView) bindings[12],
                (ImageView) bindings[13], (ImageView) bindings[8], (ImageView) bindings[10], (LinearLayout) bindings[20],
                (LiveHorizontalGridView) bindings[30], (LiveHorizontalGridView) bindings[29], (ScrollView) bindings[18],
                (TextView) bindings[9], (TextView) bindings[17], (TextView) bindings[15], (TextView) bindings[14],
                (TextView) bindings[16], (TextView) bindings[11], (TextView) bindings[6]);
        // Tags the root view with this binding so it can be retrieved from the view later.
        // invalidateAll then sets the dirty flag and schedules a rebind.
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Takes views already resolved in base-class field order. Unlike the View-only path, it
     * neither tags the root nor invalidates, so mDirtyFlags stays 0 and hasPendingBindings returns
     * false until invalidateAll is called.
     */
    public HorizontalGridBinding(View view, TextView firstText, ImageButton imageButton,
            AppCompatButton firstButton, AppCompatButton secondButton, AppCompatButton thirdButton,
            TextView secondText, TextView thirdText, TextView fourthText, ImageView firstImage,
            ImageView secondImage, ImageView thirdImage, ImageView fourthImage, ImageView fifthImage,
            LinearLayout linearLayout, LiveHorizontalGridView firstGrid, LiveHorizontalGridView secondGrid,
            ScrollView scrollView, TextView fifthText, TextView sixthText, TextView seventhText,
            TextView eighthText, TextView ninthText, TextView tenthText, TextView eleventhText) {
        super(view, firstText, imageButton, firstButton, secondButton, thirdButton, secondText, thirdText,
                fourthText, firstImage, secondImage, thirdImage, fourthImage, fifthImage, linearLayout, firstGrid,
                secondGrid, scrollView, fifthText, sixthText, seventhText, eighthText, ninthText, tenthText,
                eleventhText);
    }

    /**
     * Sets the flag inside the lock but calls requestRebind outside it, so the pass that ends in
     * executeBindings is requested without the lock held.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * No binding variables exist, so every id is rejected and the value is ignored.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * The base registers a field count of 0, so there is no observed field whose change could be
     * handled.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
