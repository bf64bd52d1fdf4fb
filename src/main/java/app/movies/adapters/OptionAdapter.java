/*
 * Shows a single-choice list in one of three forms fixed at construction: language names, plain
 * string options or colour swatches. items is stored as an Object, and each mode casts it to the
 * type it expects: a List of LanguageModel, an ArrayList of text or a String array of colours.
 * items must therefore match the mode. Per-row click listeners receive this adapter and the
 * position, and selectedIndex decides which row is checked.
 */
package app.movies.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import obnefen.iboxt.R;
import obnefen.iboxt.models.LanguageModel;

import java.util.ArrayList;
import java.util.List;

import listing.IndexClickListener;
import focus.CheckFocusListener;
import kotlin.jvm.functions.Function2;
import views.FragmentOps;
import androidx.recyclerview.widget.RecyclerView;

public final class OptionAdapter extends RecyclerView.Adapter {
    public final int viewType;
    /**
     * Starts null with the mode-only constructor, which getItemCount counts as zero rows until
     * items is assigned.
     */
    public Object items;
    /**
     * The mode-only constructor leaves this at 0, so the first row is checked until a caller sets
     * another index.
     */
    public int selectedIndex;
    public Function2 listener;

    public OptionAdapter(int mode) {
        this.viewType = mode;
    }

    @Override public final int getItemCount() {
        // Each mode casts items differently, and a mismatch throws ClassCastException the first
        // time rows are counted.
        switch (viewType) {
            case 0 -> {
                List list = (List) this.items;
                return list == null ? 0 : list.size();
            }
            case 1 -> {
                ArrayList list = (ArrayList) this.items;
                return list == null ? 0 : list.size();
            }
            default -> {
                String[] array = (String[]) this.items;
                return array == null ? 0 : array.length;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        switch (viewType) {
            case 0: {
                LanguageHolder holder = (LanguageHolder) itemHolder;
                // Every bind checks the row against selectedIndex again, so a recycled row loses a
                // check it showed before; the selected row also requests focus.
                LanguageModel model = (LanguageModel) ((List) this.items).get(position);
                holder.checkedText.setText(model.getName());
                holder.checkedText.setChecked(this.selectedIndex == position);
                holder.itemView.setOnClickListener(new IndexClickListener(this, position, 3));
                holder.itemView.setOnFocusChangeListener(new CheckFocusListener(3, holder));
                if (this.selectedIndex == position) {
                    holder.itemView.requestFocus();
                }
                return;
            }
            case 1: {
                StringOptionHolder holder = (StringOptionHolder) itemHolder;
                ArrayList options = (ArrayList) this.items;
                // Option items are cast to CharSequence, so they must be text.
                holder.checkedText.setText((CharSequence) options.get(position));
                if (this.selectedIndex == position) {
                    holder.checkedText.setChecked(true);
                    holder.itemView.requestFocus();
                } else {
                    holder.checkedText.setChecked(false);
                }
                holder.itemView.setOnClickListener(new IndexClickListener(this, position, 4));
                holder.itemView.setOnFocusChangeListener(new CheckFocusListener(4, holder));
                return;
            }
            default: {
                SwatchViewHolder holder = (SwatchViewHolder) itemHolder;
                // Each entry goes through Color.parseColor, so it must be a form that method
                // accepts, such as "#FF0000"; anything else throws IllegalArgumentException while
                // binding.
                holder.swatchView.setColorFilter(Color.parseColor(((String[]) this.items)[position]));
                holder.itemView.setOnClickListener(new IndexClickListener(this, position, 6));
                holder.itemView.setOnFocusChangeListener(new FocusListener(this, holder, position, 4));
                // Swatches mark the selection with the check icon and, unlike the other two modes,
                // don't request focus.
                if (this.selectedIndex == position) {
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.checkView.setVisibility(View.GONE);
                }
                return;
            }
        }
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        // Switches on the adapter's mode rather than the viewType argument, which stays 0 because
        // getItemViewType isn't overridden.
        switch (this.viewType) {
            case 0: {
                View view = FragmentOps.inflate(container, R.layout.item_check, container, false);
                LanguageHolder holder = new LanguageHolder(view);
                holder.checkedText = (CheckedTextView) view.findViewById(R.id.title);
                return holder;
            }
            case 1: {
                // Both text modes use the item_check layout and differ only in their holder class.
                View view = FragmentOps.inflate(container, R.layout.item_check, container, false);
                StringOptionHolder holder = new StringOptionHolder(view);
                holder.checkedText = (CheckedTextView) view.findViewById(R.id.title);
                return holder;
            }
            default: {
                View view = FragmentOps.inflate(container, R.layout.item_swatch, container, false);
                SwatchViewHolder holder = new SwatchViewHolder(view);
                holder.swatchView = (ImageView) view.findViewById(R.id.img_swatch);
                holder.checkView = (ImageView) view.findViewById(R.id.img_check);
                return holder;
            }
        }
    }

    /**
     * This constructor always builds the string mode, so options should hold CharSequence items.
     */
    public OptionAdapter(ArrayList options, int selectedIndex, Function2 listener) {
        this.viewType = 1;
        this.items = options;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

}
