/*
 * Click handler shared by the account dialog's views. The action code fixed at construction picks
 * the response: codes 0 and 1 dismiss the owning fragment, and any other code does nothing.
 */
package app.channel;

import android.view.View;

public final class AccountInfoClickListener implements View.OnClickListener {

    public final int action;
    public final AccountInfoFragment owner;
    public AccountInfoClickListener(AccountInfoFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {

        switch (action) {
            case 0:
                owner.dismiss();
                break;
            case 1:
                owner.dismiss();
                break;
            default:
                break;
        }
    }
}
