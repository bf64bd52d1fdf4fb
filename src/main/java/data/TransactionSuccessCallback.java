package data;

import io.realm.Realm;

import utils.CompletionCallback;

/**
 * Success callback of an asynchronous Realm write that hands the completion to the screen's
 * callback.
 */
public final class TransactionSuccessCallback implements Realm.Transaction.OnSuccess {
    public final CompletionCallback callback;

    public TransactionSuccessCallback(CompletionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // Called only when the write was committed; a failed write never reaches the callback
        // through this class.
        callback.onComplete();
    }
}
