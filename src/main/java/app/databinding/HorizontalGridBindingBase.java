/*
 * Holds 24 typed view references for a layout, filled once at construction and exposed as public
 * final fields. A subclass resolves the views and passes them in a fixed positional order, and the
 * constructor stores each argument into the field at the same position. It registers no observable
 * fields with ViewDataBinding and keeps no other state besides DEFAULT_VALUE.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import obnefen.iboxt.base.view.LiveHorizontalGridView;

public abstract class HorizontalGridBindingBase extends ViewDataBinding {
    /**
     * Assigned in the static block rather than at its declaration, so it is not a compile-time
     * constant. Other classes read it at run time instead of inlining the value 0.
     */
    public static final int DEFAULT_VALUE;
    public final TextView titleText;
    public final ImageButton backButton;
    public final AppCompatButton firstButton;
    public final AppCompatButton playButton;
    public final AppCompatButton warningFavoriteButton;
    public final TextView descriptionText;
    public final TextView yearText;
    public final TextView qualityText;
    public final ImageView backdropImage;
    public final ImageView secondImage;
    public final ImageView statusView;
    public final ImageView posterImage;
    public final ImageView favoriteBadge;
    public final LinearLayout genreLayout;
    public final LiveHorizontalGridView categoryGrid;
    public final LiveHorizontalGridView channelGrid;
    public final ScrollView scrollView;
    public final TextView seasonsText;
    public final TextView ageText;
    public final TextView ratingText;
    public final TextView castText;
    public final TextView directorText;
    public final TextView genreText;
    public final TextView plotText;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Arguments are stored purely by position. Swapping two arguments of the same type still
     * compiles but puts each view in the other's field, so callers must follow this exact order.
     */
    public HorizontalGridBindingBase(View view, TextView firstText, ImageButton imageButton,
            AppCompatButton firstButton, AppCompatButton secondButton, AppCompatButton thirdButton,
            TextView secondText, TextView thirdText, TextView fourthText, ImageView firstImage,
            ImageView secondImage, ImageView thirdImage, ImageView fourthImage, ImageView fifthImage,
            LinearLayout linearLayout, LiveHorizontalGridView firstGrid, LiveHorizontalGridView secondGrid,
            ScrollView scrollView, TextView fifthText, TextView sixthText, TextView seventhText,
            TextView eighthText, TextView ninthText, TextView tenthText, TextView eleventhText) {
        // Passes no binding component, the root view, and 0 observable-field slots to
        // ViewDataBinding. The field assignments below must come after this call because the
        // superclass constructor has to run first.
        super(null, view, 0);
        // A null argument is stored as null; nothing here checks for it, so users of a field must
        // allow for a view that was absent from the layout.
        this.titleText = firstText;
        this.backButton = imageButton;
        this.firstButton = firstButton;
        // The fourth argument becomes playButton; the field names do not follow the parameter
        // ordinals, so map arguments by position, not by name.
        this.playButton = secondButton;
        this.warningFavoriteButton = thirdButton;
        this.descriptionText = secondText;
        this.yearText = thirdText;
        this.qualityText = fourthText;
        this.backdropImage = firstImage;
        this.secondImage = secondImage;
        this.statusView = thirdImage;
        this.posterImage = fourthImage;
        this.favoriteBadge = fifthImage;
        this.genreLayout = linearLayout;
        this.categoryGrid = firstGrid;
        this.channelGrid = secondGrid;
        this.scrollView = scrollView;
        this.seasonsText = fifthText;
        this.ageText = sixthText;
        this.ratingText = seventhText;
        this.castText = eighthText;
        this.directorText = ninthText;
        this.genreText = tenthText;
        this.plotText = eleventhText;
    }
}
