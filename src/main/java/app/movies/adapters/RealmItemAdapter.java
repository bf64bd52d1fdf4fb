/*
 * Binds a live Realm collection of series or movies to a RecyclerView of poster tiles. While
 * attached, with autoUpdate on and the collection valid, it registers a change listener on the
 * results that redraws every row on any change, and it removes that listener on detach. Each bind
 * loads the poster and shows the favorite marker, plus watch progress for movies. It also wires
 * click, focus and long-click callbacks with the item's position. Items are read through getItem,
 * which yields null once the collection is closed or the index runs past its end.
 */
package app.movies.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.tv.ui.ClickCallback;

import views.FragmentOps;

import imaging.ImageLoader;

import io.realm.BaseRealm;
import io.realm.OrderedRealmCollection;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.RealmCollection;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.log.RealmLog;

import obnefen.iboxt.R;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;

import app.text.StringBuilders;

import androidx.recyclerview.widget.RecyclerView;

public final class RealmItemAdapter extends RecyclerView.Adapter {
  /**
   * Not set by the constructor; it must be assigned before binding, since the image loader
   * receives it.
   */
  public Context context;
  /**
   * Row that should take focus when bound; it is compared against each position in
   * onBindViewHolder.
   */
  public int focusedPosition;

  public Object tag;

  public final int viewType; // 0 binds SeriesModel items, any other value MovieModel items

  /**
   * Must be a RealmResults for the change-listener calls, which reject other collection types.
   */
  public OrderedRealmCollection collection;

  public final boolean autoUpdate;

  public final OrderedRealmCollectionChangeListener listener;

  public final boolean animateChanges;

  public RealmItemAdapter(OrderedRealmCollection orderedRealmCollection, int viewType) {
    this.viewType = viewType;
    this.collection = orderedRealmCollection;
    this.autoUpdate = true;
    // Any change, whether insert, delete or edit, redraws all rows; the change set is not used.
    this.listener = (results, changeSet) -> notifyDataSetChanged();
    this.animateChanges = true;
  }

  /**
   * A null or invalid collection reports 0 rows instead of throwing.
   */
  @Override public final int getItemCount() {
    if (isDataValid()) {
      return this.collection.size();
    }
    return 0;
  }

  /**
   * Paired with onDetachedFromRecyclerView so the listener exists only while this adapter is
   * attached; an invalid collection is skipped.
   */
  @Override public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
    if (this.autoUpdate) {
      OrderedRealmCollection orderedRealmCollection = this.collection;
      if (isDataValid()) {
        addChangeListener(orderedRealmCollection);
        return;
      }
    }
  }

  @Override public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
    switch (this.viewType) {
      case 0:
        MediaViewHolder mediaViewHolder = (MediaViewHolder) itemHolder;
        // viewType 0 expects SeriesModel items; the cast fails on any other type.
        SeriesModel series = (SeriesModel) getItem(position);

        // Visibility is set in both cases because the holder may be recycled from a favorite item.
        if (series.isIs_favorite()) {
          mediaViewHolder.iconView.setVisibility(View.VISIBLE);
        } else {
          mediaViewHolder.iconView.setVisibility(View.GONE);
        }

        ImageView imageView = mediaViewHolder.posterView;
        Context context = this.context;
        String seriesIcon = series.getStream_icon();

        ImageLoader.loadImage(context, imageView, seriesIcon, R.drawable.img_poster_placeholder, R.drawable.img_poster_error);

        ClickCallback onClickListener = new ClickCallback(this, position, series, 17);
        View view = mediaViewHolder.itemView;

        // Listeners are recreated on each bind so each one captures the current position and item.
        FocusListener onFocusChangeListener = new FocusListener(this, mediaViewHolder, position, 3);

        view.setOnClickListener(onClickListener);
        view.setOnFocusChangeListener(onFocusChangeListener);
        ItemLongClickListener onLongClickListener = new ItemLongClickListener(this, series, position, 1);
        view.setOnLongClickListener(onLongClickListener);

        // Only the row at focusedPosition requests focus when bound; the others leave focus alone.
        if (this.focusedPosition == position) {
          view.requestFocus();
        }
        break;
      default:
        MediaViewHolder mediaViewHolder1 = (MediaViewHolder) itemHolder;
        MovieModel movie = (MovieModel) getItem(position);

        if (movie.isIs_favorite()) {
          mediaViewHolder1.iconView.setVisibility(View.VISIBLE);
        } else {
          mediaViewHolder1.iconView.setVisibility(View.GONE);
        }

        // A progress of 0 hides the bar; any other value, such as 40, sets the bar to 40 and shows
        // it.
        if (movie.getPro() == 0) {
          mediaViewHolder1.progressView.setVisibility(View.GONE);
        } else {
          ProgressBar progressBar = mediaViewHolder1.progressView;

          int pro = movie.getPro();
          progressBar.setProgress(pro);

          mediaViewHolder1.progressView.setVisibility(View.VISIBLE);
        }

        ImageView imageView1 = mediaViewHolder1.posterView;

        Context context1 = this.context;

        String movieIcon = movie.getStreamIcon();

        ImageLoader.loadImage(context1, imageView1, movieIcon, R.drawable.img_poster_placeholder, R.drawable.img_poster_error);

        ClickCallback onClickListener1 = new ClickCallback(this, position, movie, 18);

        View view1 = mediaViewHolder1.itemView;

        FocusListener onFocusChangeListener1 = new FocusListener(this, mediaViewHolder1, position, 5);

        view1.setOnClickListener(onClickListener1);
        view1.setOnFocusChangeListener(onFocusChangeListener1);
        ItemLongClickListener onLongClickListener1 = new ItemLongClickListener(this, movie, position, 2);
        view1.setOnLongClickListener(onLongClickListener1);

        if (this.focusedPosition == position) {
          view1.requestFocus();
        }
        break;
    }
  }

  /**
   * Both view types use the same layout and holder; the mode comes from the field, not from the
   * viewType argument.
   */
  @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
    switch (this.viewType) {
      case 0:
        return new MediaViewHolder(FragmentOps.inflate(group, R.layout.item_media, group, false));
      default:
        return new MediaViewHolder(FragmentOps.inflate(group, R.layout.item_media, group, false));
    }
  }

  /**
   * Removes the listener added on attach, again only when the collection is still valid.
   */
  @Override public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    if (this.autoUpdate) {
      OrderedRealmCollection orderedRealmCollection = this.collection;
      if (isDataValid()) {
        removeChangeListener(orderedRealmCollection);
        return;
      }
    }
  }

  /**
   * Only collections of type RealmResults are supported.
   */
  public final void addChangeListener(OrderedRealmCollection orderedRealmCollection) {
    // Throws for any collection that is not a RealmResults, since only results accept this change
    // listener here.
    if (!(orderedRealmCollection instanceof RealmResults)) {
      throw new IllegalArgumentException("RealmCollection not supported: " + orderedRealmCollection.getClass());
    }
    RealmResults results = (RealmResults) orderedRealmCollection;
    OrderedRealmCollectionChangeListener changeListener = this.listener;
    if (changeListener == null) {
      throw new IllegalArgumentException("Listener should not be null");
    }
    results.addChangeListener(changeListener);
  }

  /**
   * Negative indexes throw. An index at or past the size returns null, and so does any index once
   * the collection is null or invalid. With 5 items, index 4 returns the last item and index 5
   * returns null.
   */
  public final RealmModel getItem(final int index) {
    if (index >= 0) {
      if ((this.collection != null && index >= this.collection.size()) || !isDataValid()) {
        return null;
      }

      return (RealmModel) this.collection.get(index);
    }
    throw new IllegalArgumentException(StringBuilders.concat(index, "Only indexes >= 0 are allowed. Input was: "));
  }

  /**
   * Realm collections become invalid when their Realm is closed, so this check guards every read
   * of collection.
   */
  public final boolean isDataValid() {
    RealmCollection realmCollection = this.collection;
    return realmCollection != null && realmCollection.isValid();
  }

  public final void removeChangeListener(OrderedRealmCollection orderedRealmCollection) {
    if (!(orderedRealmCollection instanceof RealmResults)) {
      throw new IllegalArgumentException("RealmCollection not supported: " + orderedRealmCollection.getClass());
    }
    RealmResults results = (RealmResults) orderedRealmCollection;
    OrderedRealmCollectionChangeListener changeListener = this.listener;
    if (changeListener == null) {
      throw new IllegalArgumentException("Listener should not be null");
    }
    BaseRealm realmContext = results.getRealm();
    // A closed Realm only logs a warning; the removal is still attempted.
    if (realmContext.isClosed()) {
      RealmLog.warn("Calling removeChangeListener on a closed Realm %s, make sure to close all listeners before closing the Realm.", realmContext.getPath());
    }
    results.removeChangeListener(changeListener);
  }
}
