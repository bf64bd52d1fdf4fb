/*
 * Drives several lists from one adapter: cast members with round photos, a checklist, channel
 * search results, series and movie posters, and settings rows with a badge. Every method casts
 * data, checked and selection to the types the chosen viewType expects, then creates or binds the
 * matching holder. Rows get focus and click listeners, and search rows also get touch listeners;
 * these listeners receive this adapter, the item and its position. The three-argument constructor
 * sets up the checklist directly; other modes rely on the caller filling the public fields after
 * construction.
 */
package app.movies.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import app.iptv.CategoryHelper;
import com.bumptech.glide.Glide;
import app.iptv.LabelIndex;
import app.tv.ui.ClickCallback;
import app.tv.ui.ItemFocusListener;
import kotlin.jvm.functions.Function2;
import views.FragmentOps;
import focus.CheckFocusListener;
import imaging.ImageLoader;
import obnefen.iboxt.R;
import listing.IndexClickListener;

import obnefen.iboxt.models.CastModel;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.recyclerview.widget.RecyclerView;

// One adapter for several lists; viewType picks the layout and the binding.
public final class MediaAdapter extends RecyclerView.Adapter {
    /**
     * Chosen once at construction; all four adapter methods switch on it, so holder types and
     * field meanings must agree for the same value.
     */
    public final int viewType;
    /**
     * A Context for types 0, 2, 3 and 4, the String array of labels for type 1, and an ArrayList
     * of LabelIndex for the default case.
     */
    public Object data;
    /**
     * For viewType 1 a boolean array indexed in step with the String array in data; for the
     * other types the listener that the rows report to.
     */
    public Object checked;
    /**
     * A List of items for 0 to 4, the Function2 callback for 1, and the currently selected label
     * String for the default case.
     */
    public Object selection;

    /**
     * Leaves all three fields null; getItemCount treats that as empty for types 0 and 2 to 4, but
     * not for type 1 or the default case.
     */
    public MediaAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                List list = (List) this.selection;
                return list == null ? 0 : list.size();
            case 1:
                // The row count follows the labels, so checked needs at least as many entries or
                // binding a row past its end throws.
                return ((String[]) this.data).length;
            case 2:
                List list2 = (List) this.selection;
                return list2 == null ? 0 : list2.size();
            case 3:
                List list3 = (List) this.selection;
                return list3 == null ? 0 : list3.size();
            case 4:
                List list4 = (List) this.selection;
                return list4 == null ? 0 : list4.size();
            default:
                // The default case reads data with no null check, so it must be set before the
                // list lays out.
                return ((ArrayList) this.data).size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        View view;
        View itemView;
        View.OnFocusChangeListener itemFocusListener;
        View.OnClickListener itemViewClickListener;
        switch (this.viewType) {
            case 0:
                TitleViewHolder titleViewHolder = (TitleViewHolder) itemHolder;
                CastModel castModel = (CastModel) ((List) this.selection).get(position);
                // A null or empty profile_path falls back to the placeholder resource, which is
                // also cropped to a circle.
                if (castModel.getProfile_path() == null || castModel.getProfile_path().isEmpty()) {
                    Glide.with((Context) this.data).load(R.drawable.bg_cast_placeholder).circleCrop().into(titleViewHolder.iconView);
                } else {
                    // The image address is the CategoryHelper.secretG prefix followed by the
                    // profile path.
                    String TMDB_IMG = CategoryHelper.secretG;
                    // The placeholder shows while loading and again if the load fails.
                    Glide.with((Context) this.data).load(TMDB_IMG + castModel.getProfile_path()).placeholder(R.drawable.bg_cast_placeholder).circleCrop().error(R.drawable.bg_cast_placeholder).into(titleViewHolder.iconView);
                }
                titleViewHolder.titleView.setText(castModel.getName());
                // ItemFocusListener code 2 and ClickCallback code 3 get the cast model and
                // position; the click listener is attached after the switch.
                itemFocusListener = new ItemFocusListener(this, castModel, position, titleViewHolder, 2);
                itemView = titleViewHolder.itemView;
                itemView.setOnFocusChangeListener(itemFocusListener);
                itemViewClickListener = new ClickCallback(this, castModel, position, 3);
                break;
            case 1:
                CheckedTextHolder checkedTextHolder = (CheckedTextHolder) itemHolder;
                checkedTextHolder.checkedText.setText(((String[]) this.data)[position]);
                // The check state comes from the parallel boolean array, so a recycled holder
                // shows the right state for its new row.
                checkedTextHolder.checkedText.setChecked(((boolean[]) this.checked)[position]);
                itemViewClickListener = new IndexClickListener(this, position, 2);
                itemView = checkedTextHolder.itemView;
                itemView.setOnClickListener(itemViewClickListener);
                itemFocusListener = new CheckFocusListener(2, checkedTextHolder);
                itemView.setOnFocusChangeListener(itemFocusListener);
                // Returning here skips the shared setOnClickListener after the switch, because
                // this branch has already set both listeners.
                return;
            case 2:
                ChannelViewHolder channelViewHolder = (ChannelViewHolder) itemHolder;
                EPGChannel epgChannel = (EPGChannel) ((List) this.selection).get(position);
                channelViewHolder.nameView.setText(epgChannel.getName());
                // Channel logos are requested at 80 by 80, with the same placeholder used for
                // loading and for errors.
                ImageLoader.loadImage((Context) this.data, channelViewHolder.logoView, epgChannel.getStream_icon(), R.drawable.img_logo_placeholder, R.drawable.img_logo_placeholder, 80, 80, 12);
                view = channelViewHolder.itemView;
                view.setOnFocusChangeListener(new ItemFocusListener(this, channelViewHolder, epgChannel, position, 8));
                view.setOnClickListener(new ClickCallback(this, epgChannel, position, 12));
                // Search rows also get a HighlightTouchListener, with code 0 for channels, 1 for
                // series and 2 for movies.
                view.setOnTouchListener(new HighlightTouchListener(this, channelViewHolder, epgChannel, position, 0));
                return;
            case 3:
                SeriesViewHolder seriesViewHolder = (SeriesViewHolder) itemHolder;
                SeriesModel seriesModel = (SeriesModel) ((List) this.selection).get(position);
                seriesViewHolder.titleView.setText(seriesModel.getName());
                // Posters use separate placeholder and error images, unlike channel logos.
                ImageLoader.loadImage((Context) this.data, seriesViewHolder.posterView, seriesModel.getStream_icon(), R.drawable.img_poster_placeholder, R.drawable.img_poster_error);
                view = seriesViewHolder.itemView;
                view.setOnFocusChangeListener(new ItemFocusListener(this, seriesViewHolder, seriesModel, position, 9));
                view.setOnClickListener(new ClickCallback(this, seriesModel, position, 13));
                view.setOnTouchListener(new HighlightTouchListener(this, seriesViewHolder, seriesModel, position, 1));
                return;
            case 4:
                MovieViewHolder movieViewHolder = (MovieViewHolder) itemHolder;
                MovieModel movieModel = (MovieModel) ((List) this.selection).get(position);
                movieViewHolder.titleView.setText(movieModel.getName());
                ImageLoader.loadImage((Context) this.data, movieViewHolder.iconView, movieModel.getStreamIcon(), R.drawable.img_poster_placeholder, R.drawable.img_poster_error);
                view = movieViewHolder.itemView;
                view.setOnFocusChangeListener(new ItemFocusListener(this, movieViewHolder, movieModel, position, 11));
                view.setOnClickListener(new ClickCallback(this, movieModel, position, 15));
                view.setOnTouchListener(new HighlightTouchListener(this, movieViewHolder, movieModel, position, 2));
                return;
            default:
                SettingsRowHolder rowHolder = (SettingsRowHolder) itemHolder;
                // LabelIndex.index is used as the drawable resource id for the row icon.
                rowHolder.iconView.setImageResource(((LabelIndex) ((ArrayList) this.data).get(position)).index);
                rowHolder.titleView.setText(((LabelIndex) ((ArrayList) this.data).get(position)).label);
                // The badge marks the entry whose label matches the current selection.
                if (Objects.equals((String) this.selection, ((LabelIndex) ((ArrayList) this.data).get(position)).label)) {
                    // The badge is View.VISIBLE or View.GONE, so a hidden badge takes no space.
                    rowHolder.badgeView.setVisibility(View.VISIBLE);
                } else {
                    rowHolder.badgeView.setVisibility(View.GONE);
                }
                // Settings rows report focus through SettingsRowFocusListener and clicks through
                // IndexClickListener code 5.
                itemFocusListener = new SettingsRowFocusListener(this, position);
                itemView = rowHolder.itemView;
                itemView.setOnFocusChangeListener(itemFocusListener);
                itemViewClickListener = new IndexClickListener(this, position, 5);
                break;
        }
        // Only cast rows and settings rows reach this line; every other case returns after
        // attaching its own listeners.
        itemView.setOnClickListener(itemViewClickListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.viewType) {
            case 0:
                View view = FragmentOps.inflate(viewGroup, R.layout.item_cast, viewGroup, false);
                TitleViewHolder titleViewHolder = new TitleViewHolder(view);
                titleViewHolder.titleView = (TextView) view.findViewById(R.id.title);
                titleViewHolder.iconView = (ImageView) view.findViewById(R.id.image);
                return titleViewHolder;
            case 1:
                View view2 = FragmentOps.inflate(viewGroup, R.layout.item_check, viewGroup, false);
                CheckedTextHolder checkedTextHolder = new CheckedTextHolder(view2);
                checkedTextHolder.checkedText = (CheckedTextView) view2.findViewById(R.id.title);
                return checkedTextHolder;
            case 2:
                View view3 = FragmentOps.inflate(viewGroup, R.layout.item_search_channel, viewGroup, false);
                ChannelViewHolder channelViewHolder = new ChannelViewHolder(view3);
                channelViewHolder.nameView = (TextView) view3.findViewById(R.id.title);
                channelViewHolder.logoView = (ImageView) view3.findViewById(R.id.smalllogo);
                return channelViewHolder;
            case 3:
                View view4 = FragmentOps.inflate(viewGroup, R.layout.item_search_poster, viewGroup, false);
                SeriesViewHolder seriesViewHolder = new SeriesViewHolder(view4);
                seriesViewHolder.titleView = (TextView) view4.findViewById(R.id.title);
                seriesViewHolder.posterView = (ImageView) view4.findViewById(R.id.img_icon);
                return seriesViewHolder;
            case 4:
                // Series and movie results share the item_search_poster layout.
                return new MovieViewHolder(FragmentOps.inflate(viewGroup, R.layout.item_search_poster, viewGroup, false));
            default:
                View view5 = FragmentOps.inflate(viewGroup, R.layout.item_settings, viewGroup, false);
                SettingsRowHolder rowHolder = new SettingsRowHolder(view5);
                rowHolder.iconView = (ImageView) view5.findViewById(R.id.iconView);
                rowHolder.titleView = (TextView) view5.findViewById(R.id.labelName);
                rowHolder.badgeView = (ImageView) view5.findViewById(R.id.badgeView);
                return rowHolder;
        }
    }

    /**
     * Sets every checked flag to isChecked, then refreshes the list; the loop runs to the length
     * of data, so checked must be at least that long.
     */
    public void setAllChecked(boolean isChecked) {
        int i = 0;
        while (true) {
            String[] strArr = (String[]) this.data;
            if (i >= strArr.length) {
                break;
            }
            ((boolean[]) this.checked)[i] = isChecked;
            i++;
        }
        // A single notifyDataSetChanged after the loop rebinds every visible row, instead of
        // notifying each item.
        notifyDataSetChanged();
    }

    /**
     * items gives the row labels and states their initial checks; both arrays are kept by
     * reference, so later changes to them show on the next bind.
     */
    public MediaAdapter(String[] items, boolean[] states, Function2 callback) {
        this.viewType = 1;
        this.data = items;
        this.checked = states;
        this.selection = callback;
    }

    @Override
    public long getItemId(int position) {
        switch (this.viewType) {
            case 0:
            // Types 0 and 5 use the position as the id, and 5 is a settings list because every
            // other switch sends it to its default branch. Other types get RecyclerView's default
            // of NO_ID. Ids only take effect once stable ids are enabled on the adapter.
            case 5:
                return position;
            default:
                return super.getItemId(position);
        }
    }
}
