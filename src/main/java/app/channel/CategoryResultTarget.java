package app.channel;

import android.view.View;
import android.widget.Toast;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.sidesheet.SideSheetBehavior;

import utils.CompletionCallback;

/**
 * The fields mean different things per interface. In onComplete, target is a
 * ClearSelectionFragment and state is a channel index. In perform, target is a SideSheetBehavior
 * and state is a sheet state.
 */
public final class CategoryResultTarget implements CompletionCallback, AccessibilityViewCommand {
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
   public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
      SideSheetBehavior behavior = (SideSheetBehavior) this.target;
      int state = this.state;
      // States 1 and 2 are dragging and settling, and this method refuses them.
      behavior.setState(state);
      return true;
   }
}
