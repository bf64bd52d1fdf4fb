package app.movies.listeners;

import listeners.CategoryClickListener;

import obnefen.iboxt.models.BaseModel;

/**
 * Passes a poster selection up to the adapter's select callback, adding the row position fixed at
 * creation.
 */
public final class ItemActionListener implements CategoryClickListener {
    public final CategoryAdapter owner;
    public final int position;

    public ItemActionListener(CategoryAdapter categoryAdapter, int i) {
        this.owner = categoryAdapter;
        this.position = i;
    }

    @Override
    public final void accept(Object obj, Object obj2, Object obj3) {
        Integer num = (Integer) obj;
        Boolean bool = (Boolean) obj2;
        BaseModel baseModel = (BaseModel) obj3;
        this.owner.onSelectCallback.handleResult(Integer.valueOf(this.position), num, bool, baseModel);
    }
}
