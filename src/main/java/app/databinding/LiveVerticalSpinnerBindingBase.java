/*
 * Keeps 20 typed view references supplied by a subclass as public final fields set once in the
 * constructor. The fields and assignments match LiveVerticalBindingBase field for field, and
 * LiveVerticalSpinnerLandscapeBinding fills this one. Arguments go to fields by position after the
 * root view, which is handed to ViewDataBinding with no binding component and no observable
 * fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import obnefen.iboxt.base.view.CustomSpinner;
import obnefen.iboxt.base.view.LiveVerticalGridView;

public abstract class LiveVerticalSpinnerBindingBase extends ViewDataBinding {
    /**
     * Assigned in the static block, so it is not a compile-time constant and is not inlined into
     * other classes.
     */
    public static final int DEFAULT_VALUE;
    public final TextView headerText;
    public final TextView descriptionText;
    public final TextView yearText;
    public final TextView ratingText;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final ImageView fourthIcon;
    public final LinearLayout controlsLayout;
    public final LiveVerticalGridView categoryGrid;
    public final LiveVerticalGridView channelGrid;
    public final ScrollView scrollView;
    public final CustomSpinner sortSpinner;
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
     * Position alone decides each field. The thirteenth argument must be the CustomSpinner, and
     * the tenth and eleventh must be the category and channel grids, in that order.
     */
    public LiveVerticalSpinnerBindingBase(View view, TextView firstText, TextView secondText, TextView thirdText,
            TextView fourthText, ImageView firstImage, ImageView secondImage, ImageView thirdImage,
            ImageView fourthImage, LinearLayout linearLayout, LiveVerticalGridView firstGrid,
            LiveVerticalGridView secondGrid, ScrollView scrollView, CustomSpinner spinner, TextView fifthText,
            TextView sixthText, TextView seventhText, TextView eighthText, TextView ninthText, TextView tenthText,
            TextView eleventhText) {
        // Runs first, as Java requires. A field count of 0 means ViewDataBinding watches no
        // observable values.
        super(null, view, 0);
        this.headerText = firstText;
        this.descriptionText = secondText;
        this.yearText = thirdText;
        this.ratingText = fourthText;
        this.firstIcon = firstImage;
        this.secondIcon = secondImage;
        this.thirdIcon = thirdImage;
        this.fourthIcon = fourthImage;
        this.controlsLayout = linearLayout;
        this.categoryGrid = firstGrid;
        this.channelGrid = secondGrid;
        this.scrollView = scrollView;
        this.sortSpinner = spinner;
        this.castText = fifthText;
        this.genreText = sixthText;
        this.directorText = seventhText;
        this.titleText = eighthText;
        this.durationText = ninthText;
        this.timeText = tenthText;
        // A null argument is kept as null, since no check is made; a layout without that view
        // leaves subtitleText null.
        this.subtitleText = eleventhText;
    }
}
