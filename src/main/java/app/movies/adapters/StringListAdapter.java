/*
 * Supplies a list of strings to a list-style Android widget, one inflated text row per item.
 */
package app.movies.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import obnefen.iboxt.R;

public final class StringListAdapter extends BaseAdapter {
  public final Context context;

  public final ArrayList items;

  public StringListAdapter(Context context, ArrayList arrayList) {
    this.context = context;
    this.items = arrayList;
  }

  /**
   * A null list counts as empty.
   */
  @Override public final int getCount() {
    ArrayList arrayList = this.items;
    if (arrayList == null) {
      return 0;
    }
    return arrayList.size();
  }

  @Override public final Object getItem(int position) {
    return this.items.get(position);
  }

  /**
   * Ids are positions, so they are not stable when the list changes.
   */
  @Override public final long getItemId(int position) {
    return position;
  }

  /**
   * Inflates a new row on every call and ignores the recycled view passed in; each item must be a
   * CharSequence or the cast throws.
   */
  @Override public final View getView(int position, final View view, final ViewGroup viewGroup) {
    View row = LayoutInflater.from(this.context).inflate(R.layout.item_spinner, viewGroup, false);
    TextView textView = (TextView) row.findViewById(R.id.title);
    textView.setText((CharSequence) this.items.get(position));
    return row;
  }
}
