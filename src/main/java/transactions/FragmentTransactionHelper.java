package transactions;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Closes a dialog fragment that is already shown: a second press of the button that opened it
 * removes it again.
 */
public final class FragmentTransactionHelper {
    private FragmentTransactionHelper() {
    }

    /**
     * Removes the fragment, records the step on the back stack under the given name and commits;
     * allowStateLoss chooses a commit that may run after the state was saved.
     */
    public static void removeFragment(FragmentTransaction transaction, Fragment fragment, String backStackName, boolean allowStateLoss) {
        transaction.remove(fragment);
        // Because the removal is on the back stack, a back press undoes it and shows the dialog
        // again.
        transaction.addToBackStack(backStackName);
        if (allowStateLoss) {
            // Unlike commit, this does not throw after the state was saved, but the removal can be
            // lost when that state is restored.
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
