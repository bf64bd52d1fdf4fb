/*
 * Lists the episodes of one season in one of three layouts chosen by the constructor's mode: cards
 * with a duration, poster tiles with an indicator, or poster tiles with a selected background.
 * onCreateViewHolder and onBindViewHolder switch on the same field, so each holder type only
 * reaches its own bind branch. context, episodes, seasonIndex and selectedPosition are public
 * fields that callers set before the list is shown. Every bind reads the "is_m3u" preference to
 * choose the poster source.
 */
package app.movies.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.tv.ui.ClickCallback;
import app.tv.ui.ItemFocusListener;
import views.FragmentOps;
import imaging.ImageLoader;

import obnefen.iboxt.R;
import obnefen.iboxt.models.EpisodeInfoModel;
import obnefen.iboxt.models.EpisodeModel;
import obnefen.iboxt.pages.series.SeriesPlayerActivity;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

public final class EpisodeAdapter extends RecyclerView.Adapter {
    /**
     * Fixed per adapter; getItemViewType isn't overridden, so every row uses this one layout.
     */
    public final int viewType;
    /**
     * Zero-based; labels add 1, so seasonIndex 1 with position 4 reads "S2 .E5".
     */
    public int seasonIndex;
    public List episodes;
    /**
     * The constructor leaves this at Java's default 0, so the first episode counts as selected
     * until a caller changes it.
     */
    public int selectedPosition;
    // An EpisodeListener, ActionDispatcher or ResultHandler, depending on the screen; readers cast it.
    public Object callback;
    /**
     * Must be set before binding because each bind reads shared preferences through it; mode 1
     * also needs it to be a SeriesPlayerActivity.
     */
    public Context context;

    public EpisodeAdapter(int mode) {
        this.viewType = mode;
    }

    @Override public final int getItemCount() {
        // Every mode counts the same list, and a null list means no rows.
        switch (viewType) {
            case 0 -> {
                List list = this.episodes;
                return list == null ? 0 : list.size();
            }
            case 1 -> {
                List list = this.episodes;
                return list == null ? 0 : list.size();
            }
            default -> {
                List list = this.episodes;
                return list == null ? 0 : list.size();
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        switch (viewType) {
            case 0 -> {
                CardViewHolder holder = (CardViewHolder) itemHolder;
                EpisodeModel model = (EpisodeModel) this.episodes.get(position);
                holder.subtitleView.setText(String.format("S%d .E%d", this.seasonIndex + 1, position + 1));
                holder.titleView.setText(model.getTitle());
                EpisodeInfoModel info = model.getInfo();

                // Duration "H:M[:S]" shown as "Hh Mm"
                String durationText = "0h 0m";
                // Only the first two colon-separated parts are read, so "1:45:00" gives "1h 45m"
                // and "0:50" gives "0h 50m". A missing info, a value without a colon or a
                // non-numeric part keeps the "0h 0m" default, because the parse exception is
                // swallowed.
                if (info != null) {
                    String duration = info.getDuration();
                    if (duration != null && !TextUtils.isEmpty(duration)) {
                        String[] parts = duration.split(":");
                        if (parts.length >= 2) {
                            try {
                                durationText = Integer.parseInt(parts[0]) + "h " + Integer.parseInt(parts[1]) + "m";
                            } catch (Throwable e) {
                            }
                        }
                    }
                }
                // The default text also marks the duration as unknown, so a real "0:00" duration
                // is hidden as well.
                if ("0h 0m".equals(durationText)) {
                    holder.infoView.setVisibility(View.GONE);
                } else {
                    holder.infoView.setVisibility(View.VISIBLE);
                    holder.infoView.setText(durationText);
                }

                // Poster URL resolution
                Context context = this.context;
                // The preference is read again on every bind; a failed read is ignored and counts
                // as false.
                SharedPreferences preferences = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
                boolean isM3u = false;
                try {
                    isM3u = preferences.getBoolean("is_m3u", false);
                } catch (Exception e) {
                }
                // An m3u source always uses the stream icon; otherwise the info's movie image is
                // used when info exists, and the stream icon when it doesn't.
                String posterUrl = isM3u ? model.getStream_icon()
                        : model.getInfo() != null ? model.getInfo().getMovie_image() : model.getStream_icon();

                // Loading is deferred to a pre-draw listener on the poster, so that the
                // view's size is known first.
                holder.posterView.getViewTreeObserver().addOnPreDrawListener(new PreDrawImageLoader(this, holder, posterUrl));
                // The last argument is the mode handed to ClickCallback or ItemFocusListener; each
                // layout passes its own value.
                holder.itemView.setOnClickListener(new ClickCallback(this, model, position, 5));
                holder.itemView.setOnFocusChangeListener(new ItemFocusListener(this, model, position, holder, 3));
                // The selected row requests focus while it is bound; the indicator is set in both
                // branches because holders are reused.
                if (this.selectedPosition == position) {
                    holder.itemView.requestFocus();
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }
                return;
            }
            case 1 -> {
                EpisodeItemHolder holder = (EpisodeItemHolder) itemHolder;
                EpisodeModel model = (EpisodeModel) this.episodes.get(position);
                holder.title.setText(String.format("S%d .E%d", this.seasonIndex + 1, position + 1));

                // Poster URL resolution
                Context context = (SeriesPlayerActivity) this.context;
                // This cast throws ClassCastException unless context is a SeriesPlayerActivity.
                SharedPreferences preferences = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
                boolean isM3u = false;
                try {
                    isM3u = preferences.getBoolean("is_m3u", false);
                } catch (Exception e) {
                }
                String posterUrl = isM3u ? model.getStream_icon()
                        : model.getInfo() != null ? model.getInfo().getMovie_image() : model.getStream_icon();

                // Load image
                ImageLoader.loadImage((SeriesPlayerActivity) this.context, holder.poster, posterUrl, R.drawable.bg_episode_placeholder, R.drawable.bg_episode_placeholder, 220, 110, 12);
                holder.itemView.setOnClickListener(new ClickCallback(this, model, position, 6));
                holder.itemView.setOnFocusChangeListener(new ItemFocusListener(this, model, position, holder, 4));
                if (this.selectedPosition == position) {
                    holder.itemView.requestFocus();
                    holder.indicator.setVisibility(View.VISIBLE);
                } else {
                    holder.indicator.setVisibility(View.GONE);
                }
                return;
            }
            default -> {
                ImageTextHolder holder = (ImageTextHolder) itemHolder;
                EpisodeModel model = (EpisodeModel) this.episodes.get(position);
                holder.title.setText(String.format("S%d .E%d", this.seasonIndex + 1, position + 1));

                // Poster URL resolution
                Context context = this.context;
                SharedPreferences preferences = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
                boolean isM3u = false;
                try {
                    isM3u = preferences.getBoolean("is_m3u", false);
                } catch (Exception e) {
                }
                String posterUrl = isM3u ? model.getStream_icon()
                        : model.getInfo() != null ? model.getInfo().getMovie_image() : model.getStream_icon();

                // Load image
                ImageLoader.loadImage(this.context, holder.poster, posterUrl, R.drawable.bg_episode_placeholder, R.drawable.bg_episode_placeholder, 220, 110, 12);
                holder.itemView.setOnClickListener(new ClickCallback(this, model, position, 8));
                // This mode has no focus listener, so the selected look comes only from the marker
                // drawable and background set here; the else branch clears both so a recycled tile
                // shows no stale selection.
                if (this.selectedPosition == position) {
                    holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_selected_marker, 0, 0, 0);
                    holder.itemView.requestFocus();
                    holder.itemView.setBackgroundResource(R.drawable.bg_tile_selected);
                } else {
                    holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.itemView.setBackgroundResource(R.drawable.bg_tile);
                }
                return;
            }
        }
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        // Switches on the adapter's mode, not on the viewType argument, which is always the
        // default 0 because getItemViewType isn't overridden.
        switch (this.viewType) {
            case 0 -> {
                View view = FragmentOps.inflate(container, R.layout.item_episode, container, false);
                CardViewHolder holder = new CardViewHolder(view);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.subtitleView = (TextView) view.findViewById(R.id.txt_episode_number);
                holder.iconView = (ImageView) view.findViewById(R.id.img_indicator);
                holder.posterView = (ImageView) view.findViewById(R.id.img_episode);
                holder.infoView = (TextView) view.findViewById(R.id.txt_episode_duration);
                return holder;
            }
            case 1 -> {
                // Modes 1 and 2 inflate the same tile layout but keep different views: only mode 1
                // looks up the indicator.
                View view = FragmentOps.inflate(container, R.layout.item_episode_tile, container, false);
                EpisodeItemHolder holder = new EpisodeItemHolder(view);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.poster = (ImageView) view.findViewById(R.id.img_episode);
                holder.indicator = (ImageView) view.findViewById(R.id.img_indicator);
                return holder;
            }
            default -> {
                View view = FragmentOps.inflate(container, R.layout.item_episode_tile, container, false);
                ImageTextHolder holder = new ImageTextHolder(view);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.poster = (ImageView) view.findViewById(R.id.img_episode);
                return holder;
            }
        }
    }

}
