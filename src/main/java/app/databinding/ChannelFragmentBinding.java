package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import obnefen.iboxt.base.view.LiveVerticalGridView;

/**
 * Typed views of the live TV layout (R.layout.fragment_epg_channel), set once through the
 * constructor; LivePlayerBinding fills them from the inflated view.
 */
public abstract class ChannelFragmentBinding extends ViewDataBinding {
    /** EPG button (R.id.btn_favorite). */
    public final AppCompatButton l;
    /** Favourite button (R.id.btn_channel_favorite). */
    public final AppCompatButton m;
    /** Category search field. */
    public final EditText n;
    /** Channel search field. */
    public final EditText o;
    /** Info panel shown over the player; its children are looked up by id. */
    public final View p;
    /** Layout holding the guidelines that the fullscreen switch moves. */
    public final ConstraintLayout q;
    /** Placeholder shown when the stream fails. */
    public final ImageView r;
    /** Favourite icon of the highlighted channel. */
    public final ImageView s;
    /** Layout around the player. */
    public final ConstraintLayout t;
    public final PlayerView u;
    /** Category grid. */
    public final LiveVerticalGridView v;
    /** Channel grid. */
    public final LiveVerticalGridView w;
    /** Short EPG list of the current channel. */
    public final RecyclerView x;
    /** "Live" title. */
    public final TextView y;
    /** Name of the playing channel. */
    public final TextView z;
    /** Channel number typed with the digit keys. */
    public final TextView A;

    public ChannelFragmentBinding(View view, AppCompatButton l, AppCompatButton m, EditText n, EditText o, View p,
            ConstraintLayout q, ImageView r, ImageView s, ConstraintLayout t, PlayerView u, LiveVerticalGridView v,
            LiveVerticalGridView w, RecyclerView x, TextView y, TextView z, TextView A) {
        super(null, view, 0);
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
        this.r = r;
        this.s = s;
        this.t = t;
        this.u = u;
        this.v = v;
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
        this.A = A;
    }
}
