package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import obnefen.iboxt.base.view.LiveVerticalGridView;

/**
 * Typed views of the live TV layout (R.layout.fragment_epg_channel), set once through the
 * constructor; LivePlayerBinding fills them from the inflated view.
 */
public abstract class ChannelFragmentBinding extends ViewDataBinding {
    /** EPG button (R.id.btn_favorite). */
    public final AppCompatButton epgButton;
    /** Favourite button (R.id.btn_channel_favorite). */
    public final AppCompatButton favoriteButton;
    /** Category search field. */
    public final EditText categorySearchField;
    /** Channel search field. */
    public final EditText channelSearchField;
    /** Info panel shown over the player; its children are looked up by id. */
    public final View infoPanel;
    /** Layout holding the guidelines that the fullscreen switch moves. */
    public final ConstraintLayout transitionLayout;
    /** Placeholder shown when the stream fails. */
    public final ImageView placeholderImage;
    /** Favourite icon of the highlighted channel. */
    public final ImageView favoriteIcon;
    /** Layout around the player. */
    public final ConstraintLayout playerLayout;
    /**
     * The media3 view that the live stream renders into.
     */
    public final PlayerView playerView;
    /** Category grid. */
    public final LiveVerticalGridView categoryGrid;
    /** Channel grid. */
    public final LiveVerticalGridView channelGrid;
    /** Short EPG list of the current channel. */
    public final RecyclerView programList;
    /** "Live" title. */
    public final TextView liveLabel;
    /** Name of the playing channel. */
    public final TextView channelNameView;
    /** Channel number typed with the digit keys. */
    public final TextView channelNumberLabel;

    /**
     * Views are handed in rather than looked up, so a null argument leaves that field null for
     * good. The argument order must match the fields.
     */
    public ChannelFragmentBinding(View view, AppCompatButton epgButton, AppCompatButton favoriteButton,
            EditText categorySearchField, EditText channelSearchField, View infoPanel, ConstraintLayout transitionLayout,
            ImageView placeholderImage, ImageView favoriteIcon, ConstraintLayout playerLayout, PlayerView playerView,
            LiveVerticalGridView categoryGrid, LiveVerticalGridView channelGrid, RecyclerView programList,
            TextView liveLabel, TextView channelNameView, TextView channelNumberLabel) {
        // There is no binding component and there are no local observable fields, so nothing is
        // observed for changes.
        super(null, view, 0);
        this.epgButton = epgButton;
        this.favoriteButton = favoriteButton;
        this.categorySearchField = categorySearchField;
        this.channelSearchField = channelSearchField;
        this.infoPanel = infoPanel;
        this.transitionLayout = transitionLayout;
        this.placeholderImage = placeholderImage;
        this.favoriteIcon = favoriteIcon;
        this.playerLayout = playerLayout;
        this.playerView = playerView;
        this.categoryGrid = categoryGrid;
        this.channelGrid = channelGrid;
        this.programList = programList;
        this.liveLabel = liveLabel;
        this.channelNameView = channelNameView;
        this.channelNumberLabel = channelNumberLabel;
    }
}
