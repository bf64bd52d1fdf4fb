/*
 * Dialog button listener that cancels the dialog it belongs to. Every kind value takes the same
 * path, so the kind only tells instances apart.
 */
package app.movieinfo;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
   public final int kind;

   public DialogCancelListener(int kind) {
      this.kind = kind;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch(this.kind) {
      case 0:
         dialog.cancel();
         break;
      case 1:
         dialog.cancel();
         break;
      default:
         dialog.cancel();
      }

   }
}
