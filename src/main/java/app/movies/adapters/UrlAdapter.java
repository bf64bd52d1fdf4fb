/*
 * Lists url entries followed by one extra header row at the end. getItemCount adds that row,
 * getItemViewType gives it type 0, and the two bind branches attach AppUrlClickListener in header
 * or item mode so that clicks reach listener. selectedIndex picks which item shows its check mark.
 */
package app.movies.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.channel.ActionDispatcher;
import views.FragmentOps;
import obnefen.iboxt.R;
import obnefen.iboxt.models.AppInfoModel;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

public final class UrlAdapter extends RecyclerView.Adapter {
    public ActionDispatcher listener;
    public String header;
    public List urls;
    /**
     * Nothing in this class sets it, so it starts at 0 and the first url shows as checked until a
     * caller changes it.
     */
    public int selectedIndex;

    @Override public final int getItemCount() {
        List list = this.urls;
        if (list == null) {
            return 0;
        }
        // A null list shows nothing, not even the header; an empty list shows only the header row.
        return list.size() + 1;
    }

    // The extra last row is the header row
    @Override public final int getItemViewType(int position) {
        // With three urls there are four rows: positions 0 to 2 are type 1 and position 3 is type
        // 0. urls is read without a null check, which holds because a null list produces no rows
        // to ask about.
        return position == this.urls.size() ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        // Branches on the type the holder was created with, which matches getItemViewType for this
        // position.
        switch (itemHolder.getItemViewType()) {
            case 0 -> {
                HeaderHolder holder = (HeaderHolder) itemHolder;
                holder.label.setText(this.header);
                holder.itemView.setOnClickListener(new AppUrlClickListener(this, position, 0));
                holder.itemView.setOnFocusChangeListener(new FocusListener(this, position, holder, 1));
                return;
            }
            case 1 -> {
                UrlItemHolder holder = (UrlItemHolder) itemHolder;
                AppInfoModel.UrlModel urlModel = (AppInfoModel.UrlModel) this.urls.get(position);
                holder.titleView.setText(urlModel.getName());
                // Both visibility states are set because a reused item row would otherwise keep
                // its old check mark.
                if (this.selectedIndex == position) {
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.checkView.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(new AppUrlClickListener(this, position, 1));
                holder.itemView.setOnFocusChangeListener(new FocusListener(this, position, holder, 2));
                return;
            }
        }
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        switch (viewType) {
            case 0 -> {
                View view = FragmentOps.inflate(container, R.layout.item_playlist_add, container, false);
                return new HeaderHolder(view);
            }
            default -> {
                View view = FragmentOps.inflate(container, R.layout.item_playlist, container, false);
                UrlItemHolder holder = new UrlItemHolder(view);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.checkView = (ImageView) view.findViewById(R.id.img_playlist_check);
                holder.iconView = (ImageView) view.findViewById(R.id.img_playlist_icon);
                return holder;
            }
        }
    }

}
