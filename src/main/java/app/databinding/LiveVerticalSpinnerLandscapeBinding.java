/*
 * Resolves a 32-slot landscape layout into LiveVerticalSpinnerBindingBase's 20 view fields,
 * keeping only a pending-rebind flag. Its View-only constructor runs mapBindings and passes 20
 * cast slots to the base constructor. It then casts all 31 mapped slots again into locals so any
 * type mismatch fails construction. Next it clears the root's tag, tags the root with this binding
 * and sets the flag to 1 before requesting a rebind. The flag is guarded by the instance lock:
 * executeBindings clears it, and hasPendingBindings reports it as pending when nonzero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import obnefen.iboxt.base.view.CustomSpinner;
import obnefen.iboxt.base.view.LiveVerticalGridView;

public final class LiveVerticalSpinnerLandscapeBinding extends LiveVerticalSpinnerBindingBase {
    /**
     * 31 entries cover slots 1 to 31. Slot 0 has no entry, and the constructor reads it as the
     * root ConstraintLayout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The -1 from the initializer never survives construction, because the constructor body sets 1
     * after the superclass constructor returns.
     */
    public long mDirtyFlags = -1L;

    static {
        // Slot indexes must stay below the 32 passed to mapBindings. Slot 30 uses a different id here than
        // in the portrait table.
        sViewsWithIds.put(2131427785, 1);
        sViewsWithIds.put(2131427790, 2);
        sViewsWithIds.put(2131428384, 3);
        sViewsWithIds.put(2131427766, 4);
        sViewsWithIds.put(2131428310, 5);
        sViewsWithIds.put(2131428382, 6);
        sViewsWithIds.put(2131427768, 7);
        sViewsWithIds.put(2131427767, 8);
        sViewsWithIds.put(2131428383, 9);
        sViewsWithIds.put(2131428108, 10);
        sViewsWithIds.put(2131428278, 11);
        sViewsWithIds.put(2131427836, 12);
        sViewsWithIds.put(2131428309, 13);
        sViewsWithIds.put(2131427786, 14);
        sViewsWithIds.put(2131427787, 15);
        sViewsWithIds.put(2131428307, 16);
        sViewsWithIds.put(2131428305, 17);
        sViewsWithIds.put(2131428308, 18);
        sViewsWithIds.put(2131428303, 19);
        sViewsWithIds.put(2131428147, 20);
        sViewsWithIds.put(2131427569, 21);
        sViewsWithIds.put(2131427865, 22);
        sViewsWithIds.put(2131427789, 23);
        sViewsWithIds.put(2131427714, 24);
        sViewsWithIds.put(2131427410, 25);
        sViewsWithIds.put(2131427590, 26);
        sViewsWithIds.put(2131427857, 27);
        sViewsWithIds.put(2131427488, 28);
        sViewsWithIds.put(2131427483, 29);
        sViewsWithIds.put(2131428119, 30);
        sViewsWithIds.put(2131428180, 31);
    }

    /**
     * Example: the view whose id is mapped to 30 lands in bindings[30] and becomes channelGrid. If
     * no such view exists, the slot stays null and so does the field.
     */
    public LiveVerticalSpinnerLandscapeBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 32, null, sViewsWithIds));
    }

    private LiveVerticalSpinnerLandscapeBinding(View view, Object[] bindings) {
        // Argument order follows LiveVerticalSpinnerBindingBase's constructor. bindings[31] is the
        // thirteenth argument and becomes sortSpinner, and bindings[30] is the eleventh and
        // becomes channelGrid.
        super(view, (TextView) bindings[25], (TextView) bindings[21], (TextView) bindings[26], (TextView) bindings[24],
                (ImageView) bindings[1], (ImageView) bindings[14], (ImageView) bindings[15], (ImageView) bindings[12],
                (LinearLayout) bindings[22], (LiveVerticalGridView) bindings[10], (LiveVerticalGridView) bindings[30],
                (ScrollView) bindings[20], (CustomSpinner) bindings[31], (TextView) bindings[11], (TextView) bindings[19],
                (TextView) bindings[17], (TextView) bindings[16], (TextView) bindings[18], (TextView) bindings[13],
                (TextView) bindings[5]);
        // Views the base class does not keep are still cast, which checks their types.
        TextView firstText = (TextView) bindings[25];
        // Slots 29 and 28 must be AppCompatButton views even though the base keeps no button
        // field.
        AppCompatButton firstButton = (AppCompatButton) bindings[29];
        AppCompatButton secondButton = (AppCompatButton) bindings[28];
        TextView secondText = (TextView) bindings[21];
        TextView thirdText = (TextView) bindings[26];
        TextView fourthText = (TextView) bindings[24];
        // Guideline casts cover slots 4, 8 and 7 here and 6, 9 and 3 below. A different view type
        // in any of them throws ClassCastException.
        Guideline firstGuideline = (Guideline) bindings[4];
        Guideline secondGuideline = (Guideline) bindings[8];
        Guideline thirdGuideline = (Guideline) bindings[7];
        ImageView firstImage = (ImageView) bindings[1];
        ImageView secondImage = (ImageView) bindings[14];
        ImageView thirdImage = (ImageView) bindings[15];
        ImageView extraImage = (ImageView) bindings[23];
        ImageView otherImage = (ImageView) bindings[2];
        ImageView fourthImage = (ImageView) bindings[12];
        LinearLayout extraLayout = (LinearLayout) bindings[27];
        LinearLayout linearLayout = (LinearLayout) bindings[22];
        LiveVerticalGridView firstGrid = (LiveVerticalGridView) bindings[10];
        LiveVerticalGridView secondGrid = (LiveVerticalGridView) bindings[30];
        ScrollView scrollView = (ScrollView) bindings[20];
        CustomSpinner spinner = (CustomSpinner) bindings[31];
        TextView fifthText = (TextView) bindings[11];
        TextView sixthText = (TextView) bindings[19];
        TextView seventhText = (TextView) bindings[17];
        TextView eighthText = (TextView) bindings[16];
        TextView ninthText = (TextView) bindings[18];
        TextView tenthText = (TextView) bindings[13];
        TextView eleventhText = (TextView) bindings[5];
        Guideline fourthGuideline = (Guideline) bindings[6];
        Guideline fifthGuideline = (Guideline) bindings[9];
        Guideline sixthGuideline = (Guideline) bindings[3];
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Binds this object to the root after the root's plain tag is cleared, so the binding can
        // be found from the view.
        setRootTag(view);
        // The same steps as invalidateAll, done inline: set the flag under the lock, then request
        // the rebind outside it.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Only resets the flag; no view is updated.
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
     * A nonzero flag means pending. The result is computed under the lock and returned after it.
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
     * The rebind it schedules ends in executeBindings, which resets the flag to 0.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Every variable id is refused and nothing is stored.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * The base registers no observable fields, so no change is ever reported.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
