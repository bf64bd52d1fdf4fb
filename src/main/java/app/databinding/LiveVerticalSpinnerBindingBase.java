package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import obnefen.iboxt.base.view.CustomSpinner;
import obnefen.iboxt.base.view.LiveVerticalGridView;

/**
 * Has the same fields and order as LiveVerticalBindingBase; it is the base of the landscape
 * spinner binding.
 */
public abstract class LiveVerticalSpinnerBindingBase extends ViewDataBinding {
    /**
     * Always 0; nothing shown reads it.
     */
    public static final int DEFAULT_VALUE;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final ImageView fourthImage;
    public final LinearLayout linearLayout;
    public final LiveVerticalGridView firstGrid;
    public final LiveVerticalGridView secondGrid;
    public final ScrollView scrollView;
    public final CustomSpinner spinner;
    public final TextView fifthText;
    public final TextView sixthText;
    public final TextView seventhText;
    public final TextView eighthText;
    public final TextView ninthText;
    public final TextView tenthText;
    public final TextView eleventhText;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Parameter order must match the super call in LiveVerticalSpinnerLandscapeBinding; same-typed
     * parameters make a swap silent.
     */
    public LiveVerticalSpinnerBindingBase(View view, TextView firstText, TextView secondText, TextView thirdText,
            TextView fourthText, ImageView firstImage, ImageView secondImage, ImageView thirdImage,
            ImageView fourthImage, LinearLayout linearLayout, LiveVerticalGridView firstGrid,
            LiveVerticalGridView secondGrid, ScrollView scrollView, CustomSpinner spinner, TextView fifthText,
            TextView sixthText, TextView seventhText, TextView eighthText, TextView ninthText, TextView tenthText,
            TextView eleventhText) {
        // No component and 0 observable fields, so nothing is observed.
        super(null, view, 0);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.linearLayout = linearLayout;
        this.firstGrid = firstGrid;
        this.secondGrid = secondGrid;
        this.scrollView = scrollView;
        this.spinner = spinner;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.eighthText = eighthText;
        this.ninthText = ninthText;
        this.tenthText = tenthText;
        this.eleventhText = eleventhText;
    }
}
