package app.movies.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.iptv.LabelIndex;
import views.FragmentOps;
import obnefen.iboxt.R;
import obnefen.iboxt.models.CatchUpEpg;
import listing.IndexClickListener;
import utils.ConfigUtils;
import device.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

public final class CatchUpAdapter extends RecyclerView.Adapter {
    /**
     * For viewType 0 an ArrayList of LabelIndex; otherwise a Context used for formatting and
     * colours.
     */
    public Object data;
    /**
     * A List of CatchUpEpg read only by non-zero view types; null counts as empty.
     */
    public Object epgList;
    public final int viewType;

    public CatchUpAdapter(int i) {
        this.viewType = i;
    }

    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                return ((ArrayList) this.data).size();
            default:
                List list = (List) this.epgList;
                return list == null ? 0 : list.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int i) {
        View view;
        IndexClickListener indexClickListener;
        switch (this.viewType) {
            case 0:
                TextViewHolder textViewHolder = (TextViewHolder) itemHolder;
                textViewHolder.name.setText(((LabelIndex) ((ArrayList) this.data).get(i)).label);
                view = textViewHolder.itemView;
                indexClickListener = new IndexClickListener(this, i, 1);
                break;
            default:
                EpgViewHolder epgViewHolder = (EpgViewHolder) itemHolder;
                Context context = (Context) this.data;
                CatchUpEpg catchUpEpg = (CatchUpEpg) ((List) this.epgList).get(i);
                TextView textView = epgViewHolder.titleView;
                TextView textView2 = epgViewHolder.timeView;
                textView.setText(DeviceUtils.decodeText(catchUpEpg.getTitle()));
                try {
                    // The timestamps are seconds and are multiplied by 1000 into milliseconds; for
                    // example 1700000000 becomes 1700000000000.
                    long start_timestamp = catchUpEpg.getStart_timestamp() * 1000L;
                    Calendar instance = Calendar.getInstance();
                    instance.setTimeInMillis(start_timestamp);
                    // Both times use the configured pattern and are joined with " ~ ", for example
                    // "20:00 ~ 21:00".
                    String start = new SimpleDateFormat(ConfigUtils.getTimeFormat(context)).format(instance.getTime());
                    long stop_timestamp = catchUpEpg.getStop_timestamp() * 1000L;
                    Calendar instance2 = Calendar.getInstance();
                    instance2.setTimeInMillis(stop_timestamp);
                    textView2.setText(start + " ~ " + new SimpleDateFormat(ConfigUtils.getTimeFormat(context)).format(instance2.getTime()));
                } catch (Exception e) {
                }
                TextView textView3 = epgViewHolder.titleView;
                // The first entry is highlighted and takes focus.
                if (i == 0) {
                    // Both colours are set in either branch, since recycled rows keep whatever
                    // colour they last had.
                    textView3.setTextColor(context.getResources().getColor(R.color.row_text_current));
                    textView2.setTextColor(context.getResources().getColor(R.color.row_text_current));
                    view = epgViewHolder.itemView;
                    // Focus is asked for each time row 0 is bound, not only the first time.
                    view.requestFocus();
                    return;
                } else {
                    textView3.setTextColor(context.getResources().getColor(R.color.row_text_selected));
                    textView2.setTextColor(context.getResources().getColor(R.color.row_text_selected));
                    return;
                }
        }
        // Only viewType 0 gets a click listener; EPG rows have none.
        view.setOnClickListener(indexClickListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.viewType) {
            case 0:
                View view = FragmentOps.inflate(viewGroup, R.layout.item_menu, viewGroup, false);
                TextViewHolder textViewHolder = new TextViewHolder(view);
                textViewHolder.name = (TextView) view.findViewById(R.id.title);
                return textViewHolder;
            default:
                View view2 = FragmentOps.inflate(viewGroup, R.layout.item_program, viewGroup, false);
                EpgViewHolder epgViewHolder = new EpgViewHolder(view2);
                epgViewHolder.timeView = (TextView) view2.findViewById(R.id.time);
                epgViewHolder.titleView = (TextView) view2.findViewById(R.id.title);
                return epgViewHolder;
        }
    }
}
