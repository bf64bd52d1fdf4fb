/*
 * Routes several unrelated callbacks through one class: an integer kind picks the behaviour, and
 * an untyped target holds the object each method casts to and works on. It serves as an exit and
 * close dialog listener, as a Glide stream encoder that copies an InputStream into a file with a
 * pooled buffer, and as a Retrofit callback that feeds movie, series or EPG results to detail
 * screens, live TV and the catch-up and guide fragments. Other methods wrap a platform ContentInfo
 * (kind 22) or ContentInfo.Builder (kind 21). Each method works only when target holds the type it
 * casts to; otherwise it throws ClassCastException.
 */
package app.dispatch;

import app.catchup.CatchUpFragment;
import app.channel.CloseListener;
import app.channel.ConfirmDialogCallback;
import app.grid.ChannelGridAdapter;
import epg.EpgFragment;
import app.image.options.LoadOptions;
import app.image.options.ResourceEncoder;
import app.livetv.LiveTvBaseFragment;
import app.movies.adapters.EpgAdapter;
import app.movies.listeners.DetailBinder;
import app.movies.listeners.DetailCallback;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContentInfo;
import android.widget.Toast;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.media3.common.VideoSize;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.LruCache;

import obnefen.iboxt.models.CatchUpEpg;
import obnefen.iboxt.models.CatchUpEpgResponse;
import obnefen.iboxt.models.CatchupModel;
import obnefen.iboxt.models.InfoSerie;
import obnefen.iboxt.models.MovieInfoResponse;
import obnefen.iboxt.pages.SplashActivity;
import obnefen.iboxt.pages.playlist.PlaylistActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance serves one role, fixed by the constructor used. Its kind and the runtime type of
 * its target must agree for the methods that role calls.
 */
public class ExitDialogListener implements ConfirmDialogCallback, Callback, ResourceEncoder, CloseListener {

    /**
     * Selects the branch in onFailure, onResponse and toString. The Retrofit branches are 7, 10,
     * 11, 12 and 16, with other kinds going to the default branch. The ContentInfo constructors
     * set 22 and 21.
     */
    public final int kind;

    /**
     * Holds whatever the active role needs, such as an activity, fragment, buffer pool, stream,
     * ContentInfo or builder. It is public and mutable, so it can be replaced after construction.
     */
    public Object target;

    /**
     * The general constructor: the caller must pass a target whose type matches what the chosen
     * kind's methods cast to, such as an EpgFragment for kind 16.
     */
    public ExitDialogListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Every kind passed here gets a Glide LruCache with capacity 500.
     */
    public ExitDialogListener(int kind) {
        this.kind = kind;
        switch (kind) {

            default: {
                // The cache becomes the target, so on this instance any method that casts target
                // to another type throws ClassCastException.
                target = new LruCache(500L);
                return;
            }

        }

    }

    /**
     * Only kind is stored; target stays null until it is assigned through the public field.
     */
    public  ExitDialogListener(int kind, boolean flag) {
        this.kind = kind;
    }

    private void handleVideoSize(VideoSize videoSize) {
    }

    @Override
    public void onExit() {
        // Requires target to be a SplashActivity; any other object throws ClassCastException
        // before anything is closed.
        SplashActivity splashActivity = (SplashActivity) target;
        ActivityManager activityManager = (ActivityManager) splashActivity.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            // Hides the first task of this app from the recents screen before finishing, so no
            // card for the task is left behind after exit.
            if (appTasks != null && !appTasks.isEmpty()) {
                appTasks.get(0).setExcludeFromRecents(true);
            }
        }
        // Finishes the activity and removes its task first, then ends the VM; killProcess is a
        // further attempt that runs only if System.exit returns.
        splashActivity.finishAndRemoveTask();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onPlayNext() {
    }

    @Override
    public void onClose() {
        // The add-playlist dialog closes and the playlist screen shows the stored list again.
        ((PlaylistActivity) target).dialog.dismiss();
        ((PlaylistActivity) target).showPlaylists();
    }

    @Override
    public boolean encode(Object data, File file, LoadOptions loadOptions) {
        // Glide calls this with the source stream as data and the target file. The target must be
        // a Glide ArrayPool supplying the copy buffer.
        InputStream inputStream = (InputStream) data;
        ArrayPool bufferPool = (ArrayPool) target;
        // Borrows a byte array of at least 65536 bytes from the pool instead of allocating one per
        // call.
        byte[] buffer = (byte[]) bufferPool.get(65536, byte[].class);
        boolean written = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // Copies chunk by chunk until read returns -1. A 150000-byte stream read in full
            // chunks gives writes of 65536, 65536 and 18928 bytes, then ends.
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            // Closing inside the try means a failed flush or close is caught below and the method
            // reports false.
            outputStream.close();
            written = true;
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            // Closes the file on the error path too; on the success path this repeats the close,
            // which FileOutputStream allows. The input stream is left open for the caller.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            // Returns the borrowed buffer to the pool whether or not the copy succeeded, so the
            // pool gets its array back.
            bufferPool.put(buffer);
        }
        return written;
    }

    /**
     * Valid only for an instance built from a ContentInfo (kind 22); a builder target throws
     * ClassCastException.
     */
    public ClipData getClipData() {
        return ((ContentInfo) target).getClip();
    }

    /**
     * Skips up to total bytes of the InputStream in target and returns how many were skipped. A
     * negative total returns 0 without touching the stream.
     */
    public long skipBytes(long total) throws IOException {
        if (total >= 0) {
            long remaining = total;
            while (remaining > 0) {
                // skip can return 0 while data remains, so a zero result falls back to reading one
                // byte. If that read returns -1 the stream is at its end and the loop stops.
                long skip = ((InputStream) this.target).skip(remaining);
                if (skip > 0) {
                    remaining -= skip;
                } else if (((InputStream) this.target).read() == -1) {
                    break;
                } else {
                    remaining--;
                }
            }
            // Example: total 10 on a stream with 7 bytes left gives remaining 3 once read reports
            // -1, so the result is 7.
            return total - remaining;
        }
        return 0L;
    }

    /**
     * Needs the builder target from the ClipData constructor (kind 21); the builder's return value
     * is discarded because it is the same builder.
     */
    public void setExtras(Bundle bundle) {
        ((ContentInfo.Builder) this.target).setExtras(bundle);
    }

    /**
     * Reads the flags of the wrapped ContentInfo; requires the kind 22 target.
     */
    public int getFlags() {
        return ((ContentInfo) target).getFlags();
    }

    /**
     * Wraps an existing ContentInfo as kind 22, which makes toString add the ContentInfoCompat
     * prefix.
     */
    public ExitDialogListener(ContentInfo contentInfo) {
        kind = 22;
        // null check
        contentInfo.getClass();
        // The getClass call above throws NullPointerException for a null argument, so target is
        // never null on this path.
        this.target = contentInfo;
    }


    /**
     * Hands back the same ContentInfo that was passed in, with no copy made.
     */
    public  ContentInfo unwrap() {
        return (ContentInfo) this.target;
    }

    @Override
    public void onDismissed() {

    }

    /**
     * Returns null for every index.
     */
    public AccessibilityNodeInfoCompat getTabView(int index) {
        return null;
    }

    public AccessibilityNodeInfoCompat getTabIcon(int index) {
        return null;
    }

    /**
     * Handles no action: returns false for any view id and action.
     */
    public boolean performAction(int virtualViewId, int action, Bundle bundle) {
        return false;
    }

    /**
     * Sets the link URI on the kind 21 builder; fails with ClassCastException on any other target.
     */
    public void setLinkUri(Uri uri) {
        ((ContentInfo.Builder) this.target).setLinkUri(uri);
    }

    /**
     * Gives each consumer the same empty outcome a failed response produces: null for detail
     * binders, live TV and the default callback, or for the two EPG fragments a flip back from the
     * loading view plus a no-EPG toast.
     */
    @Override
    public void onFailure(Call call, Throwable throwable) {
        switch (kind) {
            case 10:
                ((DetailBinder) target).invoke(null);
                break;
            case 11:
                ((DetailBinder) target).invoke(null);
                break;
            case 16:
                EpgFragment guideFragment = (EpgFragment) target;
                // showPrevious moves the flipper back from its loading child, so the spinner is
                // not left up after the failure.
                guideFragment.binding.flipper.showPrevious();
                Toast.makeText(guideFragment.getContext(), guideFragment.words.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
                new ArrayList<>();
                break;

            case 7:
                CatchUpFragment catchUpFragment = (CatchUpFragment) target;
                catchUpFragment.binding.loadingFlipper.showPrevious();
                Toast.makeText(catchUpFragment.getContext(), catchUpFragment.words.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
                new ArrayList<>();
                break;
            case 12:
                ((LiveTvBaseFragment) target).updateProgramList(null);
                break;
            default:
                ((DetailCallback) target).invoke(null);
        }
    }

    /**
     * Retrofit calls this for every HTTP reply, including error codes. The detail kinds pass null
     * whenever the reply is not 2xx or has no body, so callers get a typed object or null.
     */
    @Override
    public void onResponse(Call call, Response response) {
        switch (kind) {
            // Kind 10 casts the body to MovieInfoResponse, kind 11 to InfoSerie; the cast must
            // match the call's declared type.
            case 10:
                ((DetailBinder) target).invoke((response.isSuccessful() && response.body() != null) ? (MovieInfoResponse) response.body() : null);
                break;
            case 11:
                ((DetailBinder) target).invoke((response.isSuccessful() && response.body() != null) ? (InfoSerie) response.body() : null);
                break;
            case 16:
                EpgFragment guideFragment = (EpgFragment) target;
                // Only the body is checked here; Retrofit leaves body null for a non-2xx reply, so
                // such replies take the no-EPG path below. The listings list itself is assumed
                // non-null.
                if (response.body() != null && !((CatchUpEpgResponse) response.body()).getEpg_listings().isEmpty()) {
                    List<CatchUpEpg> epgListings = ((CatchUpEpgResponse) response.body()).getEpg_listings();
                    guideFragment.unavailableEpgs = epgListings;
                    guideFragment.pendingEpgs = new ArrayList<>();
                    int count = 0;
                    String dateName = null;
                    String dayName = null;
                    List<CatchUpEpg> list = new ArrayList<>();
                    // group the listings into one model per day
                    for (CatchUpEpg catchUpEpg : epgListings) {
                        count++;
                        Calendar instance = Calendar.getInstance();
                        // start_timestamp is in seconds, so it is scaled to milliseconds for
                        // Calendar.
                        instance.setTimeInMillis(catchUpEpg.getStart_timestamp() * 1000L);
                        String format = guideFragment.dateFormat.format(instance.getTime());
                        if (dateName == null) {
                            dayName = guideFragment.dayFormat.format(instance.getTime());
                            list = new ArrayList<>();
                            dateName = format;
                        }
                        if (!format.equals(dateName)) {
                            CatchupModel catchupModel = new CatchupModel();
                            catchupModel.setName(dateName);
                            catchupModel.setDayofweek(dayName);
                            catchupModel.setEpgEvents(list);
                            guideFragment.pendingEpgs.add(catchupModel);
                            dayName = guideFragment.dayFormat.format(instance.getTime());
                            list = new ArrayList<>();
                            dateName = format;
                        }
                        list.add(catchUpEpg);
                        // The final listing closes the open group, since no later date change will
                        // do it. Its day name comes from this last listing, which has the same
                        // date as dateName.
                        if (count == epgListings.size()) {
                            CatchupModel lastModel = new CatchupModel();
                            lastModel.setName(dateName);
                            dayName = guideFragment.dayFormat.format(instance.getTime());
                            lastModel.setDayofweek(dayName);
                            lastModel.setEpgEvents(list);
                            guideFragment.pendingEpgs.add(lastModel);
                        }
                    }
                    // Leaves the loading view before showing the grouped days.
                    guideFragment.binding.flipper.showPrevious();
                    if (!guideFragment.pendingEpgs.isEmpty()) {
                        int dateIndex = 0;
                        // Finds the day whose name equals today's formatted date, ignoring case,
                        // and falls back to the first day. With days 1, 2 and 3 and today 2, the
                        // index is 1.
                        while (true) {
                            if (dateIndex >= guideFragment.pendingEpgs.size()) {
                                dateIndex = 0;
                                break;
                            } else if (guideFragment.dateFormat.format(new Date()).equalsIgnoreCase(((CatchupModel) guideFragment.pendingEpgs.get(dateIndex)).getName())) {
                                break;
                            } else {
                                dateIndex++;
                            }
                        }
                        guideFragment.selectedDateIndex = dateIndex;
                        ChannelGridAdapter channelGridAdapter = guideFragment.dateAdapter;
                        channelGridAdapter.items = guideFragment.pendingEpgs;
                        channelGridAdapter.selectedIndex = dateIndex;
                        channelGridAdapter.notifyDataSetChanged();
                        guideFragment.catchUpEpgs = ((CatchupModel) guideFragment.pendingEpgs.get(guideFragment.selectedDateIndex)).getEpgEvents();
                        // Keeps the last listing flagged now_playing == 1, since the loop does not
                        // stop at the first match; -1 means none.
                        int playingIndex = -1;
                        for (int index = 0; index < guideFragment.catchUpEpgs.size(); index++) {
                            if (((CatchUpEpg) guideFragment.catchUpEpgs.get(index)).getNow_playing() == 1) {
                                playingIndex = index;
                            }
                        }
                        // Without a now-playing listing the first listing is selected.
                        if (playingIndex == -1) {
                            guideFragment.selectedEpgIndex = 0;
                        } else {
                            guideFragment.selectedEpgIndex = playingIndex;
                        }
                        EpgAdapter epgAdapter = guideFragment.epgAdapter;
                        epgAdapter.epgs = guideFragment.catchUpEpgs;
                        epgAdapter.notifyDataSetChanged();
                        guideFragment.binding.epgGrid.setSelectedPosition(guideFragment.selectedEpgIndex);
                        int selectedEpgIndex = guideFragment.selectedEpgIndex;
                        guideFragment.epgAdapter.notifyItemChanged(selectedEpgIndex);
                        EpgAdapter playingAdapter = guideFragment.epgAdapter;
                        // selectedPosition marks the now-playing row and is -1 when no listing is
                        // flagged.
                        playingAdapter.selectedPosition = playingIndex;
                        playingAdapter.notifyItemChanged(playingIndex);
                        guideFragment.showSelectedEpg();
                        // Focus goes to the date grid after the details are shown, with the chosen
                        // day selected there.
                        guideFragment.binding.dateGrid.requestFocus();
                        guideFragment.binding.dateGrid.setSelectedPosition(guideFragment.selectedDateIndex);
                        return;
                    }
                    Toast.makeText(guideFragment.getContext(), guideFragment.words.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reached for a null body or empty listings: the loading view is dropped and the
                // no-EPG toast shown.
                new ArrayList<>();
                guideFragment.binding.flipper.showPrevious();
                Toast.makeText(guideFragment.getContext(), guideFragment.words.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
                break;

            // Follows the same grouping, today lookup and now-playing selection as kind 16, but on
            // CatchUpFragment with its loadingFlipper, epgList and dateList views.
            case 7:
                CatchUpFragment catchUpFragment = (CatchUpFragment) target;
                if (response.body() != null && !((CatchUpEpgResponse) response.body()).getEpg_listings().isEmpty()) {
                    List<CatchUpEpg> epgListings = ((CatchUpEpgResponse) response.body()).getEpg_listings();
                    catchUpFragment.unavailableEpgs = epgListings;
                    catchUpFragment.pendingEpgs = new ArrayList<>();
                    int count = 0;
                    String dateName = null;
                    String dayName = null;
                    List<CatchUpEpg> list = new ArrayList<>();
                    // group the listings into one model per day
                    for (CatchUpEpg catchUpEpg : epgListings) {
                        count++;
                        Calendar instance = Calendar.getInstance();
                        // Seconds to milliseconds, as in kind 16.
                        instance.setTimeInMillis(catchUpEpg.getStart_timestamp() * 1000L);
                        String format = catchUpFragment.dateFormat.format(instance.getTime());
                        if (dateName == null) {
                            dayName = catchUpFragment.dayFormat.format(instance.getTime());
                            list = new ArrayList<>();
                            dateName = format;
                        }
                        if (!format.equals(dateName)) {
                            CatchupModel catchupModel = new CatchupModel();
                            catchupModel.setName(dateName);
                            catchupModel.setDayofweek(dayName);
                            catchupModel.setEpgEvents(list);
                            catchUpFragment.pendingEpgs.add(catchupModel);
                            dayName = catchUpFragment.dayFormat.format(instance.getTime());
                            list = new ArrayList<>();
                            dateName = format;
                        }
                        list.add(catchUpEpg);
                        // Closes the last day's group on the final listing.
                        if (count == epgListings.size()) {
                            CatchupModel lastModel = new CatchupModel();
                            lastModel.setName(dateName);
                            dayName = catchUpFragment.dayFormat.format(instance.getTime());
                            lastModel.setDayofweek(dayName);
                            lastModel.setEpgEvents(list);
                            catchUpFragment.pendingEpgs.add(lastModel);
                        }
                    }
                    catchUpFragment.binding.loadingFlipper.showPrevious();
                    if (!catchUpFragment.pendingEpgs.isEmpty()) {
                        // Selects today's date if present, otherwise the first day.
                        int dateIndex = 0;
                        while (true) {
                            if (dateIndex >= catchUpFragment.pendingEpgs.size()) {
                                dateIndex = 0;
                                break;
                            } else if (catchUpFragment.dateFormat.format(new Date()).equalsIgnoreCase(((CatchupModel) catchUpFragment.pendingEpgs.get(dateIndex)).getName())) {
                                break;
                            } else {
                                dateIndex++;
                            }
                        }
                        catchUpFragment.selectedDateIndex = dateIndex;
                        ChannelGridAdapter channelGridAdapter = catchUpFragment.dateAdapter;
                        channelGridAdapter.items = catchUpFragment.pendingEpgs;
                        channelGridAdapter.selectedIndex = dateIndex;
                        channelGridAdapter.notifyDataSetChanged();
                        catchUpFragment.catchUpEpgs = ((CatchupModel) catchUpFragment.pendingEpgs.get(catchUpFragment.selectedDateIndex)).getEpgEvents();
                        // Picks the last now-playing listing; selection falls back to 0 when there
                        // is none.
                        int playingIndex = -1;
                        for (int index = 0; index < catchUpFragment.catchUpEpgs.size(); index++) {
                            if (((CatchUpEpg) catchUpFragment.catchUpEpgs.get(index)).getNow_playing() == 1) {
                                playingIndex = index;
                            }
                        }
                        if (playingIndex == -1) {
                            catchUpFragment.selectedEpgIndex = 0;
                        } else {
                            catchUpFragment.selectedEpgIndex = playingIndex;
                        }
                        EpgAdapter epgAdapter = catchUpFragment.epgAdapter;
                        epgAdapter.epgs = catchUpFragment.catchUpEpgs;
                        epgAdapter.notifyDataSetChanged();
                        catchUpFragment.binding.epgList.setSelectedPosition(catchUpFragment.selectedEpgIndex);
                        int selectedEpgIndex = catchUpFragment.selectedEpgIndex;
                        catchUpFragment.epgAdapter.notifyItemChanged(selectedEpgIndex);
                        EpgAdapter playingAdapter = catchUpFragment.epgAdapter;
                        playingAdapter.selectedPosition = playingIndex;
                        playingAdapter.notifyItemChanged(playingIndex);
                        catchUpFragment.showSelectedEpg();
                        // Puts focus on the date list after the selected listing is shown.
                        catchUpFragment.binding.dateList.requestFocus();
                        catchUpFragment.binding.dateList.setSelectedPosition(catchUpFragment.selectedDateIndex);
                        return;
                    }
                    Toast.makeText(catchUpFragment.getContext(), catchUpFragment.words.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Null body or empty listings: leave loading and show the no-EPG toast.
                new ArrayList<>();
                catchUpFragment.binding.loadingFlipper.showPrevious();
                Toast.makeText(catchUpFragment.getContext(), catchUpFragment.words.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
                break;
            case 12:
                // Unlike the EPG kinds, this branch also guards a null listings list. Any empty
                // case clears the live TV program list with null.
                if (response.body() != null && ((CatchUpEpgResponse) response.body()).getEpg_listings() != null && !((CatchUpEpgResponse) response.body()).getEpg_listings().isEmpty()) {
                    // The listings are passed on first and then kept as cachedList on the
                    // fragment.
                    List<CatchUpEpg> programListings = ((CatchUpEpgResponse) response.body()).getEpg_listings();
                    ((LiveTvBaseFragment) target).updateProgramList(programListings);
                    ((LiveTvBaseFragment) target).cachedList = ((CatchUpEpgResponse) response.body()).getEpg_listings();
                    break;
                }
                ((LiveTvBaseFragment) target).updateProgramList(null);
                break;
            // Every kind without its own case goes here and treats the body as a
            // MovieInfoResponse, so the call must be typed that way.
            default:
                ((DetailCallback) target).invoke((response.isSuccessful() && response.body() != null) ? (MovieInfoResponse) response.body() : null);
        }
    }


    /**
     * Returns the source code of the wrapped ContentInfo; requires kind 22.
     */
    public int getSource() {
        return ((ContentInfo) target).getSource();
    }

    @Override
    public String toString() {
        // Only kind 22 prints the wrapped ContentInfo inside ContentInfoCompat braces. Kind 21,
        // whose target is a builder, falls through to Object's default text.
        switch (kind) {
            case 22:
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            default:
                return super.toString();
        }

    }

    /**
     * Sets flags on the kind 21 builder; the builder's return value is discarded.
     */
    public void setFlags(int flags) {
        ((ContentInfo.Builder) this.target).setFlags(flags);
    }


    /**
     * Starts a ContentInfo builder from a clip and a source code, setting kind 21. The builder
     * setters in this class then work, while the ContentInfo getters throw ClassCastException.
     */
    public  ExitDialogListener(ClipData clipData, int source) {
        kind = 21;
        this.target = new ContentInfo.Builder(clipData, source);
    }
}
