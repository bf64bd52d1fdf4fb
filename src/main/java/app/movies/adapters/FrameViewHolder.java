/*
 * Holds a grid cell's title text and frame view, looked up by id once at construction rather than
 * on every bind.
 */
package app.movies.adapters;

import android.view.View;
import android.widget.TextView;

import obnefen.iboxt.R;

import androidx.recyclerview.widget.RecyclerView;

public final class FrameViewHolder extends RecyclerView.ViewHolder {
    public final View frame;
    public final TextView title;

    public FrameViewHolder(View view) {
        super(view);
        this.title = (TextView) view.findViewById(R.id.textTitle);
        this.frame = view.findViewById(R.id.frame);
    }
}
