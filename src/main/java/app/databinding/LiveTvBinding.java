/*
 * Data binding for the home screen, built from an already inflated view. The static table maps
 * each view id to a slot. mapBindings walks the tree once and fills an array by those slots, and
 * the constructor casts each slot into a typed final field. The layout declares no variables, so
 * every binding hook below is empty or answers false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import obnefen.iboxt.R;

/**
 * Binding of the home screen (R.layout.live_tv): the backdrop of the focused item, the title of the
 * focused row and the list of category rows.
 */
public final class LiveTvBinding extends ViewDataBinding {
    /**
     * Maps a view id to its slot in the array that mapBindings fills. A view whose id is not
     * listed here gets no field. Slots must stay below the array size passed to mapBindings.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The slots start at 1; slot 0 of the array is not filled from this table.
        sViewsWithIds.put(R.id.home_backdrop, 1);
        sViewsWithIds.put(R.id.home_category_title, 2);
        sViewsWithIds.put(R.id.home_category_list, 3);
        // The details of the focused poster (DetailBinder, BannerRotator).
        sViewsWithIds.put(R.id.home_title, 4);
        sViewsWithIds.put(R.id.home_favorite_icon, 5);
        sViewsWithIds.put(R.id.home_year, 6);
        sViewsWithIds.put(R.id.home_duration, 7);
        sViewsWithIds.put(R.id.home_quality, 8);
        sViewsWithIds.put(R.id.home_age, 9);
        sViewsWithIds.put(R.id.home_rating, 10);
        sViewsWithIds.put(R.id.home_mpaa, 11);
        sViewsWithIds.put(R.id.home_movie_only, 12);
        sViewsWithIds.put(R.id.home_genre_group, 13);
        sViewsWithIds.put(R.id.home_genre, 14);
        sViewsWithIds.put(R.id.home_description_scroll, 15);
        sViewsWithIds.put(R.id.home_plot, 16);
        sViewsWithIds.put(R.id.home_cast, 17);
        sViewsWithIds.put(R.id.home_director, 18);
    }

    public final ImageView backdropImage;
    public final TextView categoryTitle;
    public final RecyclerView categoryList;
    public final TextView titleText;
    public final ImageView favoriteIcon;
    public final TextView yearText;
    public final TextView durationText;
    public final TextView qualityText;
    public final TextView ageText;
    public final TextView ratingText;
    public final ImageView mpaaImage;
    public final View movieOnlyGroup;
    public final View genreGroup;
    public final TextView genreText;
    public final ViewGroup descriptionScroll;
    public final TextView plotText;
    public final TextView castText;
    public final TextView directorText;

    public LiveTvBinding(View view) {
        // 19 is the array length, one more than the highest slot (18). Adding a view means adding
        // a table entry, raising this count and adding the matching cast.
        this(view, mapBindings(null, view, 19, null, sViewsWithIds));
    }

    private LiveTvBinding(View view, Object[] bindings) {
        super(null, view, 0);
        // Each cast must match the view's class in the layout. An id absent from the layout leaves
        // its slot, and so its field, null.
        backdropImage = (ImageView) bindings[1];
        categoryTitle = (TextView) bindings[2];
        categoryList = (RecyclerView) bindings[3];
        titleText = (TextView) bindings[4];
        favoriteIcon = (ImageView) bindings[5];
        yearText = (TextView) bindings[6];
        durationText = (TextView) bindings[7];
        qualityText = (TextView) bindings[8];
        ageText = (TextView) bindings[9];
        ratingText = (TextView) bindings[10];
        mpaaImage = (ImageView) bindings[11];
        movieOnlyGroup = (View) bindings[12];
        genreGroup = (View) bindings[13];
        genreText = (TextView) bindings[14];
        descriptionScroll = (ViewGroup) bindings[15];
        plotText = (TextView) bindings[16];
        castText = (TextView) bindings[17];
        directorText = (TextView) bindings[18];
        // Marks the root view with this binding, so DataBindingUtil.getBinding can find the
        // binding from the view later.
        setRootTag(view);
    }

    /**
     * Nothing to bind: there are no variables or observable fields, so the data-binding framework
     * has no work here.
     */
    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
