package utils;

import android.content.Context;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.RenderersFactory;

/**
 * The media3 factories the players build their ExoPlayer from: stream requests carry the user
 * agent from the settings and may follow redirects between http and https.
 */
public final class PlayerFactories {
    private PlayerFactories() {
    }

    /** Plain HTTP requests with the given user agent (also used for DRM licence requests). */
    public static DefaultHttpDataSource.Factory buildHttpDataSourceFactory(Context context, String userAgent) {
        // Without cross-protocol redirects, a server that answers http with a redirect to https,
        // or back, makes the request fail.
        return new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setAllowCrossProtocolRedirects(true);
    }

    /** Reads http(s) through the factory above and local or content URIs as usual. */
    public static DataSource.Factory buildDataSourceFactory(Context context, String userAgent) {
        // Only http(s) URIs go to the given factory. File, asset and content URIs are read by
        // DefaultDataSource's own sources.
        return new DefaultDataSource.Factory(context, buildHttpDataSourceFactory(context, userAgent));
    }

    /** preferExtensions puts extension decoders, when present, ahead of the platform ones. */
    public static RenderersFactory buildRenderersFactory(Context context, boolean preferExtensions) {
        // With ON, extension decoders are still used, but only after the platform ones. Neither
        // mode turns them off.
        return new DefaultRenderersFactory(context).setExtensionRendererMode(preferExtensions
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
    }
}
