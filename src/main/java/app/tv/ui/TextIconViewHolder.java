/*
 * Holds an icon and a text label for one row; the creating adapter fills both fields after
 * construction.
 */
package app.tv.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextIconViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView label;

    public TextIconViewHolder(View view){
        super(view);
    }
}
