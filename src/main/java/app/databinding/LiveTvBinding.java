package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import obnefen.iboxt.R;

/**
 * Binding of the home screen (R.layout.live_tv): the backdrop of the focused item, the title of the
 * focused row and the list of category rows.
 */
public final class LiveTvBinding extends ViewDataBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.home_backdrop, 1);
        sViewsWithIds.put(R.id.home_category_title, 2);
        sViewsWithIds.put(R.id.home_category_list, 3);
    }

    public final ImageView backdropImage;
    public final TextView categoryTitle;
    public final RecyclerView categoryList;

    public LiveTvBinding(View view) {
        this(view, mapBindings(null, view, 4, null, sViewsWithIds));
    }

    private LiveTvBinding(View view, Object[] bindings) {
        super(null, view, 0);
        backdropImage = (ImageView) bindings[1];
        categoryTitle = (TextView) bindings[2];
        categoryList = (RecyclerView) bindings[3];
        setRootTag(view);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
