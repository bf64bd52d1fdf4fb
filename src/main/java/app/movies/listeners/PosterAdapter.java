/*
 * Shows one category's stream items as poster tiles in a horizontal row; CategoryAdapter creates
 * one per bound row and sets all fields before attaching it. Each bind loads the poster and
 * installs click and focus listeners carrying the adapter, position and model, so events reach the
 * row's callbacks.
 */
package app.movies.listeners;

import android.view.View;
import android.view.ViewGroup;

import views.FragmentOps;

import io.realm.RealmResults;

import obnefen.iboxt.R;
import obnefen.iboxt.models.BaseModel;

import app.tv.ui.ClickCallback;
import app.tv.ui.ItemFocusListener;
import imaging.ImageLoader;
import androidx.recyclerview.widget.RecyclerView;

public final class PosterAdapter extends RecyclerView.Adapter {
    public int categoryIndex;
    public RealmResults items;
    public ItemActionListener onItemSelect;
    public ToggleCallback onFirstItemFocus;
    public ToggleCallback onFirstRowFocus;

    @Override
    public final int getItemCount() {
        // items has to be set before the adapter is attached, since it is read here unguarded.
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PosterHolder posterHolder = (PosterHolder) holder;
        BaseModel baseModel = (BaseModel) this.items.get(position);
        // Null or empty image URLs skip the loader and show the native_poster drawable directly.
        if (baseModel.getImage() != null && !baseModel.getImage().isEmpty()) {
            ImageLoader.loadImage(posterHolder.itemView.getContext(), posterHolder.poster, baseModel.getImage(), R.drawable.img_poster_placeholder,
                    R.drawable.native_poster, 134, 200, 8);
        } else {
            posterHolder.poster.setImageResource(R.drawable.native_poster);
        }
        // Listeners are set on every bind because holders are recycled between positions.
        posterHolder.itemView.setOnClickListener(new ClickCallback(this, position, baseModel, 2));
        posterHolder.itemView.setOnFocusChangeListener(new ItemFocusListener(this, position, posterHolder, baseModel));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = FragmentOps.inflate(viewGroup, R.layout.movies_channel, viewGroup, false);
        PosterHolder posterHolder = new PosterHolder(view);
        posterHolder.poster = view.findViewById(R.id.movieImage);
        return posterHolder;
    }
}
