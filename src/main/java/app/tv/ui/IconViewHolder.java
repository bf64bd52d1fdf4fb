/*
 * Holds one row's icon view, which the creating adapter assigns after construction.
 */
package app.tv.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class IconViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;

    public IconViewHolder(View view){
        super(view);
    }
}
