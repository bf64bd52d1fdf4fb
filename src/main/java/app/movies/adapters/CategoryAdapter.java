/*
 * Shows categories in a RecyclerView, one row per CategoryModel with its name and an item count
 * looked up through CategoryPreferences. Each bind wires focus and click callbacks that receive
 * this adapter, the item and its position. It also colors the row whose index equals
 * selectedPosition as selected. The list and selectedPosition are public and mutable, so after
 * changing either the adapter must be notified for bound rows to be redrawn.
 */
package app.movies.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.tv.ui.ClickCallback;
import app.tv.ui.ItemFocusListener;

import views.FragmentOps;

import obnefen.iboxt.R;
import obnefen.iboxt.models.CategoryModel;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import utils.CategoryPreferences;

import listeners.CategoryClickListener;

public final class CategoryAdapter extends RecyclerView.Adapter {
  public final Context context;

  /**
   * Untyped list whose elements must be CategoryModel, since each bind casts them; null counts as
   * empty.
   */
  public ArrayList categories;

  public final CategoryClickListener clickListener;

  /**
   * Index of the highlighted row; a value outside the list, such as -1, highlights no row.
   */
  public int selectedPosition;

  public final boolean countAll;

  public final boolean isM3u;

  /**
   * The fourth argument is isM3u and the fifth is countAll, the reverse of the order the
   * fields are declared in.
   */
  public CategoryAdapter(Context context, ArrayList categories, int selectedPosition, boolean isM3u, boolean countAll, CategoryClickListener clickListener) {
    this.context = context;
    this.categories = categories;
    this.clickListener = clickListener;
    this.selectedPosition = selectedPosition;
    this.countAll = countAll;
    this.isM3u = isM3u;
  }

  /**
   * Returns 0 for a null list so the RecyclerView shows nothing instead of failing.
   */
  @Override public final int getItemCount() {
    ArrayList arrayList = this.categories;
    if (arrayList == null) {
      return 0;
    }
    return arrayList.size();
  }

  @Override public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
    CategoryViewHolder categoryViewHolder = (CategoryViewHolder) itemHolder;
    CategoryModel item = (CategoryModel) this.categories.get(position);
    categoryViewHolder.nameView.setText(item.getName());

    String countText;
    // The count always appears. countAll only decides whether findItems or findOtherItems
    // supplies it. Appending to an empty string turns the size into text, so a size of 12 becomes
    // "12".
    if (this.countAll) {
      StringBuilder count = new StringBuilder();
      count.append("");

      Context context = this.context;

      // The count is looked up again on every bind, so scrolling repeats the query.
      count.append(CategoryPreferences.getInstance(context).findItems(item, this.isM3u, 0).size());

      countText = count.toString();
    } else {
      StringBuilder count = new StringBuilder();
      count.append("");

      Context context = this.context;

      count.append(CategoryPreferences.getInstance(context).findOtherItems(item, this.isM3u, 0).size());

      countText = count.toString();
    }

    categoryViewHolder.countView.setText(countText);

    // Listeners are rebuilt on every bind because a recycled holder may now show a different item
    // and position.
    ItemFocusListener onFocusChangeListener = new ItemFocusListener(this, item, position, categoryViewHolder, 10);
    View view = categoryViewHolder.itemView;

    view.setOnFocusChangeListener(onFocusChangeListener);
    ClickCallback onClickListener = new ClickCallback(this, position, item, 14);

    view.setOnClickListener(onClickListener);

    // Both branches set colors and indicator visibility because recycled holders keep the look of
    // the row they showed before. With selectedPosition 2, row 2 gets the selected color and a
    // visible indicator, and every other row is reset.
    if (this.selectedPosition == position) {
      categoryViewHolder.nameView.setTextColor(this.context.getResources().getColor(R.color.row_text_selected));

      categoryViewHolder.countView.setTextColor(this.context.getResources().getColor(R.color.row_text_selected));

      categoryViewHolder.indicatorView.setVisibility(View.VISIBLE);

      return;
    }

    categoryViewHolder.nameView.setTextColor(this.context.getResources().getColor(R.color.row_text));

    categoryViewHolder.countView.setTextColor(this.context.getResources().getColor(R.color.row_text));

    categoryViewHolder.indicatorView.setVisibility(View.GONE);
  }

  /**
   * Every row uses the same layout, so viewType is ignored.
   */
  @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
    return new CategoryViewHolder(FragmentOps.inflate(group, R.layout.item_category, group, false));
  }
}
