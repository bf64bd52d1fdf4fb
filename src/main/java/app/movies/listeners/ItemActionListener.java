/*
 * Relays a poster row's three-argument callback to the category adapter's select handler, adding
 * the row position captured when the row was bound; the arguments are cast to item position, a
 * flag and the item model.
 */
package app.movies.listeners;

import listeners.CategoryClickListener;

import obnefen.iboxt.models.BaseModel;

public final class ItemActionListener implements CategoryClickListener {
    public final CategoryAdapter owner;
    public final int position;

    public ItemActionListener(CategoryAdapter categoryAdapter, int position) {
        this.owner = categoryAdapter;
        this.position = position;
    }

    @Override
    public final void accept(Object first, Object second, Object third) {
        Integer itemPosition = (Integer) first;
        Boolean isClick = (Boolean) second;
        BaseModel baseModel = (BaseModel) third;
        this.owner.onSelectCallback.handleResult(this.position, itemPosition, isClick, baseModel);
    }
}
