/*
 * Gathers several small callbacks in one class keyed by kind: a Realm transaction that empties the
 * whole database, a function that returns one element of an android.util.Pair, a listener event
 * and a DRM session reference with empty bodies, a consumer that shuts down an ExecutorService,
 * and a static bitmap decoder.
 */
package playback.events;

import android.graphics.Bitmap;
import android.util.Pair;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.BitmapUtil;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.image.ImageDecoderException;

import com.google.common.base.Function;

import io.realm.Realm;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

public final class GenericAdapter implements ListenerSet.Event, Function, DrmSessionManager.DrmSessionReference, Realm.Transaction, Consumer {

    public final int kind;

    public GenericAdapter(int kind){
        this.kind = kind;
    }

    @Override
    public void execute(Realm realm) {
        // Every branch calls deleteAll(), so kind has no effect here.
        switch (kind){
            case 12:
                realm.deleteAll();
                break;
            case 13:
                realm.deleteAll();
                break;
            default:
                realm.deleteAll();
        }
    }

    @Override
    public void invoke(Object obj){
        // These event kinds have no listener callback.
    }

    @Override
    public Object apply(Object obj) {
        int kind = this.kind;
        switch (kind) {
            case 20:
                var pair = (Pair) obj;
                return pair.first;
            // Every kind except 20 returns second, so an unexpected kind quietly picks
            // the second element.
            default:
                var otherPair = (Pair) obj;
                return otherPair.second;
        }
    }

    @Override
    public void release() {
    }

    /**
     * Wraps BitmapUtil.decode so callers see one exception type: a ParserException becomes an
     * ImageDecoderException whose message carries both the array length and the requested length,
     * and any other IOException is wrapped without a message.
     */
    public static Bitmap decodeBitmap(byte[] bytes, int length) throws ImageDecoderException {
        try {
            return BitmapUtil.decode(bytes, length, null, -1);
        } catch (ParserException e) {
            throw new ImageDecoderException("Could not decode image data with BitmapFactory. (data.length = " + bytes.length + ", input length = " + length + ")", e);
        } catch (IOException e) {
            throw new ImageDecoderException(e);
        }
    }

    /**
     * shutdown() stops the executor from accepting new tasks while already submitted ones still
     * run; it does not wait for them to finish.
     */
    @Override
    public void accept(Object obj){
        ((ExecutorService) obj).shutdown();
    }
}
