/*
 * Feeds a RecyclerView one of two row kinds, chosen by the constructor's viewType. With 0 it shows
 * a menu of LabelIndex labels taken from an ArrayList in data; any other value shows catch-up
 * programme rows from epgList and uses data as a Context. onCreateViewHolder builds a
 * TextViewHolder or an EpgViewHolder, and onBindViewHolder casts back to the same type, so data,
 * epgList and viewType must agree before the adapter is attached. Menu rows get an
 * IndexClickListener, while programme rows get title, time range and colours but no click listener
 * here.
 */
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
     * For viewType 0 an ArrayList of LabelIndex entries; for any other viewType the Context used
     * for the time format and colour lookups.
     */
    public Object data;
    /**
     * A List of CatchUpEpg for the non-zero viewType; it may be null, which getItemCount counts as
     * zero rows.
     */
    public Object epgList;
    public final int viewType;

    public CatchUpAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                // Menu mode expects data to already hold a non-null ArrayList; only the programme
                // branch treats a null list as empty.
                return ((ArrayList) this.data).size();
            default:
                List list = (List) this.epgList;
                return list == null ? 0 : list.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        View view;
        IndexClickListener indexClickListener;
        switch (this.viewType) {
            case 0:
                TextViewHolder textViewHolder = (TextViewHolder) itemHolder;
                textViewHolder.name.setText(((LabelIndex) ((ArrayList) this.data).get(position)).label);
                view = textViewHolder.itemView;
                // The listener gets this adapter, the row index and code 1; it is attached after
                // the switch, which only menu rows reach.
                indexClickListener = new IndexClickListener(this, position, 1);
                break;
            default:
                EpgViewHolder epgViewHolder = (EpgViewHolder) itemHolder;
                Context context = (Context) this.data;
                CatchUpEpg catchUpEpg = (CatchUpEpg) ((List) this.epgList).get(position);
                TextView titleView = epgViewHolder.titleView;
                TextView timeView = epgViewHolder.timeView;
                titleView.setText(DeviceUtils.decodeText(catchUpEpg.getTitle()));
                // Any exception while reading or formatting the times is swallowed, so the time
                // view keeps whatever text it had.
                try {
                    // Timestamps are in seconds, so they are scaled to milliseconds for Calendar;
                    // for example 3600 becomes 3600000.
                    long startMillis = catchUpEpg.getStart_timestamp() * 1000L;
                    Calendar startTime = Calendar.getInstance();
                    startTime.setTimeInMillis(startMillis);
                    // The pattern comes from the app's configured time format for this context,
                    // and the stop time below is formatted with the same pattern.
                    String start = new SimpleDateFormat(ConfigUtils.getTimeFormat(context)).format(startTime.getTime());
                    long stopMillis = catchUpEpg.getStop_timestamp() * 1000L;
                    Calendar stopTime = Calendar.getInstance();
                    stopTime.setTimeInMillis(stopMillis);
                    timeView.setText(start + " ~ " + new SimpleDateFormat(ConfigUtils.getTimeFormat(context)).format(stopTime.getTime()));
                } catch (Exception e) {
                }
                // The first entry is highlighted and takes focus.
                if (position == 0) {
                    titleView.setTextColor(context.getResources().getColor(R.color.row_text_current));
                    timeView.setTextColor(context.getResources().getColor(R.color.row_text_current));
                    view = epgViewHolder.itemView;
                    view.requestFocus();
                    // Returning here means programme rows never reach the click listener set after
                    // the switch.
                    return;
                } else {
                    // Rows other than the first are set to the normal colour explicitly, which
                    // resets a recycled holder that previously showed row 0.
                    titleView.setTextColor(context.getResources().getColor(R.color.row_text_selected));
                    timeView.setTextColor(context.getResources().getColor(R.color.row_text_selected));
                    return;
                }
        }
        // Only menu rows (viewType 0) get here, because the programme branch returns in both
        // cases.
        view.setOnClickListener(indexClickListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.viewType) {
            case 0:
                View view = FragmentOps.inflate(viewGroup, R.layout.item_menu, viewGroup, false);
                TextViewHolder textViewHolder = new TextViewHolder(view);
                // The title view is looked up once when the holder is created, so binding does not
                // search the layout again.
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
