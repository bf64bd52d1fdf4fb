package app.channel;

import android.view.View;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;

import com.google.android.material.sidesheet.SideSheetBehavior;

import actions.ViewAction;
import common.Consumer;
import compat.ViewCompatHelper;
import utils.CompletionCallback;
import runnables.StateRunnable;
import views.FragmentOps;

import java.lang.ref.Reference;
import java.util.WeakHashMap;

/**
 * The fields mean different things per interface. In onComplete, target is a
 * ClearSelectionFragment and state is a channel index. In perform, target is a SideSheetBehavior
 * and state is a sheet state. invoke picks its call by kind.
 */
public final class CategoryResultTarget implements CompletionCallback, ViewAction, Consumer {
   public final int kind;
   public final Object target;
   public final int state;

   public CategoryResultTarget(int state, int kind, Object target) {
      this.kind = kind;
      this.target = target;
      this.state = state;
   }

   @Override
   public void onComplete() {
      ClearSelectionFragment fragment = (ClearSelectionFragment) this.target;
      int last = fragment.channelNames.size() - 1;
      // Only the callback for the last channel reports completion.
      if (this.state == last) {
         Toast.makeText(fragment.getContext(), fragment.words.getRecent_channels_removed(), Toast.LENGTH_SHORT).show();
         fragment.dismiss();
      }
   }

   @Override
   public boolean perform(View view) {
      SideSheetBehavior behavior = (SideSheetBehavior) this.target;
      int state = this.state;
      // States 1 and 2 are dragging and settling, and this method refuses them.
      if (state == 1 || state == 2) {
         throw new IllegalArgumentException(FragmentOps.concat(new StringBuilder("STATE_"), state == 1 ? "DRAGGING" : "SETTLING",
                 " should not be set externally."));
      }
      Reference viewRef = behavior.p;
      if (viewRef != null && viewRef.get() != null) {
         View child = (View) behavior.p.get();
         StateRunnable runnable = new StateRunnable(state, 1, behavior);
         ViewParent parent = child.getParent();
         // While the parent is mid-layout and the child is attached, the change is posted to run
         // later. Otherwise it runs at once, and with no live view the state is set directly.
         if (parent != null && parent.isLayoutRequested()) {
            WeakHashMap viewMap = ViewCompatHelper.viewMap;
            if (child.isAttachedToWindow()) {
               child.post(runnable);
               return true;
            }
         }

         runnable.run();
         return true;
      }
      behavior.r(state);
      return true;
   }

   @Override
   public void invoke(Object o) {
      int kind = this.kind;
      Player.Listener listener = (Player.Listener) o;
      switch (kind) {
         case 3:
            SimpleBasePlayer.A((MediaItem) this.target, this.state, listener);
            return;
         default:
            SimpleBasePlayer.V((SimpleBasePlayer.State) this.target, this.state, listener);
            return;
      }
   }
}
