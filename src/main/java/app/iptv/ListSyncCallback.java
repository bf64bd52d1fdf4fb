package app.iptv;

import android.graphics.Point;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;

import collect.ListBuilder;
import collect.ListFactory;
import collect.ReadOnlyList;

import playback.events.RealmBatchWriter;
import playback.events.FavoriteMarkTransaction;

import io.realm.RealmResults;

import obnefen.iboxt.models.ResumeModel;

import java.util.Iterator;
import java.util.List;

import tasks.LoadListener;
import trackselection.SelectorParameters;
import trackselection.TrackCandidateFactory;
import trackselection.VideoTrackCandidate;
import util.Numbers;

/**
 * Serves two roles: a load listener that saves channel or movie lists, and a factory for video
 * track candidates.
 */
public final class ListSyncCallback implements LoadListener, TrackCandidateFactory {

    public final int mode;
    public final Object arrayList;
    public final Object categories;
    public final Object favsVod;
    public final Object favorites;

    /**
     * Constructor arguments are stored under other field names; the track factory reads those
     * fields as parameters, viewport and support flags.
     */
    public ListSyncCallback(Object presenter, Object allChannels, Object categories, Object liveFavs, int mode) {
        this.mode = mode;
        this.categories = presenter;
        this.arrayList = allChannels;
        this.favsVod = categories;
        this.favorites = liveFavs;
    }

    // Formats at least as large as the viewport set the pixel limit for the candidates
    @Override
    public ReadOnlyList create(int index, TrackGroup group, int[] supports) {
        // favsVod holds the per-group support flags here, indexed by group index.
        int groupSupport = ((int[]) this.favsVod)[index];
        SelectorParameters parameters = (SelectorParameters) this.categories;
        Point viewport = (Point) this.favorites;
        int viewportWidth;
        // A given viewport Point wins over the viewport stored in the parameters.
        if (viewport != null) {
            viewportWidth = viewport.x;
        } else {
            viewportWidth = parameters.viewportWidth;
        }
        int viewportHeight;
        if (viewport != null) {
            viewportHeight = viewport.y;
        } else {
            viewportHeight = parameters.viewportHeight;
        }
        boolean orientationMayChange = parameters.viewportOrientationMayChange;
        int maxPixels;
        // An unbounded viewport dimension leaves the pixel limit off, so every format passes.
        if (viewportWidth != Integer.MAX_VALUE && viewportHeight != Integer.MAX_VALUE) {
            maxPixels = Integer.MAX_VALUE;
            for (int i = 0; i < group.length; i++) {
                Format format = group.getFormat(i);
                int width = format.width;
                if (width > 0) {
                    int height = format.height;
                    if (height > 0) {
                        int fitWidth;
                        int fitHeight;
                        // When orientation may change and the format and viewport orientations
                        // differ, the viewport is swapped so the fit uses matching sides.
                        if (orientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                            fitWidth = viewportHeight;
                            fitHeight = viewportWidth;
                        } else {
                            fitHeight = viewportHeight;
                            fitWidth = viewportWidth;
                        }
                        int scaledWidth = width * fitHeight;
                        int scaledHeight = height * fitWidth;
                        Point fitted;
                        // Fits the format into the viewport, keeping aspect: a 1920x1080 format in
                        // a 1280x720 viewport gives 1280x720.
                        if (scaledWidth >= scaledHeight) {
                            fitted = new Point(fitWidth, Numbers.divideRoundingUp(scaledHeight, width));
                        } else {
                            fitted = new Point(Numbers.divideRoundingUp(scaledWidth, height), fitHeight);
                        }
                        int formatWidth = format.width;
                        int formatHeight = format.height;
                        int pixels = formatWidth * formatHeight;
                        // The 0.98 factor allows a format 2% smaller than the fitted size still to
                        // count as covering the viewport.
                        if (formatWidth >= (int) (fitted.x * 0.98F) && formatHeight >= (int) (fitted.y * 0.98F) && pixels < maxPixels) {
                            maxPixels = pixels;
                        }
                    }
                }
            }
        } else {
            maxPixels = Integer.MAX_VALUE;
        }
        ListBuilder builder = ListFactory.builder();
        for (int i = 0; i < group.length; i++) {
            int pixelCount = group.getFormat(i).getPixelCount();
            // A format of unknown size (-1 pixels) passes only when no limit was found.
            boolean withinLimit = maxPixels == Integer.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixels;
            builder.add(new VideoTrackCandidate(index, group, i, parameters, supports[i], (String) this.arrayList, groupSupport, withinLimit));
        }
        return builder.build();
    }

    @Override
    public void onLoaded(Object obj) {
        switch (mode) {
            case 0:
                List channels = (List) obj;
                BaseActivity context = (BaseActivity) this.categories;

                // Storage is only rewritten when the saved count differs from the new list; equal
                // counts reuse what is stored.
                if (((RealmResults) this.arrayList).size() != channels.size()) {
                    // Favourites and resume data are re-applied after the list save so they
                    // survive the replace.
                    context.realm.executeTransaction(new RealmBatchWriter(1, channels));
                    List<String> ids = (List<String>) this.favsVod;
                    if (!ids.isEmpty()) {
                        Iterator<String> it = ids.iterator();
                        while (it.hasNext())
                            context.realm.executeTransaction(new FavoriteMarkTransaction(it.next(), 1));
                    }
                    List<String> ids2 = (List<String>) this.favorites;
                    if (!ids2.isEmpty()) {
                        Iterator<String> it2 = ids2.iterator();
                        while (it2.hasNext())
                            context.realm.executeTransaction(new FavoriteMarkTransaction(it2.next(), 2));
                    }
                }
                // Channels are applied even when storage was not rewritten.
                if (!context.finishing)
                    context.applyChannels(channels);
                return;
            default:
                List channels2 = (List) obj;
                BaseActivity context2 = (BaseActivity) this.categories;

                if (((RealmResults) this.arrayList).size() != channels2.size()) {
                    context2.realm.executeTransaction(new RealmBatchWriter(2, channels2));
                    List<String> ids3 = (List<String>) this.favsVod;
                    if (!ids3.isEmpty()) {
                        Iterator<String> it3 = ids3.iterator();
                        while (it3.hasNext())
                            context2.realm.executeTransaction(new FavoriteMarkTransaction(it3.next(), 3));
                    }
                    List<ResumeModel> ids4 = (List<ResumeModel>) this.favorites;
                    if (!ids4.isEmpty()) {
                        Iterator<ResumeModel> it4 = ids4.iterator();
                        while (it4.hasNext())
                            context2.realm.executeTransaction(new ResumeMovieUpdate(it4.next(), 0));
                    }
                }
                if (!context2.finishing)
                    context2.applyMovies(channels2);
        }
    }
}
