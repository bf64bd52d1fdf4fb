/*
 * Forwards a click on a UrlAdapter row to the adapter's listener, along with the row position and
 * Boolean.TRUE. The mode fixed at construction picks what is sent: mode 0 sends no model, and any
 * other mode looks up the url model at the stored position.
 */
package app.movies.adapters;

import android.view.View;

import obnefen.iboxt.models.AppInfoModel;

public final class AppUrlClickListener implements View.OnClickListener {
    public final int mode;
    public final UrlAdapter adapter;
    public final int position;

    public AppUrlClickListener(UrlAdapter urlAdapter, int position, int mode) {
        this.mode = mode;
        this.adapter = urlAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (mode)
        {
            case 0:
            {
                // UrlAdapter gives mode 0 to its header row, which has no entry in urls to look
                // up.
                this.adapter.listener.accept(null, this.position, Boolean.TRUE);
                return;
            }
            default:
            {
                AppInfoModel.UrlModel urlModel = (AppInfoModel.UrlModel) this.adapter.urls.get(this.position);
                this.adapter.listener.accept(urlModel, this.position, Boolean.TRUE);
            }
        }
    }
}
