/*
 * Looks up MediaStore mini thumbnails for an image or video, using the last path segment of the
 * given Uri as the media id. Kind 0 queries image thumbnails and any other value queries video
 * thumbnails, and only the DATA column is returned.
 */
package thumbs;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class ThumbnailQuery implements CursorSource {

    public static final String[] imageProjection = new String[]{MediaStore.Images.Thumbnails.DATA};
    public static final String[] videoProjection = new String[]{MediaStore.Video.Thumbnails.DATA};

    public final ContentResolver resolver;
    public final int kind /* 0 - image, 1 - video */;

    public ThumbnailQuery(ContentResolver resolver, int kind) {
        this.kind = kind;
        this.resolver = resolver;
    }

    @Override
    public Cursor query(Uri uri) {
        switch (kind) {
            case 0:
                String imageId = uri.getLastPathSegment();
                return resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                        imageProjection, "kind = " + MediaStore.Images.Thumbnails.MINI_KIND + " AND image_id = ?", new String[]{imageId}, null);
            case 1:
            default:
                String videoId = uri.getLastPathSegment();
                return resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        videoProjection, "kind = " + MediaStore.Video.Thumbnails.MINI_KIND + " AND video_id = ?", new String[]{videoId}, null);
        }
    }
}
