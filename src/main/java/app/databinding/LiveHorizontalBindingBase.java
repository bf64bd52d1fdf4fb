/*
 * Stores the 24 typed view references a subclass resolves from its layout, in public final fields
 * set once in the constructor. Each positional argument goes to the field at the same position,
 * after the root view is passed to ViewDataBinding. No observable fields are registered and no
 * other state is kept.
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

public abstract class LiveHorizontalBindingBase extends ViewDataBinding {
    /**
     * Assigned in the static block, so it is not a compile-time constant and is read at run time
     * by other classes rather than inlined.
     */
    public static final int DEFAULT_VALUE;
    public final TextView headerText;
    public final ImageButton backButton;
    public final AppCompatButton firstButton;
    public final AppCompatButton secondButton;
    public final AppCompatButton thirdButton;
    public final TextView plotText;
    public final TextView descriptionText;
    public final TextView yearText;
    public final TextView ratingText;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final ImageView posterImage;
    public final ImageView fifthIcon;
    public final LinearLayout controlsLayout;
    public final LiveHorizontalGridView channelGrid;
    public final ScrollView scrollView;
    public final TextView castText;
    public final TextView genreText;
    public final TextView directorText;
    public final TextView titleText;
    public final TextView durationText;
    public final TextView timeText;
    public final TextView subtitleText;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Only the position of each argument decides its field. Because most parameters share a type,
     * a reordered call still compiles but stores views in the wrong fields.
     */
    public LiveHorizontalBindingBase(View view, TextView firstText, ImageButton imageButton,
            AppCompatButton firstButton, AppCompatButton secondButton, AppCompatButton thirdButton,
            TextView secondText, TextView thirdText, TextView fourthText, TextView fifthText, ImageView firstImage,
            ImageView secondImage, ImageView thirdImage, ImageView fourthImage, ImageView fifthImage,
            LinearLayout linearLayout, LiveHorizontalGridView gridView, ScrollView scrollView, TextView sixthText,
            TextView seventhText, TextView eighthText, TextView ninthText, TextView tenthText,
            TextView eleventhText, TextView twelfthText) {
        // A null binding component and a local field count of 0 mean ViewDataBinding tracks no
        // observable values for this binding.
        super(null, view, 0);
        this.headerText = firstText;
        this.backButton = imageButton;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        // The sixth argument becomes plotText, not the second text field. Field names and
        // parameter ordinals do not line up, so map arguments by position.
        this.plotText = secondText;
        this.descriptionText = thirdText;
        this.yearText = fourthText;
        this.ratingText = fifthText;
        this.firstIcon = firstImage;
        this.secondIcon = secondImage;
        this.thirdIcon = thirdImage;
        this.posterImage = fourthImage;
        this.fifthIcon = fifthImage;
        this.controlsLayout = linearLayout;
        // The only grid field; its argument comes right after the LinearLayout and before the
        // ScrollView.
        this.channelGrid = gridView;
        this.scrollView = scrollView;
        this.castText = sixthText;
        this.genreText = seventhText;
        this.directorText = eighthText;
        this.titleText = ninthText;
        this.durationText = tenthText;
        this.timeText = eleventhText;
        this.subtitleText = twelfthText;
    }
}
