package imaging;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import android.graphics.drawable.Drawable;

/**
 * Loads posters, logos and pictures into image views with Glide: the placeholder shows while
 * loading, the error image when the address is missing or fails.
 */
public final class ImageLoader {
    /**
     * Static helpers only, with no instances.
     */
    private ImageLoader() {
    }

    public static void loadImage(Context context, ImageView imageView, String url, int placeholder, int error) {
        request(context, url, placeholder, error).into(imageView);
    }

    /**
     * Sized to width x height pixels, with corners rounded by radius pixels.
     */
    public static void loadImage(Context context, ImageView imageView, String url, int placeholder, int error, int width, int height, int radius) {
        // Placeholder and error behave as in the plain overload; only the decoded size and the
        // rounded corners are added.
        request(context, url, placeholder, error)
                .override(width, height)
                .transform(new RoundedCorners(radius))
                .into(imageView);
    }

    private static RequestBuilder<Drawable> request(Context context, String url, int placeholder, int error) {
        // Glide.with(context) ties the request to that context's lifecycle. Placeholder and error
        // are drawable resource ids.
        return Glide.with(context).load(url).placeholder(placeholder).error(error);
    }
}
