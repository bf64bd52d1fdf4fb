/*
 * Packs several unrelated helpers into one object, where kind and the chosen constructor set what
 * payload and size mean. The roles are a growable long array, a Glide transcoder that compresses
 * bitmaps, a buffered variable-length integer reader, and a Retrofit callback that forwards the
 * body with a page number. It also serves as a lazy media codec list, a PIN dialog listener for
 * three fragment types, and a bottom sheet state setter. Each method casts payload to the type it
 * expects without checking kind first, so a method must only be called on an object built for its
 * role. add, addAll and readVarInt grow size as they go.
 */
package app.catchup;

import app.channel.ChoiceDialogListener;
import app.livetv.LiveTvBaseFragment;
import app.movieinfo.MovieBrowseFragment;
import app.movies.adapters.RealmItemAdapter;

import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorInput;

import app.callbacks.ResponseCallback;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import obnefen.iboxt.models.DataRequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.ConfigUtils;

public final class LoadContext implements ChoiceDialogListener, ResourceTranscoder, Callback, AccessibilityViewCommand {

    // What payload and size hold depends on kind
    public int kind;

    /**
     * Holds the value for the current role: a fragment, a long array, a byte buffer, a compress
     * format, a response callback, codec infos or a bottom sheet behavior.
     */
    public Object payload;

    /**
     * Holds, depending on the role, the count of used array slots, the JPEG quality, the bytes
     * consumed, a page number, a MediaCodecList kind, a saved category index or a bottom sheet
     * state.
     */
    public int size;

    public LoadContext(int size, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.size = size;
    }

    /**
     * Collapses the three style flags into size 1 if any is set and 0 otherwise, and leaves
     * payload null.
     */
    public LoadContext(boolean bold, boolean italic, boolean underline) {
        this.kind = 10;
        this.size = (bold || italic || underline) ? 1 : 0;
    }

    /**
     * Kind 6 gets an 8-byte scratch buffer for readVarInt and kind 8 an empty 32-slot long array.
     * Any other kind gets JPEG at quality 100 for transcode.
     */
    public LoadContext(int kind, byte placeholder) {
        this.kind = kind;
        switch (kind) {
            case 6:
                this.payload = new ParsableByteArray(8);
                break;
            case 8:
                this.payload = new long[32];
                break;
            default:
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                this.payload = format;
                this.size = 100;
        }
    }

    /**
     * Starts an empty long list whose backing array has the given capacity.
     */
    public LoadContext(int defaultSpanCount) {
        this.kind = 8;
        this.payload = new long[defaultSpanCount];
    }

    public LoadContext(ArrayList items) {
        this.kind = 9;
        this.payload = items;
    }

    /**
     * Doubles the backing array when it is full, so 32 slots become 64 on the 33rd add. size is
     * both the next write index and the count.
     */
    public void add(long value) {
        final int sizeAtStartOfAdd = size;
        long[] current = (long[]) this.payload;
        if (sizeAtStartOfAdd == current.length) {
            this.payload = Arrays.copyOf(current, current.length * 2);
        }
        ((long[]) this.payload)[this.size++] = value;
    }

    /**
     * Grows to the larger of double the capacity and the exact need. With capacity 32, size 30 and
     * 40 new values, the need of 70 exceeds 64, so the array becomes 70 long.
     */
    public void addAll(long[] array) {
        final int expectedSize = size + array.length;
        final long[] current = (long[]) this.payload;
        if (expectedSize > current.length) {
            this.payload = Arrays.copyOf(
                    current, Math.max(current.length * 2, expectedSize));
        }
        System.arraycopy(array, 0, (long[]) this.payload, size, array.length);
        size = expectedSize;
    }

    public long getLong(int index) {
        // Only indexes below size are valid; slots past it exist in the array but hold no added
        // value.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + size);
        }
        return ((long[]) payload)[index];
    }

    /**
     * In the list role, size acts as a cursor into the list, so this stays true while items remain
     * beyond it.
     */
    public boolean hasMore() {
        return size < ((ArrayList<?>) payload).size();
    }

    public boolean isReady() {
        return true;
    }

    /**
     * Compresses the decoded bitmap with the format and quality held in payload and size, then
     * recycles the input resource, which must not be used after this returns.
     */
    @Override
    public Resource transcode(Resource resource, Options options) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ((Bitmap) resource.get()).compress((Bitmap.CompressFormat) payload, size, stream);
        resource.recycle();
        return new BytesResource(stream.toByteArray());
    }

    @Override
    public void onConfirm() {

        // Kind 0 is the catch-up screen and 2 the live TV screen; 1 and any unknown kind use the
        // movie browser. Confirming shows that screen's put_pin_code text.
        switch (kind) {
            case 0: {
                CatchUpFragment catchUpFragment = (CatchUpFragment) payload;
                Toast.makeText(catchUpFragment.getContext(), catchUpFragment.words.getPut_pin_code(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 1:
            default: {
                MovieBrowseFragment movieBrowseFragment = (MovieBrowseFragment) payload;
                Toast.makeText(movieBrowseFragment.getContext(), movieBrowseFragment.words.getPut_pin_code(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 2: {
                LiveTvBaseFragment liveTvBaseFragment = (LiveTvBaseFragment) payload;
                Toast.makeText(liveTvBaseFragment.getContext(), liveTvBaseFragment.words.getPut_pin_code(), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    @Override
    public void onCancel() {

        // Cancelling shows the pin_incorrect text of the same screen chosen by kind.
        switch (kind) {
            case 0: {
                CatchUpFragment catchUpFragment = (CatchUpFragment) payload;
                Toast.makeText(catchUpFragment.getContext(), catchUpFragment.words.getPin_incorrect(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 1:
            default: {
                MovieBrowseFragment movieBrowseFragment = (MovieBrowseFragment) payload;
                Toast.makeText(movieBrowseFragment.getContext(), movieBrowseFragment.words.getPin_incorrect(), Toast.LENGTH_SHORT).show();
                break;
            }
            case 2: {
                LiveTvBaseFragment liveTvBaseFragment = (LiveTvBaseFragment) payload;
                Toast.makeText(liveTvBaseFragment.getContext(), liveTvBaseFragment.words.getPin_incorrect(), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    @Override
    public void onDismiss() {
        // Dismissal restores the category index saved in size and reloads that screen's list; case
        // 1 and default share the movie branch.
        switch (kind) {
            case 0:
                final int lastSelectedCategoryIndex = this.size;
                final CatchUpFragment catchUpFragment = (CatchUpFragment) this.payload;
                catchUpFragment.selectedCategoryIndex = lastSelectedCategoryIndex;
                catchUpFragment.loadChannels();
                catchUpFragment.channelAdapter.setItems(-1, catchUpFragment.channels);
                catchUpFragment.binding.channelList.setSelectedPosition(0);
                break;
            case 1:
            default:
                final int movieCategoryIndex = this.size;
                final MovieBrowseFragment movieBrowseFragment = (MovieBrowseFragment) this.payload;
                movieBrowseFragment.categoryIndex = movieCategoryIndex;
                movieBrowseFragment.loadMoviesForCategory();
                RealmItemAdapter movieAdapter = movieBrowseFragment.movieAdapter;
                // focusedPosition is cleared to -1 before the old row is notified, so that row is
                // rebound without focus before showFirstMovie runs.
                int prevFocused = movieAdapter.focusedPosition;
                movieAdapter.focusedPosition = -1;
                movieAdapter.notifyItemChanged(prevFocused);
                int newFocused = movieAdapter.focusedPosition;
                movieAdapter.notifyItemChanged(newFocused);
                movieBrowseFragment.showFirstMovie();
                      break;
            case 2:
                final int liveCategoryIndex = this.size;
                final LiveTvBaseFragment liveTvBaseFragment = (LiveTvBaseFragment) this.payload;
                liveTvBaseFragment.categoryIndex = liveCategoryIndex;
                liveTvBaseFragment.searchChannels();
                liveTvBaseFragment.channelAdapter.setItems(-1, liveTvBaseFragment.channels);
                // Only an empty result resets channelIndex to 0. TV devices move the grid with
                // setSelectedPosition.
                if (liveTvBaseFragment.channels.isEmpty()) {
                    liveTvBaseFragment.channelIndex = 0;
                    if (ConfigUtils.isTv(liveTvBaseFragment.getContext())) {
                        liveTvBaseFragment.channelGrid.setSelectedPosition(liveTvBaseFragment.channelIndex);
                    } else {
                        liveTvBaseFragment.channelGrid.scrollToPosition(liveTvBaseFragment.channelIndex);
                    }
                }
                    break;
        }
    }

    /**
     * Reads a variable-length integer whose first byte's leading zero bits give the count of extra
     * bytes. A zero first byte returns Long.MIN_VALUE. Example: first byte 0x41 stops the mask at
     * 64, giving one extra byte and a leading value of 1. With next byte 0x02 the result is 1 ×
     * 256 + 2 = 258, and size grows by 2.
     */
    public long readVarInt(ExtractorInput input) throws IOException {
        ParsableByteArray buffer = (ParsableByteArray) this.payload;

        // The 8-byte scratch buffer fits one length byte plus at most seven extra bytes, since a
        // zero first byte returns before the loop.
        input.readFully(buffer.getData(), 0, 1);
        long value = buffer.getData()[0] & 255;

        if (value == 0) {
            return Long.MIN_VALUE;
        }

        // The highest set bit of the first byte tells how many more bytes follow
        int extraBytes = 0;
        int mask = 128;
        for (; (value & mask) == 0; mask >>= 1) {
            extraBytes++;
        }

        // Clearing the marker bit leaves only the value bits of the first byte.
        value &= ~mask;
        input.readFully(buffer.getData(), 1, extraBytes);
        for (int index = 0; index < extraBytes; index++) {
            value <<= 8;
            value += (buffer.getData()[index + 1] & 255);
        }
        // size accumulates the total number of bytes consumed across calls.
        size = size + extraBytes + 1;

        return value;
    }

    @Override
    public void onFailure(Call call, Throwable t) {

        // A failed call reports a null body together with the page stored in size.
        int page = this.size;
        ((ResponseCallback) payload).onResult(null, page);
    }

    @Override
    public void onResponse(Call call, Response response) {

        int page = this.size;

        // A body that is not a DataRequestBody, or an exception raised inside onResult, ends in
        // onResult being called with null and the same page.
        try {
            (( ResponseCallback)payload).onResult((DataRequestBody) response.body(), page);
        }catch (Exception e) {
            (( ResponseCallback)payload).onResult(null, page);
            e.printStackTrace();
        }
    }

    /**
     * Builds the codec list once on first use, with size as the MediaCodecList kind, and reuses
     * that array afterwards.
     */
    public int codecCount() {
        if (payload == null) {
            payload = new MediaCodecList(size).getCodecInfos();
        }

        return ((MediaCodecInfo[])payload).length;
    }

    public MediaCodecInfo getCodecInfo(int i) {
        if (payload == null) {
            payload = new MediaCodecList(size).getCodecInfos();
        }
        return ((MediaCodecInfo[])payload)[i];
    }

    public boolean hasFeatureRequired(String feature, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureRequired(feature);
    }

    public boolean hasFeatureSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureSupported(feature);
    }

    /**
     * Moves the bottom sheet to the state stored in size and always reports the command as
     * handled.
     */
    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {

        (( BottomSheetBehavior)payload).setState(size);
        return true;
    }
}
