package app.movies.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import obnefen.iboxt.R;
import obnefen.iboxt.StandInApp;
import obnefen.iboxt.pages.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w1280dp-h720dp-land")
public class LiveTvFragmentTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandInApp.startServers();
    }

    @Test
    public void home() throws Exception {
        Intent next = StandInApp.loadPlaylist(StandInApp.PLAYLIST);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StandInApp.waitFor(10, () -> main.getCurrentPage() instanceof LiveTvFragment);
        LiveTvFragment home = (LiveTvFragment) main.getCurrentPage();
        StandInApp.waitFor(10, () -> home.binding.categoryList.getChildCount() > 0);
        System.out.println("XX rows " + home.categories.size() + " title " + home.binding.categoryTitle.getText());
        RecyclerView movies = home.binding.categoryList.getChildAt(0).findViewById(R.id.myGrid);
        System.out.println("XX row0 items " + movies.getAdapter().getItemCount() + " h " + home.binding.categoryList.getHeight() + " rowh " + home.binding.categoryList.getChildAt(0).getHeight());
        System.out.println("XX rf " + movies.getChildAt(0).requestFocus() + " " + movies.getChildAt(0).hasFocus());
        StandInApp.waitFor(5, () -> home.binding.titleText.getText().length() > 0);
        System.out.println("XX focused movie title " + home.binding.titleText.getText() + " plot " + home.binding.plotText.getText() + " images " + home.imageUrls);
        home.binding.categoryList.scrollToPosition(1);
        StandInApp.waitFor(5, () -> home.binding.categoryList.findViewHolderForAdapterPosition(1) != null);
        RecyclerView series = home.binding.categoryList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.myGrid);
        System.out.println("XX row1 items " + series.getAdapter().getItemCount());
        series.getChildAt(0).requestFocus();
        StandInApp.waitFor(5, () -> !home.binding.titleText.getText().toString().equals("Two Left Shoes"));
        System.out.println("XX focused series title " + home.binding.titleText.getText() + " plot " + home.binding.plotText.getText() + " cat " + home.binding.categoryTitle.getText());
        series.getChildAt(0).performClick();
        StandInApp.waitFor(5, () -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) System.out.println("XX frag " + f);
        main.getSupportFragmentManager().popBackStack();
        StandInApp.waitFor(5, () -> true);
        home.binding.categoryList.scrollToPosition(0);
        StandInApp.waitFor(5, () -> home.binding.categoryList.findViewHolderForAdapterPosition(0) != null);
        movies = home.binding.categoryList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.myGrid);
        movies.getChildAt(0).performClick();
        StandInApp.waitFor(5, () -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) System.out.println("XX frag2 " + f);
    }
}
