/*
 * Restyles a row in one of several TV lists when focus moves onto or off it and, on gain, reports
 * the row's model and position to a callback held by the owning adapter. Each instance is fixed at
 * construction with an adapter, a view holder, a model, a position and a kind, and onFocusChange
 * casts the adapter, holder and model to the types that kind expects. Most branches change scale,
 * background or a text view's selected state, with unfocused rows shrunk or given a plainer
 * background. Each branch's selection callback runs only on focus gain and gets Boolean.FALSE as
 * its flag, though kind 1 also reports two computed flags on every change.
 */
package app.tv.ui;

import app.channel.ActionDispatcher;
import app.channel.ChannelActionHandler;

import app.movies.adapters.CategoryAdapter;
import app.movies.adapters.CategoryViewHolder;
import app.movies.adapters.ChannelViewHolder;
import app.movies.adapters.DetailViewHolder;
import app.movies.adapters.EpisodeAdapter;
import app.movies.adapters.EpisodeItemHolder;
import app.movies.adapters.EpgAdapter;
import app.movies.adapters.EpgItemHolder;
import app.movies.adapters.CardViewHolder;
import app.movies.adapters.MediaAdapter;
import app.movies.adapters.MovieViewHolder;
import app.movies.adapters.SeriesViewHolder;
import app.movies.adapters.TitleViewHolder;

import app.movies.listeners.PosterAdapter;
import app.movies.listeners.PosterHolder;

import listeners.CategoryClickListener;

import android.view.View;

import iptv.series.ui.EpisodeListener;

import obnefen.iboxt.livetv.SelectionHandler;

import obnefen.iboxt.R;

import obnefen.iboxt.models.BaseModel;
import obnefen.iboxt.models.CastModel;
import obnefen.iboxt.models.CatchUpEpg;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.EpisodeModel;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.Season;
import obnefen.iboxt.models.SeriesModel;

import java.io.Serializable;

import app.grid.ChannelGridAdapter;

import androidx.recyclerview.widget.RecyclerView;

// Shared focus listener; kind selects which adapter/holder pair it serves.
public final class ItemFocusListener implements View.OnFocusChangeListener {
    /**
     * Values 0 to 11 each pick their own branch; any other value falls to the default season
     * branch.
     */
    public final int kind;
    /**
     * Its concrete class must match kind, since each branch casts it and a mismatch throws
     * ClassCastException on the first focus change.
     */
    public final RecyclerView.Adapter parent;
    /**
     * Final, so it keeps the position from bind time and is passed unchanged to every callback.
     */
    public final int position;
    /**
     * Holds the view holder for kinds 0, 1, 6, 7, 8, 9, 11 and the default branch, but the model
     * for kinds 2, 3, 4, 5 and 10.
     */
    public final Object data;
    /**
     * Holds whichever of holder or model data does not, per the split noted on data.
     */
    public final Object payload;

    /**
     * Always kind 1, with the holder stored in data and the model in payload.
     */
    public ItemFocusListener(PosterAdapter parent,int pos,PosterHolder holder,BaseModel model){
        this.kind=1;
        this.parent=parent;
        this.position=pos;
        this.data=holder;
        this.payload=model;
    }

    /**
     * Callers must put holder and model in the slots the chosen kind reads; nothing checks this
     * until focus changes.
     */
    public ItemFocusListener(RecyclerView.Adapter parent,Object data,int pos,Object payload,int kind){
        this.kind=kind;
        this.parent=parent;
        this.data=data;
        this.position=pos;
        this.payload=payload;
    }

    /**
     * The Serializable type only picks this overload here; the value is stored as payload like in the
     * other constructors.
     */
    public ItemFocusListener(RecyclerView.Adapter parent,RecyclerView.ViewHolder data,Serializable payload,int position,int kind){
        // Holder lands in data and model in payload, matching the kinds that read the holder from
        // data.
        this.kind=kind;
        this.parent=parent;
        this.data=data;
        this.payload=payload;
        this.position=position;
    }

    @Override
    public final void onFocusChange(View view,boolean gained){
        switch(this.kind){
            case 0:
                // Kind 0 serves setting-button rows; the text style follows focus both ways, while
                // the entry is reported only on gain.
                TextIconViewHolder textHolder=(TextIconViewHolder) this.data;
                PlayerOptionsAdapter optionsAdapter=(PlayerOptionsAdapter) this.parent;
                optionsAdapter.applyFocusStyle(gained,textHolder);
                if(gained)
                    ((ActionDispatcher) optionsAdapter.subtitles).accept(this.position,(MenuEntry) this.payload,Boolean.FALSE);
                break;
            case 1:
                PosterAdapter posterAdapter=(PosterAdapter) this.parent;
                posterAdapter.getClass();
                // Example: row 0 gaining focus gives true, row 3 gaining gives false, and any row
                // losing focus gives false, so the flag is reset on loss.
                boolean first=gained&&this.position==0;
                posterAdapter.onFirstItemFocus.invoke(first);
                // This flag depends on the adapter's categoryIndex, not on this row's position.
                posterAdapter.onFirstRowFocus.invoke(gained&&posterAdapter.categoryIndex==0);
                PosterHolder posterHolder=(PosterHolder) this.data;
                // The view parameter is reused to point at the holder's item view rather than the
                // view that fired.
                view=posterHolder.itemView;
                if(gained){
                    view.setScaleX(1.0F);
                    view.setScaleY(1.0F);
                    posterAdapter.onItemSelect.accept(this.position,Boolean.FALSE,(BaseModel)this.payload);
                }else{
                    // Unfocused posters shrink to 95% so the focused one, at full size, stands
                    // out.
                    view.setScaleX(0.95F);
                    view.setScaleY(0.95F);
                }
                break;
            case 2:
                // Kind 2 reverses the usual slots: the holder comes from payload and the CastModel
                // from data.
                TitleViewHolder castHolder=(TitleViewHolder) this.payload;
                MediaAdapter castAdapter=(MediaAdapter) this.parent;
                if(gained){
                    ((ActionDispatcher) castAdapter.checked).accept((CastModel) this.data,this.position,Boolean.FALSE);
                    castHolder.iconView.setScaleX(1.0F);
                    view=castHolder.iconView;
                    view.setScaleY(1.0F);
                    view.setBackgroundResource(R.drawable.bord_data);
                }else{
                    castAdapter.getClass();
                    // Cast icons shrink to 90%, more than the 95% used by other kinds.
                    castHolder.iconView.setScaleX(0.9F);
                    view=castHolder.iconView;
                    view.setScaleY(0.9F);
                    view.setBackgroundResource(R.color.cart);
                }
                break;
            case 3:
                // Kind 3 also reads the holder from payload and the EpisodeModel from data.
                CardViewHolder cardHolder=(CardViewHolder)this.payload;
                EpisodeAdapter cardAdapter=(EpisodeAdapter) this.parent;
                if(gained){
                    ((EpisodeListener) cardAdapter.callback).onClick((EpisodeModel) this.data,this.position,Boolean.FALSE);
                    cardHolder.posterView.setBackgroundResource(R.drawable.ic_poster_background);
                    // A selected TextView is what lets marquee ellipsizing scroll a long title.
                    cardHolder.titleView.setSelected(true);

                }else{
                    cardAdapter.getClass();
                    cardHolder.posterView.setBackgroundResource(R.drawable.ic_poster);
                    cardHolder.titleView.setSelected(false);
                }
                break;
            case 4:
                // Same adapter class as kind 3, but its callback field is cast to ActionDispatcher
                // here, so it must hold the type that matches the kind in use.
                EpisodeItemHolder itemHolder=(EpisodeItemHolder) this.payload;
                EpisodeAdapter itemAdapter=(EpisodeAdapter) this.parent;
                view=itemHolder.itemView;
                if(gained){
                    ((ActionDispatcher) itemAdapter.callback).accept((EpisodeModel) this.data,this.position,Boolean.FALSE);
                    view.setBackgroundResource(R.drawable.ic_poster_background);
                }else{
                    itemAdapter.getClass();
                    view.setBackgroundResource(R.drawable.ic_poster);
                }
                break;
            case 5:
                // EPG entries change only their title's selected state; no scale or background is
                // touched.
                EpgItemHolder epgHolder=(EpgItemHolder) this.payload;
                EpgAdapter epgAdapter=(EpgAdapter) this.parent;
                if(gained){
                    ((CategoryClickListener) epgAdapter.listener).accept((CatchUpEpg) this.data,this.position,Boolean.FALSE);
                    epgHolder.titleText.setSelected(true);
                }else{
                    epgAdapter.getClass();
                    epgHolder.titleText.setSelected(false);
                }
                break;
            case 6:
                // Kind 6 reads the holder from data and toggles the name's selection; kind 10, on
                // the same adapter class, reads the holder from payload and changes only the
                // background.
                CategoryAdapter pickerAdapter=(CategoryAdapter) this.parent;
                pickerAdapter.getClass();
                CategoryViewHolder categoryHolder=(CategoryViewHolder) this.data;
                view=categoryHolder.itemView;
                if(gained){
                    CategoryClickListener clickListener=(CategoryClickListener) pickerAdapter.clickListener;
                    categoryHolder.nameView.setSelected(true);
                    clickListener.accept((CategoryModel) this.payload,this.position,Boolean.FALSE);
                    view.setBackgroundResource(R.drawable.ic_stroke_background);
                }else{
                    view.setBackgroundResource(android.R.color.transparent);
                    categoryHolder.nameView.setSelected(false);
                }
                break;
            case 7:
                // The channel grid callback takes two flags, both passed as FALSE.
                ChannelGridAdapter gridAdapter=(ChannelGridAdapter) this.parent;
                gridAdapter.getClass();
                DetailViewHolder detailHolder=(DetailViewHolder) this.data;
                view=detailHolder.itemView;
                if(gained){
                    view.setBackgroundResource(R.drawable.ic_stroke_background);
                    ((ChannelActionHandler) gridAdapter.listener).handleResult((EPGChannel) this.payload,this.position,Boolean.FALSE,Boolean.FALSE);
                    detailHolder.titleView.setSelected(true);
                }else{
                    view.setBackgroundResource(android.R.color.transparent);
                    detailHolder.titleView.setSelected(false);
                }
                break;
            case 8:
                // Only the loss branch sets a background; gaining focus leaves the current
                // background as it is.
                MediaAdapter channelAdapter=(MediaAdapter) this.parent;
                channelAdapter.getClass();
                ChannelViewHolder channelHolder=(ChannelViewHolder) this.data;
                view=channelHolder.itemView;
                if(gained){
                    view.setScaleX(1.0F);
                    view.setScaleY(1.0F);
                    channelHolder.nameView.setSelected(true);
                    ((CategoryClickListener) channelAdapter.checked).accept((EPGChannel) this.payload,this.position,Boolean.FALSE);
                }else{
                    view.setScaleX(0.95F);
                    view.setScaleY(0.95F);
                    channelHolder.nameView.setSelected(false);
                    view.setBackgroundResource(R.drawable.ic_card_background);
                }
                break;
            case 9:
                // Series rows scale and restyle the poster view, not the whole item view.
                MediaAdapter seriesAdapter=(MediaAdapter) this.parent;
                seriesAdapter.getClass();
                SeriesViewHolder seriesHolder=(SeriesViewHolder) this.data;
                if(gained){
                    seriesHolder.posterView.setScaleX(1.0F);
                    view=seriesHolder.posterView;
                    view.setScaleY(1.0F);
                    seriesHolder.titleView.setSelected(true);
                    view.setBackgroundResource(R.drawable.ic_poster_background);
                    ((CategoryClickListener) seriesAdapter.checked).accept((SeriesModel) this.payload,this.position,Boolean.FALSE);
                }else{
                    seriesHolder.posterView.setScaleX(0.95F);
                    view=seriesHolder.posterView;
                    view.setScaleY(0.95F);
                    seriesHolder.titleView.setSelected(false);
                    view.setBackgroundResource(R.drawable.ic_poster);
                }
                break;
            case 10:
                // The CategoryModel is read from data here, unlike kind 6.
                CategoryAdapter categoryAdapter=(CategoryAdapter) this.parent;
                categoryAdapter.getClass();
                view=((CategoryViewHolder) this.payload).itemView;
                if(gained){
                    ((CategoryClickListener) categoryAdapter.clickListener).accept((CategoryModel) this.data,this.position,Boolean.FALSE);
                    view.setBackgroundResource(R.drawable.ic_stroke_background);
                }else{
                    view.setBackgroundResource(android.R.color.transparent);
                }
                break;
            case 11:
                MediaAdapter movieAdapter=(MediaAdapter) this.parent;
                movieAdapter.getClass();
                // Same treatment as series rows, but the MovieModel is sent to the adapter's
                // checked callback.
                MovieViewHolder movieHolder=(MovieViewHolder) this.data;
                if(gained){
                    movieHolder.iconView.setScaleX(1.0F);
                    view=movieHolder.iconView;
                    view.setScaleY(1.0F);
                    movieHolder.titleView.setSelected(true);
                    view.setBackgroundResource(R.drawable.ic_poster_background);
                    ((CategoryClickListener) movieAdapter.checked).accept((MovieModel) this.payload,this.position,Boolean.FALSE);
                }else{
                    movieHolder.iconView.setScaleX(0.95F);
                    view=movieHolder.iconView;
                    view.setScaleY(0.95F);
                    movieHolder.titleView.setSelected(false);
                    view.setBackgroundResource(R.drawable.ic_poster);
                }
                break;
            default:
                // Reached for any kind outside 0 to 11; the holder is cast only to the base
                // ViewHolder, so any holder type works.
                RecyclerView.ViewHolder seasonHolder =(RecyclerView.ViewHolder)this.data;
                ChannelGridAdapter seasonAdapter=(ChannelGridAdapter) this.parent;
                seasonAdapter.getClass();
                view=seasonHolder.itemView;
                if(gained)
                    view.setBackgroundResource(R.color.menu);
                else
                    view.setBackgroundResource(R.color.cart);
                // Background is set first, then the Season is reported only on gain.
                if(gained)
                    ((EpisodeListener) seasonAdapter.listener).onClick((Season) this.payload,this.position,Boolean.FALSE);
                break;
        }
    }
}
