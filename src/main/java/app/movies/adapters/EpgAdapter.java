/*
 * Shows catch-up programme entries as RecyclerView rows. onCreateViewHolder inflates each row
 * once, sets its height from the compact flag and keeps its views in an EpgItemHolder.
 * onBindViewHolder then fills those views from the entry at that position and attaches new focus
 * and click listeners. selectedPosition decides which single row shows the "now" indicator.
 */
package app.movies.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.tv.ui.ClickCallback;
import app.tv.ui.ItemFocusListener;
import views.FragmentOps;
import obnefen.iboxt.R;
import obnefen.iboxt.models.CatchUpEpg;
import device.DeviceUtils;
import listeners.CategoryClickListener;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

public final class EpgAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * May be null, which getItemCount counts as zero rows; the constructor keeps the caller's list
     * itself, not a copy.
     */
    public List epgs;
    public final boolean isCompact;
    public final CategoryClickListener listener;
    /**
     * Starts at -1, which matches no position, so no row is marked until a valid index is set.
     */
    public int selectedPosition;

    public EpgAdapter(Context context, boolean isCompact, ArrayList epgs, CategoryClickListener listener) {
        this.selectedPosition = -1;
        this.context = context;
        this.isCompact = isCompact;
        this.epgs = epgs;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        List list = this.epgs;
        return list == null ? 0 : list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        EpgItemHolder holder = (EpgItemHolder) itemHolder;
        CatchUpEpg epg = (CatchUpEpg) this.epgs.get(position);

        // Title text
        holder.titleText.setText(DeviceUtils.decodeText(epg.getTitle()));

        // Start time
        long startMillis = epg.getStart_timestamp() * 1000L;
        // formatTime is given milliseconds: the seconds timestamp was multiplied by the long
        // 1000L, so 90 becomes 90000 in long arithmetic.
        String startText = DeviceUtils.formatTime(startMillis, this.context);
        holder.startText.setText(startText);

        // Stop time
        long stopMillis = epg.getStop_timestamp() * 1000L;
        String stopText = DeviceUtils.formatTime(stopMillis, this.context);
        holder.stopText.setText(stopText);

        // Archive icon visibility
        if (epg.getHas_archive() == 1) {
            // Only a value of exactly 1 gets here; 0 or any other value hides the icon.
            holder.archiveIcon.setVisibility(View.VISIBLE);
        } else {
            holder.archiveIcon.setVisibility(View.GONE);
        }

        // Selected indicator visibility
        if (this.selectedPosition == position) {
            // Both branches set visibility because a recycled holder still carries the state of
            // the row it showed before.
            holder.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIndicator.setVisibility(View.GONE);
        }

        // Duration text
        String duration = epg.getReadableDuration();
        // A null or empty duration clears the text and hides the icon, so a reused row shows
        // nothing left over.
        if (duration == null || duration.isEmpty()) {
            holder.durationText.setText("");
            holder.durationIcon.setVisibility(View.GONE);
        } else {
            holder.durationText.setText(duration);
            holder.durationIcon.setVisibility(View.VISIBLE);
        }

        // Click and focus listeners
        holder.itemView.setOnFocusChangeListener(new ItemFocusListener(this, epg, position, holder, 5));
        holder.itemView.setOnClickListener(new ClickCallback(this, epg, position, 9));
        // Opacity is reset to full on every bind so a reused view starts opaque.
        holder.itemView.setAlpha(1.0f);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = FragmentOps.inflate(parent, R.layout.item_epg, parent, false);
        EpgItemHolder itemHolder = new EpgItemHolder(view);

        // Set layout height based on compact mode
        int heightRes = this.isCompact ? R.dimen.epg_row_height_12h : R.dimen.epg_row_height;
        // Compact mode uses the epg_row_height_12h dimension, otherwise epg_row_height; the pixel
        // size is written into the inflated view's layout params.
        int height = this.context.getResources().getDimensionPixelSize(heightRes);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);

        // Initialize views
        itemHolder.durationText = (TextView) view.findViewById(R.id.txt_epg_duration);
        itemHolder.selectedIndicator = (TextView) view.findViewById(R.id.txt_now);
        itemHolder.titleText = (TextView) view.findViewById(R.id.txt_program);
        itemHolder.startText = (TextView) view.findViewById(R.id.txt_start);
        itemHolder.stopText = (TextView) view.findViewById(R.id.txt_stop);
        itemHolder.archiveIcon = (ImageView) view.findViewById(R.id.img_archive);
        itemHolder.durationIcon = (ImageView) view.findViewById(R.id.img_duration);

        return itemHolder;
    }

}
