/*
 * Feeds a grid whose rows may be channels, catch-up dates, seasons or credits, each with its own
 * layout and holder. getItemViewType picks the kind from the item's class, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills the row and attaches fresh click, focus
 * and long-press or touch listeners. selectedIndex is shared state: setItems, selectItem and the
 * date focus handler change or read it, and binding colours that row.
 */
package app.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.ChannelActionHandler;
import app.movies.adapters.DetailViewHolder;
import app.movies.adapters.FocusListener;
import app.movies.adapters.FrameViewHolder;
import app.movies.adapters.MovieCreditFocusListener;
import app.movies.adapters.MovieCreditTouchListener;
import app.movies.adapters.MovieViewHolder;
import app.tv.ui.ClickCallback;
import app.tv.ui.ItemFocusListener;

import imaging.ImageLoader;

import listeners.CategoryClickListener;

import obnefen.iboxt.R;
import obnefen.iboxt.models.CatchupModel;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.MovieCreditModel;
import obnefen.iboxt.models.Season;

import java.util.List;

/**
 * One grid adapter for four kinds of rows, chosen by the item class: channels (live TV, catch-up,
 * channel search), catch-up dates, series seasons and the films of a cast member. The row at
 * selectedIndex is drawn as selected; -1 marks none. Clicks and focus go to listener, whose type
 * depends on the rows: ChannelActionHandler for channels, CategoryClickListener for dates,
 * EpisodeListener for seasons, the credit screen for credits.
 */
public final class ChannelGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns these values, and both onCreateViewHolder and onBindViewHolder
     * switch on them. A new row kind needs a constant and a case in all three.
     */
    public static final int TYPE_CHANNEL = 0;
    public static final int TYPE_DATE = 1;
    public static final int TYPE_SEASON = 2;
    public static final int TYPE_CREDIT = 3;

    public final Context context;
    /**
     * getItemCount treats null as zero rows, so the grid asks no other method about a null list.
     */
    public List items;
    /**
     * -1 equals RecyclerView.NO_POSITION. No row has that position, so no row is drawn as
     * selected, and selectItem skips repainting an old row.
     */
    public int selectedIndex;
    public final Object listener;

    /** Channel rows. */
    public ChannelGridAdapter(Context context, List channels, int selectedIndex, Object listener) {
        this.context = context;
        this.items = channels;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    /** Date, season or credit rows, nothing selected yet. */
    public ChannelGridAdapter(Context context, List items, Object listener) {
        this(context, items, -1, listener);
    }

    /** Replaces the rows and the selected row, then redraws everything. */
    public void setItems(int selectedIndex, List items) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        // The whole grid is redrawn because both the rows and the selection may have changed
        // together.
        notifyDataSetChanged();
    }

    /** Moves the selection mark, redrawing the old and the new row. */
    public void selectItem(int position) {
        int previous = selectedIndex;
        selectedIndex = position;
        // With no earlier selection there is no old row to repaint. Example: moving from 3 to 5
        // redraws rows 3 and 5; moving from -1 to 5 redraws only row 5.
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in this order, and anything that is not a channel, date or season is
        // treated as a credit. The list must therefore hold only these four classes, or the cast
        // in onBindViewHolder fails.
        Object item = items.get(position);
        if (item instanceof EPGChannel) {
            return TYPE_CHANNEL;
        } else if (item instanceof CatchupModel) {
            return TYPE_DATE;
        } else if (item instanceof Season) {
            return TYPE_SEASON;
        }
        return TYPE_CREDIT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_CHANNEL: {
                View view = inflater.inflate(R.layout.item_grid_channel, parent, false);
                DetailViewHolder holder = new DetailViewHolder(view);
                // The channel layout's views go into the holder's generic slots: the logo into
                // iconView, the favourite star into logoView and the lock into badgeView.
                holder.iconView = view.findViewById(R.id.row_channel_logo);
                holder.titleView = view.findViewById(R.id.row_channel_name);
                holder.logoView = view.findViewById(R.id.row_channel_favorite);
                holder.badgeView = view.findViewById(R.id.row_channel_lock);
                return holder;
            }
            case TYPE_DATE:
            case TYPE_SEASON:
                // Dates and seasons share one text layout and holder; only their binding differs.
                return new FrameViewHolder(inflater.inflate(R.layout.item_grid_text, parent, false));
            default:
                return new MovieViewHolder(inflater.inflate(R.layout.item_grid_credit, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Recomputed on every bind, so a holder recycled to another position gains or loses the
        // selected look correctly.
        boolean selected = position == selectedIndex;
        switch (getItemViewType(position)) {
            case TYPE_CHANNEL: {
                EPGChannel channel = (EPGChannel) item;
                DetailViewHolder row = (DetailViewHolder) holder;
                // Number and name are joined by two spaces. Example: channel 12 named News shows
                // as "12  News".
                row.titleView.setText(channel.getNum() + "  " + channel.getName());
                row.titleView.setTextColor(context.getResources().getColor(selected ? R.color.live_selected : R.color.white));
                // GONE rather than INVISIBLE, so an unset star or lock takes no space in the row.
                row.logoView.setVisibility(channel.is_favorite() ? View.VISIBLE : View.GONE);
                row.badgeView.setVisibility(channel.is_locked() ? View.VISIBLE : View.GONE);
                ImageLoader.loadImage(context, row.iconView, channel.getStream_icon(), R.drawable.test, R.drawable.test);
                // Listeners are replaced on each bind; otherwise a recycled holder would keep the
                // previous row's position and item.
                row.itemView.setOnClickListener(new ClickCallback(this, position, channel, 11));
                row.itemView.setOnFocusChangeListener(new ItemFocusListener(this, row, position, channel, 7));
                // A long press toggles the favourite flag of the channel (no click, favourite action).
                row.itemView.setOnLongClickListener(v -> {
                    ((ChannelActionHandler) listener).handleResult(channel, position, false, true);
                    return true;
                });
                return;
            }
            case TYPE_DATE: {
                CatchupModel date = (CatchupModel) item;
                FrameViewHolder row = (FrameViewHolder) holder;
                row.title.setText(date.getName() + "\n" + date.getDayofweek());
                // Unselected dates get a transparent background, which clears a focus frame left
                // on a recycled holder.
                row.frame.setBackgroundResource(selected ? R.color.live_selected : android.R.color.transparent);
                row.itemView.setOnClickListener(new ClickCallback(this, position, date, 4));
                row.itemView.setOnFocusChangeListener(new FocusListener(this, row, position, 0));
                return;
            }
            case TYPE_SEASON: {
                Season season = (Season) item;
                FrameViewHolder row = (FrameViewHolder) holder;
                row.title.setText(season.getName());
                row.frame.setBackgroundResource(selected ? R.color.live_selected : android.R.color.transparent);
                row.itemView.setOnClickListener(new ClickCallback(this, position, season, 16));
                row.itemView.setOnFocusChangeListener(new ItemFocusListener(this, row, position, season, 12));
                return;
            }
            default: {
                MovieCreditModel credit = (MovieCreditModel) item;
                MovieViewHolder row = (MovieViewHolder) holder;
                row.titleView.setText(credit.getTitle());
                ImageLoader.loadImage(context, row.iconView, credit.getPoster_path(), R.drawable.test, R.drawable.test);
                row.itemView.setOnClickListener(new ClickCallback(this, position, credit, 7));
                // Credit rows take a touch listener as well as a focus listener, unlike the other
                // kinds.
                row.itemView.setOnFocusChangeListener(new MovieCreditFocusListener(this, row, credit, position));
                row.itemView.setOnTouchListener(new MovieCreditTouchListener(this, row, credit, position));
            }
        }
    }

    /**
     * Focus on a date row: the row is framed while focused, and the listener is told of the
     * focused date (not a click).
     */
    public void onItemFocusChanged(FrameViewHolder holder, int position, boolean hasFocus) {
        // The listener is cast to CategoryClickListener here, so this is only valid for an adapter
        // built with date rows.
        if (hasFocus) {
            holder.frame.setBackgroundResource(R.drawable.live_focus_frame);
            ((CategoryClickListener) listener).accept(items.get(position), position, false);
        } else {
            // Losing focus restores the background that onBindViewHolder would give, so a selected
            // date keeps its fill and the others go transparent.
            holder.frame.setBackgroundResource(position == selectedIndex ? R.color.live_selected : android.R.color.transparent);
        }
    }
}
