package app.tv.ui;

import android.view.View;
import android.widget.ImageView;

import recycler.ItemHolder;

/**
 * Row holder for type 1 logo buttons, which have an icon and no label.
 */
public final class IconViewHolder extends ItemHolder {
    public ImageView icon;

    public IconViewHolder(View view){
        super(view);
    }
}
