/*
 * Resolves a 31-slot layout into the typed view fields of LiveHorizontalBindingBase and tracks
 * only a pending-rebind flag. The View-only constructor maps view ids to slots with mapBindings
 * and casts 24 slots straight into the base constructor. It then casts the slots again into
 * locals, including six the base does not take, clears the root's tag, tags the root with this
 * binding and marks it dirty. mDirtyFlags is guarded by the instance lock: the constructor and
 * invalidateAll set it to 1, executeBindings clears it, and hasPendingBindings tests it for
 * nonzero. No variables or observable fields are supported.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import obnefen.iboxt.base.view.LiveHorizontalGridView;

public final class LiveHorizontalBinding extends LiveHorizontalBindingBase {
    /**
     * Slots 1 to 28 use the same ids as HorizontalGridBinding's table. Only slots 29 and 30
     * differ, and here slot 29 holds a TextView rather than a grid.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The -1 initializer runs just after the superclass constructor returns. It is overwritten
     * with 1 later in the same constructor, so no caller sees -1 once construction finishes.
     */
    public long mDirtyFlags = -1L;

    static {
        // Each value is a slot index into the array built by mapBindings, so it must stay below the count of
        // 31 passed there.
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
        sViewsWithIds.put(2131427509, 29);
        sViewsWithIds.put(2131428123, 30);
    }

    /**
     * If a view's id is missing from the tree, its slot stays null. The casts accept null, so the
     * matching base field becomes null and no exception is thrown.
     */
    public LiveHorizontalBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 31, null, sViewsWithIds));
    }

    private LiveHorizontalBinding(View view, Object[] bindings) {
        // The super call must come first, so each slot is cast inline in its argument list. For
        // example, bindings[29] becomes plotText and bindings[30] becomes channelGrid.
        super(view, (TextView) bindings[23], (ImageButton) bindings[5], (AppCompatButton) bindings[28], (AppCompatButton) bindings[26],
                (AppCompatButton) bindings[27], (TextView) bindings[29], (TextView) bindings[19], (TextView) bindings[24],
                (TextView) bindings[22], (ImageView) bindings[1], (ImageView) bindings[12], (ImageView) bindings[13],
                (ImageView) bindings[8], (ImageView) bindings[10], (LinearLayout) bindings[20],
                (LiveHorizontalGridView) bindings[30], (ScrollView) bindings[18], (TextView) bindings[9], (TextView) bindings[17],
                (TextView) bindings[15], (TextView) bindings[14], (TextView) bindings[16], (TextView) bindings[11],
                (TextView) bindings[6]);
        // Views the base class does not keep are still cast, which checks their types.
        TextView firstText = (TextView) bindings[23];
        ImageButton imageButton = (ImageButton) bindings[5];
        AppCompatButton firstButton = (AppCompatButton) bindings[28];
        AppCompatButton secondButton = (AppCompatButton) bindings[26];
        AppCompatButton thirdButton = (AppCompatButton) bindings[27];
        TextView secondText = (TextView) bindings[29];
        TextView thirdText = (TextView) bindings[19];
        TextView fourthText = (TextView) bindings[24];
        TextView fifthText = (TextView) bindings[22];
        // Slots 7 and 3 are cast to Guideline. A view of another type there fails construction
        // even though neither is stored.
        Guideline firstGuideline = (Guideline) bindings[7];
        ImageView firstImage = (ImageView) bindings[1];
        ImageView secondImage = (ImageView) bindings[12];
        ImageView thirdImage = (ImageView) bindings[13];
        ImageView extraImage = (ImageView) bindings[21];
        ImageView otherImage = (ImageView) bindings[2];
        ImageView fourthImage = (ImageView) bindings[8];
        ImageView fifthImage = (ImageView) bindings[10];
        LinearLayout extraLayout = (LinearLayout) bindings[25];
        LinearLayout linearLayout = (LinearLayout) bindings[20];
        LinearLayout otherLayout = (LinearLayout) bindings[4];
        LiveHorizontalGridView gridView = (LiveHorizontalGridView) bindings[30];
        ScrollView scrollView = (ScrollView) bindings[18];
        TextView sixthText = (TextView) bindings[9];
        TextView seventhText = (TextView) bindings[17];
        TextView eighthText = (TextView) bindings[15];
        TextView ninthText = (TextView) bindings[14];
        TextView tenthText = (TextView) bindings[16];
        TextView eleventhText = (TextView) bindings[11];
        TextView twelfthText = (TextView) bindings[6];
        Guideline secondGuideline = (Guideline) bindings[3];
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Runs after the root's plain tag is cleared and attaches this binding to the root view so
        // it can be looked up from the view.
        setRootTag(view);
        // Repeats what invalidateAll does: the flag is set under the lock, and the rebind is
        // requested after the lock is released.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * After this runs, hasPendingBindings returns false until invalidateAll sets the flag again.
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
     * Any nonzero value counts as pending. The test happens inside the lock and the result is
     * returned outside it.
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
     * Lets callers force a rebind. With no variables, the scheduled pass only resets the flag to
     * 0.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Always false: no variable id is recognised and the value is never stored.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * The base registers 0 observable fields, so there is no field change to handle.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
