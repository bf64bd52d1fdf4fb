/*
 * Maps a content Uri to a database Cursor over its rows.
 */
package thumbs;

import android.database.Cursor;
import android.net.Uri;

public interface CursorSource {

    Cursor query(Uri uri);
}
