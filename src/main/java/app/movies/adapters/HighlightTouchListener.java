/*
 * Gives touch feedback to one tile of a MediaAdapter and reports a completed touch as a selection.
 * The mode picks the tile kind and so which holder fields are scaled and highlighted. A press
 * brings the tile to full size and marks it pressed, and a cancel shrinks it back. A release also
 * hands the item and its position to the adapter's checked callback as a SelectionHandler. One
 * instance is built per bound tile and captures its holder, item and position.
 */
package app.movies.adapters;

import android.view.MotionEvent;
import android.view.View;

import io.realm.RealmObject;

import obnefen.iboxt.R;
import obnefen.iboxt.livetv.SelectionHandler;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;

import androidx.recyclerview.widget.RecyclerView;

public final class HighlightTouchListener implements View.OnTouchListener {
  /**
   * 0 means channel tiles, 1 series tiles, any other value movie tiles; it must match the holder
   * and item types passed in, or the casts in onTouch throw.
   */
  public final int mode;
  public final RecyclerView.Adapter adapter;
  public final RecyclerView.ViewHolder viewHolder; // ChannelViewHolder, SeriesViewHolder, MovieViewHolder

  public final RealmObject item; // EPGChannel, SeriesModel, MovieModel

  /**
   * Position captured when the tile was bound; it is reported as is, even if the list has changed
   * since.
   */
  public final int position;

  public HighlightTouchListener(RecyclerView.Adapter mediaAdapter, RecyclerView.ViewHolder itemHolder, RealmObject item, int position, int mode) {
    this.mode = mode;
    this.adapter = mediaAdapter;
    this.viewHolder = itemHolder;
    this.item = item;
    this.position = position;
  }

  /**
   * In every mode the adapter must be a MediaAdapter whose checked field is a SelectionHandler.
   * Actions other than down, up and cancel, such as move, change nothing and return false.
   */
  @Override public final boolean onTouch(View view, MotionEvent motionEvent) {
    switch (this.mode) {
      case 0:
        MediaAdapter mediaAdapter = (MediaAdapter) this.adapter;
        RealmObject item = this.item;
        Integer position = this.position;

        // ACTION_CANCEL shrinks the item to 95 percent and clears selection. It does not
        // consume the event and does not report a selection.
        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
          ((ChannelViewHolder) this.viewHolder).itemView.setScaleX(0.95F);

          ((ChannelViewHolder) this.viewHolder).itemView.setScaleY(0.95F);

          ((ChannelViewHolder) this.viewHolder).nameView.setSelected(false);

          ((ChannelViewHolder) this.viewHolder).itemView.setBackgroundResource(R.drawable.bg_card);

        }

        // ACTION_DOWN returns true so that the later MOVE and UP events are delivered to this
        // listener. Without it, the UP branch would never run.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
          ((ChannelViewHolder) this.viewHolder).itemView.setScaleX(1.0F);

          ((ChannelViewHolder) this.viewHolder).itemView.setScaleY(1.0F);

          ((ChannelViewHolder) this.viewHolder).nameView.setSelected(true);

          ((ChannelViewHolder) this.viewHolder).itemView.setBackgroundResource(R.drawable.bg_card_pressed);

          return true;
        }

        // ACTION_UP restores full size and highlight, then reports the selection with the flag
        // true. It returns false so the view's own click handling can also run.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
          ((ChannelViewHolder) this.viewHolder).itemView.setScaleX(1.0F);

          ((ChannelViewHolder) this.viewHolder).itemView.setScaleY(1.0F);

          ((ChannelViewHolder) this.viewHolder).nameView.setSelected(true);

          ((ChannelViewHolder) this.viewHolder).itemView.setBackgroundResource(R.drawable.bg_card_pressed);

          // The cast happens at release time, so a wrong callback type only fails once a touch
          // completes.
          SelectionHandler selectionHandler = (SelectionHandler) mediaAdapter.checked;
          EPGChannel epg = (EPGChannel) item;

          Boolean bool = true;

          selectionHandler.accept(epg, position, bool);

          return false;
        }

        // Reached for cancel, which falls through its branch, and for every other unhandled
        // action.
        return false;
      // Series tiles get the same press, cancel and release handling as channels, but on the
      // poster and with tile drawables instead of the whole card.
      case 1:
        MediaAdapter mediaAdapter1 = (MediaAdapter) this.adapter;
        RealmObject item1 = this.item;
        Integer position1 = this.position;

        // Cancel, as when a scrolling parent takes the gesture, shrinks the poster to 0.95 scale,
        // so a 200-pixel poster draws 190 pixels wide, and drops the title's selection.
        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
          ((SeriesViewHolder) this.viewHolder).posterView.setScaleX(0.95F);

          ((SeriesViewHolder) this.viewHolder).posterView.setScaleY(0.95F);

          ((SeriesViewHolder) this.viewHolder).titleView.setSelected(false);

          ((SeriesViewHolder) this.viewHolder).posterView.setBackgroundResource(R.drawable.bg_tile);

        }

        // Consuming the press keeps the later events of this gesture coming to this listener.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
          ((SeriesViewHolder) this.viewHolder).posterView.setScaleX(1.0F);

          ((SeriesViewHolder) this.viewHolder).posterView.setScaleY(1.0F);

          ((SeriesViewHolder) this.viewHolder).titleView.setSelected(true);

          ((SeriesViewHolder) this.viewHolder).posterView.setBackgroundResource(R.drawable.bg_tile_selected);

          return true;
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
          ((SeriesViewHolder) this.viewHolder).posterView.setScaleX(1.0F);

          ((SeriesViewHolder) this.viewHolder).posterView.setScaleY(1.0F);

          ((SeriesViewHolder) this.viewHolder).titleView.setSelected(true);

          ((SeriesViewHolder) this.viewHolder).posterView.setBackgroundResource(R.drawable.bg_tile_selected);

          // The series item is reported with the flag true, the same as channel tiles.
          SelectionHandler selectionHandler1 = (SelectionHandler) mediaAdapter1.checked;
          SeriesModel series = (SeriesModel) item1;

          Boolean bool1 = true;

          selectionHandler1.accept(series, position1, bool1);

          return false;
        }

        return false;
      // Movie tiles, and any unknown mode, scale the icon rather than a poster.
      default:
        MediaAdapter mediaAdapter2 = (MediaAdapter) this.adapter;
        RealmObject item2 = this.item;
        Integer position2 = this.position;

        // Cancel leaves the icon at 0.95 scale until the next press restores it.
        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
          ((MovieViewHolder) this.viewHolder).iconView.setScaleX(0.95F);

          ((MovieViewHolder) this.viewHolder).iconView.setScaleY(0.95F);

          ((MovieViewHolder) this.viewHolder).titleView.setSelected(false);

          ((MovieViewHolder) this.viewHolder).iconView.setBackgroundResource(R.drawable.bg_tile);

        }

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
          ((MovieViewHolder) this.viewHolder).iconView.setScaleX(1.0F);

          ((MovieViewHolder) this.viewHolder).iconView.setScaleY(1.0F);

          ((MovieViewHolder) this.viewHolder).titleView.setSelected(true);

          ((MovieViewHolder) this.viewHolder).iconView.setBackgroundResource(R.drawable.bg_tile_selected);

          return true;
        }

        // Release repeats the press styling before reporting, so the tile stays highlighted after
        // the finger lifts.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
          ((MovieViewHolder) this.viewHolder).iconView.setScaleX(1.0F);

          ((MovieViewHolder) this.viewHolder).iconView.setScaleY(1.0F);

          ((MovieViewHolder) this.viewHolder).titleView.setSelected(true);

          ((MovieViewHolder) this.viewHolder).iconView.setBackgroundResource(R.drawable.bg_tile_selected);

          SelectionHandler selectionHandler2 = (SelectionHandler) mediaAdapter2.checked;
          MovieModel movie = (MovieModel) item2;

          Boolean bool2 = true;

          // Reports the movie and its bound position to the adapter's callback.
          selectionHandler2.accept(movie, position2, bool2);

          return false;
        }

        return false;
    }
  }
}
