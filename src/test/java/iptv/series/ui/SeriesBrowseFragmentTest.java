package iptv.series.ui;

import static org.junit.Assert.assertEquals;

import android.animation.ValueAnimator;
import android.view.View;

import app.iptv.CategoryHelper;
import app.movies.listeners.DetailCallback;

import com.google.gson.Gson;

import java.util.ArrayList;

import obnefen.iboxt.StandInApp;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.InfoSerie;
import obnefen.iboxt.models.SeriesModel;
import obnefen.iboxt.pages.MainActivity;
import obnefen.iboxt.pages.MainScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeriesBrowseFragmentTest {

    @Before
    public void endAnimationsAtOnce() {
        // The tab scrolls the series description with 8 s animators, whose every frame Robolectric would run inside
        // one idle of the main looper: ended at their first frame, they cost nothing.
        ValueAnimator.setDurationScale(0);
    }

    @Test
    public void listsTheCategoriesAndTheirSeriesAndOpensTheOneClicked() throws Exception {
        SeriesBrowseFragment tab = openTab();
        MainActivity main = (MainActivity) tab.requireActivity();
        // Recently viewed, all, favourites, then the provider's Crime and Documentary; nothing was viewed yet, so the
        // tab opens on all, and the header tells of its first series from the provider's series info.
        assertEquals(5, tab.categoryList.size());
        assertEquals("all_id", ((CategoryModel) tab.categoryList.get(tab.selectedCategory)).getId());
        String first = ((SeriesModel) tab.seriesList.get(0)).getName();
        StandInApp.waitFor(10, () -> first.equals(tab.binding.headerText.getText().toString()));
        // Focusing another series shows it in the header.
        String second = ((SeriesModel) tab.seriesList.get(1)).getName();
        tab.binding.categoryGrid.getChildAt(1).requestFocus();
        StandInApp.waitFor(10, () -> second.equals(tab.binding.headerText.getText().toString()));

        // Row 4 is Documentary, whose one series is Rivers of Stone.
        tab.binding.channelGrid.findViewHolderForAdapterPosition(4).itemView.performClick();
        StandInApp.waitFor(10, () -> tab.binding.categoryGrid.getChildCount() == 1);
        assertEquals("Rivers of Stone", ((SeriesModel) tab.seriesList.get(0)).getName());
        // The tab binds the info it asked for against whatever series stands first when the answer comes, so
        // Documentary's answer is let in before Crime is asked for, and Crime's label is waited for, not read once.
        StandInApp.waitFor(10, () -> "Rivers of Stone".equals(tab.binding.headerText.getText().toString()));
        tab.binding.channelGrid.findViewHolderForAdapterPosition(3).itemView.performClick();
        StandInApp.waitFor(10, () -> "Harbour Watch".equals(tab.binding.headerText.getText().toString())
                && "2 Seasons".equals(tab.binding.castText.getText().toString()));

        tab.binding.categoryGrid.getChildAt(0).performClick();
        StandInApp.waitFor(10, () -> MainScreen.shown(main.getSupportFragmentManager(), SeriesDetailFragment.class) != null);
        SeriesDetailFragment details = MainScreen.shown(main.getSupportFragmentManager(), SeriesDetailFragment.class);
        assertEquals("Harbour Watch", details.series.getName());
    }

    @Test
    public void theSeriesTabOfAnM3uListOpensOnItsSeriesGroups() throws Exception {
        MainActivity main = MainScreen.open(StandInApp.M3U, "tv", 10);
        // Side menu row 5 opens the series tab.
        main.sideMenuList.findViewHolderForAdapterPosition(5).itemView.performClick();
        StandInApp.waitFor(10, () -> main.getCurrentPage() instanceof SeriesBrowseFragment);
        SeriesBrowseFragment tab = (SeriesBrowseFragment) main.getCurrentPage();
        // Recently viewed, all and favourites, then the list's series groups.
        assertEquals(5, tab.categoryList.size());
        // The list's series groups follow the three built-in categories, in list order.
        assertEquals("Crime", ((CategoryModel) tab.categoryList.get(3)).getName());
        assertEquals("Documentary", ((CategoryModel) tab.categoryList.get(4)).getName());
    }

    @Test
    public void theFirstSeriesAnswerThatComesAfterACategoryWithNoSeriesWasChosenBindsNothing() throws Exception {
        SeriesBrowseFragment tab = openTab();
        StandInApp.waitForReplies();
        View recentlyViewed = tab.binding.channelGrid.findViewHolderForAdapterPosition(0).itemView;
        View documentary = tab.binding.channelGrid.findViewHolderForAdapterPosition(4).itemView;
        // Documentary, then at once Recently viewed, which holds no series: Documentary's answer comes after.
        documentary.performClick();
        recentlyViewed.performClick();
        StandInApp.waitForReplies();
        // Documentary's late answer must leave the header empty.
        assertEquals("", tab.binding.headerText.getText().toString());
    }

    @Test
    public void aListWithoutSeriesCategoriesOpensAnEmptySeriesTab() throws Exception {
        MainActivity main = MainScreen.open(StandInApp.PLAYLIST, "tv", 10);
        // The provider's series categories never came (their request failed), so none are stored.
        main.settingsStore.saveSeriesCategories(new ArrayList<>());
        // Reloads the tab's categories from the now empty store.
        CategoryHelper.loadSeriesCategories(main, null);
        main.sideMenuList.findViewHolderForAdapterPosition(5).itemView.performClick();
        // Waits for resumed, so the grids have their adapters before they are read.
        StandInApp.waitFor(10, () -> main.getCurrentPage() instanceof SeriesBrowseFragment && main.getCurrentPage().isResumed());
        SeriesBrowseFragment tab = (SeriesBrowseFragment) main.getCurrentPage();
        assertEquals(0, tab.binding.channelGrid.getAdapter().getItemCount());
        assertEquals(0, tab.binding.categoryGrid.getAdapter().getItemCount());
    }

    @Test
    public void aSeriesInfoWithoutItsInfoPartStillFillsTheHeader() throws Exception {
        SeriesBrowseFragment tab = openTab();
        String first = ((SeriesModel) tab.seriesList.get(0)).getName();
        StandInApp.waitFor(10, () -> first.equals(tab.binding.headerText.getText().toString()));
        // Cleared first, so the check proves the callback wrote the name and not the earlier
        // focus.
        tab.binding.headerText.setText("");
        // A provider's answer whose info part is null.
        new DetailCallback(4, tab).invoke(new Gson().fromJson("{\"info\": null}", InfoSerie.class));
        assertEquals(first, tab.binding.headerText.getText().toString());
    }

    /** Opens the series tab of the provider's list on a TV, once its series grid shows. */
    private static SeriesBrowseFragment openTab() throws Exception {
        MainActivity main = MainScreen.open(StandInApp.PLAYLIST, "tv", 10);
        main.sideMenuList.findViewHolderForAdapterPosition(5).itemView.performClick();
        StandInApp.waitFor(10, () -> main.getCurrentPage() instanceof SeriesBrowseFragment
                && ((SeriesBrowseFragment) main.getCurrentPage()).binding.categoryGrid.getChildCount() == 2);
        return (SeriesBrowseFragment) main.getCurrentPage();
    }
}
