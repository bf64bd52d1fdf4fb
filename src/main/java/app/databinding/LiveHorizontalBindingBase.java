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

/**
 * Holds the typed views of the horizontal layout; subclasses fill them once through the
 * constructor and they never change.
 */
public abstract class LiveHorizontalBindingBase extends ViewDataBinding {
    /**
     * Always 0; nothing shown reads it.
     */
    public static final int DEFAULT_VALUE;
    public final TextView firstText;
    public final ImageButton imageButton;
    public final AppCompatButton firstButton;
    public final AppCompatButton secondButton;
    public final AppCompatButton thirdButton;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;
    public final TextView fifthText;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final ImageView fourthImage;
    public final ImageView fifthImage;
    public final LinearLayout linearLayout;
    public final LiveHorizontalGridView gridView;
    public final ScrollView scrollView;
    public final TextView sixthText;
    public final TextView seventhText;
    public final TextView eighthText;
    public final TextView ninthText;
    public final TextView tenthText;
    public final TextView eleventhText;
    public final TextView twelfthText;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Parameter order must match the subclass's super call, since many parameters share a type and
     * a swap would not be caught by the compiler.
     */
    public LiveHorizontalBindingBase(View view, TextView firstText, ImageButton imageButton,
            AppCompatButton firstButton, AppCompatButton secondButton, AppCompatButton thirdButton,
            TextView secondText, TextView thirdText, TextView fourthText, TextView fifthText, ImageView firstImage,
            ImageView secondImage, ImageView thirdImage, ImageView fourthImage, ImageView fifthImage,
            LinearLayout linearLayout, LiveHorizontalGridView gridView, ScrollView scrollView, TextView sixthText,
            TextView seventhText, TextView eighthText, TextView ninthText, TextView tenthText,
            TextView eleventhText, TextView twelfthText) {
        // No component is passed and 0 observable fields, so this binding never watches any data
        // object.
        super(null, view, 0);
        this.firstText = firstText;
        this.imageButton = imageButton;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.linearLayout = linearLayout;
        this.gridView = gridView;
        this.scrollView = scrollView;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.eighthText = eighthText;
        this.ninthText = ninthText;
        this.tenthText = tenthText;
        this.eleventhText = eleventhText;
        this.twelfthText = twelfthText;
    }
}
