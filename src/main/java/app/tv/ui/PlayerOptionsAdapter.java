/*
 * Supplies RecyclerView rows for the player's settings menu: types 0 and 1 show MenuEntry buttons,
 * with icon and label or icon only, and type 2 holds option titles. Count and view creation follow
 * the adapter's fixed type, never viewType, so all rows in one adapter share one layout. Binding a
 * type 0 row attaches a ClickCallback and a kind 0 ItemFocusListener, which calls back into
 * applyFocusStyle and reads subtitles. Fields are typed Object and cast per type, so each must
 * hold what its type expects.
 */
package app.tv.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerControlView;

import obnefen.iboxt.R;

import java.util.ArrayList;
import java.util.List;


import androidx.recyclerview.widget.RecyclerView;

// Types 0 and 1 list setting buttons (host holds the selected key, icons the Context);
// type 2 lists player options (host is the player view, icons the row drawables).
public final class PlayerOptionsAdapter extends RecyclerView.Adapter {
    public final int type;
    public Object host;
    /**
     * ArrayList for type 0, List for type 1, String[] for type 2; getItemCount casts it
     * accordingly.
     */
    public Object items;
    /**
     * For type 2, one slot per title; the type 0 focus listener casts it to ActionDispatcher.
     */
    public Object subtitles;
    public Object icons;

    /**
     * Leaves host, items and subtitles for the caller; items must be set before the list asks for
     * a count.
     */
    public PlayerOptionsAdapter(int type){
        this.type=type;
    }

    @Override
    public final int getItemCount(){
        switch(this.type){
            case 0:
                return ((ArrayList) this.items).size();
            case 1:
                return ((List) this.items).size();
            default:
                return ((String[]) this.items).length;
        }
    }

    @Override
    public long getItemId(int position){
        // Type 2 uses the position as the id; other types keep the default RecyclerView.NO_ID.
        switch(this.type){
            case 2:
                return position;
            default:
                return super.getItemId(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder,int position){
        switch(this.type){
            case 0:
                TextIconViewHolder holder=(TextIconViewHolder) viewHolder;
                MenuEntry item=(MenuEntry) ((ArrayList) this.items).get(position);
                // An iconRes of -1 marks an entry with no icon, and GONE removes the icon's space
                // from the row.
                if(item.iconRes!=-1) {
                    ImageView icon=holder.icon;
                    // The entry whose key equals host shows activeIconRes; every other entry shows
                    // iconRes.
                    if(item.key.equals(this.host)) icon.setImageResource (item.activeIconRes);
                    else icon.setImageResource (item.iconRes);
                    holder.icon.setVisibility(View.VISIBLE);
                }else {
                    holder.icon.setVisibility(View.GONE);
                }
                holder.label.setText(item.title);
                holder.itemView.setOnClickListener(new ClickCallback(this,position,item,0));
                holder.itemView.setOnFocusChangeListener(new ItemFocusListener(this,holder,position,item,0));
                // Resets a recycled holder to the unfocused style so a row that was bold before
                // rebinding does not stay bold.
                applyFocusStyle(false,holder);
                break;
            case 1:
                IconViewHolder logoHolder=(IconViewHolder) viewHolder;
                MenuEntry logoItem=(MenuEntry) ((List) this.items).get(position);
                if(logoItem.iconRes!=-1){
                    ImageView logoIcon=logoHolder.icon;
                    if(logoItem.key.equals (this.host)) logoIcon.setImageResource (logoItem.activeIconRes);
                    else logoIcon.setImageResource (logoItem.iconRes);
                    logoHolder.icon.setVisibility(View.VISIBLE);
                }else{
                    logoHolder.icon.setVisibility(View.GONE);
                }
                // Type 1 rows get no focus listener, so focus neither restyles them nor reaches
                // the dispatcher.
                logoHolder.itemView.setOnClickListener(new ClickCallback(this,position,logoItem,1));
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        switch(this.type){
            case 0:
                // The Context is kept in icons because applyFocusStyle reads colors from it, so
                // styling works only after a holder has been created.
                this.icons=parent.getContext();
                LayoutInflater inflater=LayoutInflater.from((Context) this.icons);
                View itemView=inflater.inflate(R.layout.item_setting_button,parent,false);
                TextIconViewHolder holder=new TextIconViewHolder(itemView);
                View iconView=itemView.findViewById(R.id.setIcon);
                holder.icon=(ImageView) iconView;
                View titleView=itemView.findViewById(R.id.title);
                holder.label=(TextView) titleView;
                LinearLayout linearLayout=(LinearLayout) itemView.findViewById(R.id.border);
                return holder;
            // Covers type 1 and any other type with the icon-only logo layout.
            default:
                this.icons=parent.getContext();
                LayoutInflater logoInflater=LayoutInflater.from((Context) this.icons);
                View view=logoInflater.inflate(R.layout.item_setting_logo_button,parent,false);
                IconViewHolder logoHolder=new IconViewHolder(view);
                View logoView=view.findViewById(R.id.setIcon);
                logoHolder.icon=(ImageView) logoView;
                LinearLayout linearLayout2=(LinearLayout) view.findViewById(R.id.border);
                return logoHolder;
        }
    }

    /**
     * Focused labels turn bold in button_color; unfocused ones return to normal weight in
     * menu_color.
     */
    public void applyFocusStyle(boolean focused,TextIconViewHolder holder){
        if(focused){
            holder.label.setTypeface(null,Typeface.BOLD);
            holder.label.setTextColor(((Context) this.icons).getResources().getColor(R.color.button_color));
            return;
        }
        holder.label.setTypeface(null,Typeface.NORMAL);
        holder.label.setTextColor(((Context) this.icons).getResources().getColor(R.color.menu_color));
    }

    public boolean isActionAvailable(int row){
        PlayerControlView playerView=(PlayerControlView) this.host;
        Player player=playerView.getPlayer();
        // With no player attached this returns false before the row check, even for rows past 1.
        if(player==null) return false;
        // Row 0 needs the speed command and row 1 both track commands; every other row is always shown.
        if(row!=0) {
            if(row!=1) return true;
            else return player.isCommandAvailable(Player.COMMAND_GET_TRACKS)&& playerView.getPlayer().isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS);
        }else {
            return player.isCommandAvailable(Player.COMMAND_SET_SPEED_AND_PITCH);
        }
    }

    /**
     * Builds a type 2 adapter; subtitles starts as an empty array the same length as titles.
     */
    public PlayerOptionsAdapter(PlayerControlView playerView,String[] titles,Drawable[] rowIcons){
        this.type=2;
        this.host=playerView;
        this.items=titles;
        this.subtitles=new String[titles.length];
        this.icons=rowIcons;
    }
}
