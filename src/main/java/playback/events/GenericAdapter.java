package playback.events;

import extractor.ExtractorSource;
import extractor.StreamExtractor;

import collect.FixedList;
import collect.Transforms;

import android.graphics.Bitmap;

import androidx.media3.common.ParserException;
import androidx.media3.datasource.BitmapUtil;
import androidx.media3.exoplayer.source.u0_2;

import io.realm.Realm;

import app.channel.FunctionDispatcher;

import util.Consumer;
import util.ValueCallback;

import container.ContainerExtractor;
import dispatch.CallbackArgument;
import dispatch.CallbackTarget;
import dispatch.CallbackTask;
import drm.ReleasableReference;
import image.ImageDecodeException;
import mapping.Mapper;
import media.ValuePair;
import player.PlayerCore;
import track.TrackHolder;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import org.apache.hc.client5.http.impl.async.H2AsyncClientBuilder;
import org.apache.hc.client5.http.impl.async.MinimalH2AsyncClient;
import org.apache.hc.core5.function.Resolver;
import org.apache.hc.core5.http.HttpHost;

/**
 * One object serving many single-method interfaces. kind selects behaviour only in the methods
 * that switch on it, and a value that means something in one method need not in another.
 */
public final class GenericAdapter implements Consumer, ExtractorSource, Mapper, Resolver, ReleasableReference, Realm.Transaction, CallbackTask, ValueCallback {

    public final int kind;

    public GenericAdapter(int kind){
        this.kind = kind;
    }

    /**
     * Always one fresh ContainerExtractor per call, independent of kind.
     */
    @Override
    public StreamExtractor[] createExtractors() {
        StreamExtractor[] extractors = new StreamExtractor[1];
        extractors[0] = new ContainerExtractor();
        return extractors;
    }

    @Override
    public void execute(Realm x) {
        // Every branch calls deleteAll(), so kind has no effect here.
        switch (kind){
            case 12:
                x.deleteAll();
                break;
            case 13:
                x.deleteAll();
                break;
            default:
                x.deleteAll();
        }
    }

    @Override
    public Object resolve(Object obj) {
        int kind = this.kind;
        HttpHost host = (HttpHost) obj;
        switch (kind) {
            case 5:
                return H2AsyncClientBuilder.d(host);
            default:
                return MinimalH2AsyncClient.d(host);
        }
    }

    @Override
    public void invoke(Object obj){
        // These event kinds have no listener callback.
    }

    @Override
    public Object apply(Object obj) {
        int kind = this.kind;
        // The expected type of obj depends on kind: TrackHolder for 4, PlayerCore for 9, ValuePair
        // otherwise. A mismatch throws ClassCastException.
        switch (kind) {
            case 4:
                var sqlLiteService = (TrackHolder) obj;
                return FixedList.of(sqlLiteService.track);
            case 9:
                var sqlLiteService3 = (PlayerCore) obj;
                // checkThread runs before currentTracks is read.
                sqlLiteService3.checkThread();
                u0_2 sqlLiteService4 = sqlLiteService3.currentTracks;
                return FixedList.copyOf(Transforms.transform(new FunctionDispatcher(27), sqlLiteService4.b));
            case 20:
                var sqlLiteService2 = (ValuePair) obj;
                return sqlLiteService2.first;
            // Every kind except 4, 9 and 20 returns second, so an unexpected kind quietly picks
            // the second element.
            default:
                var sqlLiteService1 = (ValuePair) obj;
                return sqlLiteService1.second;
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void runOn(CallbackTarget adtsExtractor, CallbackArgument extractorOutput){
        // Kinds 15 to 18 map to accept, add, remove and clear; any other kind resets the target.
        switch (kind) {
            case 15:
                adtsExtractor.accept(extractorOutput);
                break;
            case 16:
                adtsExtractor.add(extractorOutput);
                break;
            case 17:
                adtsExtractor.remove(extractorOutput);
                break;
            case 18:
                adtsExtractor.clear();
                break;
            default:
                adtsExtractor.reset();
        }
    }

    /**
     * length may be smaller than bytes.length, and both appear in the message. ParserException
     * keeps the sizes in the message; any other IOException is wrapped as is.
     */
    public static Bitmap decodeBitmap(byte[] bytes, int length) throws ImageDecodeException {
        try {
            return BitmapUtil.decode(bytes, length, null, -1);
        } catch (ParserException e) {
            throw new ImageDecodeException("Could not decode image data with BitmapFactory. (data.length = " + bytes.length + ", input length = " + length + ")", e);
        } catch (IOException e) {
            throw new ImageDecodeException(e);
        }
    }

    /**
     * shutdown lets already submitted tasks finish and refuses new ones; it does not wait for
     * them.
     */
    @Override
    public void accept(Object obj){
        ((ExecutorService) obj).shutdown();
    }
}
