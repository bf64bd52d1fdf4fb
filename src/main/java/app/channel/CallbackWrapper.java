package app.channel;

import android.content.ClipData;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.VideoSize;
import androidx.media3.datasource.ByteArrayDataSource;
import androidx.media3.exoplayer.DecoderCounters;

import app.movies.listeners.CategoryAdapter;
import app.movies.listeners.LiveTvFragment;
import com.google.gson.Gson;
import device.DeviceUtils;
import iptv.series.ui.ControlsHideRunnable;
import obnefen.iboxt.models.SeriesModel;
import obnefen.iboxt.models.SubTitleUserModel;
import obnefen.iboxt.pages.MainActivity;
import obnefen.iboxt.pages.series.SeriesPlayerActivity;
import utils.CategoryPreferences;

import java.io.IOException;
import java.util.ArrayList;

import javax.net.ssl.SSLEngine;

import org.apache.hc.core5.function.Decorator;
import org.apache.hc.core5.http.ClassicHttpRequest;
import org.apache.hc.core5.http.EntityDetails;
import org.apache.hc.core5.http.HttpException;
import org.apache.hc.core5.http.HttpRequest;
import org.apache.hc.core5.http.impl.bootstrap.AsyncServerBootstrap;
import org.apache.hc.core5.http.io.HttpFilterChain;
import org.apache.hc.core5.http.io.support.HttpServerFilterChainElement;
import org.apache.hc.core5.http.nio.AsyncDataConsumer;
import org.apache.hc.core5.http.nio.AsyncFilterChain;
import org.apache.hc.core5.http.nio.AsyncServerExchangeHandler;
import org.apache.hc.core5.http.nio.ssl.TlsSupport;
import org.apache.hc.core5.http.nio.support.AsyncServerFilterChainElement;
import org.apache.hc.core5.http.protocol.HttpContext;
import org.apache.hc.core5.http2.impl.nio.bootstrap.H2ServerBootstrap;
import org.apache.hc.core5.http2.ssl.ConscryptSupport;
import org.apache.hc.core5.net.NamedEndpoint;
import org.apache.hc.core5.reactor.ssl.SSLSessionInitializer;
import org.apache.hc.core5.reactor.ssl.SSLSessionVerifier;
import org.apache.hc.core5.reactor.ssl.TlsDetails;
import org.json.JSONObject;

/**
 * Single adapter type behind many single-method interfaces; each method casts target to the type
 * that interface expects, so a wrapper built with the wrong target fails with ClassCastException
 * only when that method runs.
 */
public final class CallbackWrapper implements androidx.fragment.app.FragmentResultListener, D0.i_2, ResolutionListener, f0.l_2, f0.s_2, ByteArrayDataSource.UriResolver, g0.t_2, f0.r_2, Decorator, HttpFilterChain, SSLSessionInitializer, AsyncFilterChain, SSLSessionVerifier, t0.A_2, io.realm.Realm.Transaction {
    // Selects which callback this instance serves where one interface is shared by several uses.
    public final int kind;
    public final Object target;

    /**
     * kind only matters in c, decorate and invoke; every other method ignores it and relies on the
     * target type alone.
     */
    public CallbackWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        LiveTvFragment liveTvFragment = (LiveTvFragment) this.target;
        // Reacts only when the bundle carries "refresh" set true with a nonzero "type"; a missing
        // "type" reads as 0 and is ignored.
        if (bundle.containsKey("refresh")) {
            boolean z = bundle.getBoolean("refresh");
            int i = bundle.getInt("type");
            if (z && i != 0) {
                // The fragment's categories field and the adapter share one new list, so later
                // edits to either are seen by both.
                ArrayList categoriesList = liveTvFragment.categories = liveTvFragment.collectNonEmptyCategories();
                CategoryAdapter categoryAdapter = liveTvFragment.categoryAdapter;
                if (categoryAdapter != null) {
                    categoryAdapter.categories = categoriesList;
                    // Skipped when no adapter exists yet; the categories field is still refreshed
                    // so an adapter made later sees current data.
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onResolutionSelected(int i) {
        SeriesPlayerActivity seriesPlayerActivity = (SeriesPlayerActivity) this.target;
        seriesPlayerActivity.currentResolutionIndex = i;
        // The label list must have an entry for every index offered, or get(i) throws before any
        // view changes.
        String str = (String) DeviceUtils.aspectRatioLabels().get(i);
        int i2 = 3;
        float f = 0.0f;
        if (i != 0) {
            if (i == 2) {
                f = 1.7777778f;
                i2 = 2;
            } else if (i == 3) {
                f = 1.6f;
                i2 = 2;
            } else if (i == 4) {
                f = 1.3333334f;
                i2 = 2;
            } else if (i == 5) {
                f = 1.5f;
                i2 = 2;
            } else {
                i2 = 0;
            }
        }
        seriesPlayerActivity.mAspectRatioFrameLayout.setAspectRatio(f);
        seriesPlayerActivity.playerView.setResizeMode(i2);
        seriesPlayerActivity.timeTextView.setText(str);
        seriesPlayerActivity.timeTextView.setVisibility(0);
        ControlsHideRunnable controlsHideRunnable = seriesPlayerActivity.mHideControlsRunnable;
        // The pending hide is removed before the new runnable replaces the field, so only one hide
        // stays scheduled.
        seriesPlayerActivity.mHandler.removeCallbacks(controlsHideRunnable);
        seriesPlayerActivity.controlsTimeoutDuration = 2;
        (seriesPlayerActivity.mHideControlsRunnable = new ControlsHideRunnable(seriesPlayerActivity, 1)).run();
    }

    @Override
    public void c(Object obj) {
        int i = this.kind;
        a1.a_2 timedCues = (a1.a_2) obj;
        switch (i) {
            case 8:
                a1.h_2 owner = (a1.h_2) this.target;
                a1.g sample = new a1.g(timedCues.b, M2.e_2.j(timedCues.a, timedCues.c));
                owner.c.add(sample);
                long limit = owner.j;
                // The long minimum value marks no limit set; otherwise samples earlier than the
                // limit are only stored, not passed on.
                if (limit == -9223372036854775807L || timedCues.b >= limit) {
                    owner.b(sample);
                }
                break;
            default:
                ((W2.F_2) this.target).a(timedCues);
                break;
        }
    }

    @Override
    public int d(Object obj) {
        t0.p_2 codecInfo = (t0.p_2) obj;
        Format format = (Format) this.target;
        String str = format.sampleMimeType;
        String str2 = codecInfo.b;
        // A codec matches on its own MIME type or an alternative one for the format, and must then
        // pass both capability checks; 1 means usable, 0 not.
        boolean z = str2.equals(str) || str2.equals(t0.B_2.b(format));
        if (z && codecInfo.c(format, false) && codecInfo.d(format)) {
            return 1;
        }
        return 0;
    }

    @Override
    public Object decorate(Object obj) {
        switch (this.kind) {
            case 22:
                return AsyncServerBootstrap.c((AsyncServerBootstrap) this.target, (AsyncServerExchangeHandler) obj);
            default:
                // Any kind other than 22 goes to the HTTP/2 bootstrap, so a new kind meant for the
                // other one must be listed explicitly.
                return H2ServerBootstrap.a((H2ServerBootstrap) this.target, (AsyncServerExchangeHandler) obj);
        }
    }

    @Override
    public void e(long j, f0.z_2 output) {
        D0.b_2.d(j, output, ((k1.I_2) this.target).b);
    }

    @Override
    public void f(Object obj, FlagSet flagSet) {
        SimpleBasePlayer.s((SimpleBasePlayer) this.target, (Player.Listener) obj, flagSet);
    }

    public void onSubtitleLoginResponse(JSONObject object) {
        MainActivity mainActivity = (MainActivity) this.target;
        // A null response leaves the stored subtitle login untouched.
        if (object != null) {
            SubTitleUserModel model = (SubTitleUserModel) new Gson().fromJson(object.toString(), SubTitleUserModel.class);
            CategoryPreferences preferences = mainActivity.settingsStore;
            SharedPreferences.Editor editor = ((SharedPreferences) preferences.sharedPreferences).edit();
            // Stored as JSON under "subtitle_login", replacing any earlier value.
            editor.putString("subtitle_login", ((Gson) preferences.gson).toJson(model));
            editor.apply();
        }
    }

    @Override
    public void execute(io.realm.Realm realm) {
        // The existing series rows are cleared before the new list is inserted, so the stored set
        // becomes exactly this list.
        realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
        realm.insert((ArrayList) this.target);
    }

    public boolean onCommitContent(B.h_2 content, int flags, Bundle bundle) {
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 25+ with flag bit 1, read permission is requested first; if that fails the
        // content is refused rather than passed on unreadable.
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                ((O.g) content.o).q();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((O.g) content.o).k();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        O.g contentInfo = (O.g) content.o;
        ClipData data = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.l()));
        J.d_2 builder;
        // API 31+ builds through the platform-backed builder, older versions through the compat
        // one; both use source value 2.
        if (sdkInt >= 31) {
            builder = new B.h_2(data, 2);
        } else {
            J.e_2 compatBuilder = new J.e_2();
            builder = compatBuilder;
            compatBuilder.o = data;
            compatBuilder.p = 2;
        }
        builder.s(contentInfo.s());
        builder.h(bundle);
        J.g payload = builder.f();
        // True only when the edit text consumes the payload fully, shown by a null remainder.
        return J.Q_2.h((AppCompatEditText) this.target, payload) == null;
    }

    @Override
    public void invoke(Object obj) {
        int i = this.kind;
        l0.c listener = (l0.c) obj;
        switch (i) {
            case 16:
                listener.f((androidx.media3.exoplayer.source.A_2) this.target);
                break;
            case 17:
                listener.onVideoDisabled((DecoderCounters) this.target);
                break;
            case 18:
                listener.onPlayerError((PlaybackException) this.target);
                break;
            case 19:
                VideoSize videoSize = (VideoSize) this.target;
                listener.onVideoSizeChanged(videoSize);
                int width = videoSize.width;
                // Kinds 16 to 19 each expect a specific target type; any other kind dispatches
                // nothing.
                break;
            default:
                break;
        }
    }

    /**
     * Only the load data is kept; the other arguments are accepted but not stored.
     */
    public CallbackWrapper(l0.b_2 eventTime, androidx.media3.exoplayer.source.v_2 loadEventInfo, androidx.media3.exoplayer.source.A_2 mediaLoadData, IOException iOException, boolean z) {
        this.kind = 16;
        this.target = mediaLoadData;
    }

    @Override
    public void proceed(ClassicHttpRequest classicHttpRequest, HttpFilterChain.ResponseTrigger responseTrigger, HttpContext httpContext) throws IOException, HttpException {
        ((HttpServerFilterChainElement) this.target).handle(classicHttpRequest, responseTrigger, httpContext);
    }

    @Override
    public void initialize(NamedEndpoint namedEndpoint, SSLEngine sSLEngine) {
        TlsSupport.a((SSLSessionInitializer) this.target, namedEndpoint, sSLEngine);
    }

    @Override
    public AsyncDataConsumer proceed(HttpRequest httpRequest, EntityDetails entityDetails, HttpContext httpContext, AsyncFilterChain.ResponseTrigger responseTrigger) throws IOException, HttpException {
        AsyncServerFilterChainElement asyncServerFilterChainElement = (AsyncServerFilterChainElement) this.target;
        return asyncServerFilterChainElement.handle(httpRequest, entityDetails, httpContext, responseTrigger);
    }

    @Override
    public long r(long j) {
        D0.x_2 seekMap = (D0.x_2) this.target;
        // Converts microseconds to a frame index, clamped to the last frame: with rate 30 and 100
        // frames, 2,000,000 gives 60 and 10,000,000 gives 99.
        return f0.H_2.j(j * seekMap.e / 1000000L, 0L, seekMap.j - 1L);
    }

    public CallbackWrapper(l0.b_2 eventTime, Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public TlsDetails verify(NamedEndpoint namedEndpoint, SSLEngine sSLEngine) {
        return ConscryptSupport.b((SSLSessionVerifier) this.target, namedEndpoint, sSLEngine);
    }

    @Override
    public byte[] resolve(Uri uri) {
        return ByteArrayDataSource.b((byte[]) this.target, uri);
    }

    /**
     * The long argument is not stored; kind is always 20.
     */
    public CallbackWrapper(l0.b_2 eventTime, Object obj, long j) {
        this.kind = 20;
        this.target = obj;
    }
}
