/*
 * Runs the download on a new thread through the shared ApiFactory client and posts both outcomes
 * to a main-looper handler, so the installer launch and the failure toast happen on the main
 * thread.
 */
package settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.api.ApiFactory;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new APK from the app info's link into the app's cache, then hands it to the
 * system installer. A failed download shows the check-your-connection message.
 */
public final class ApkDownloadTask {
    public final SettingsHostFragment host;

    public ApkDownloadTask(SettingsHostFragment host) {
        this.host = host;
    }

    public void execute(String url) {
        // Both values are taken before the thread starts, so the worker and its posted callbacks
        // use only these captured values, not the fragment.
        Context context = this.host.requireContext().getApplicationContext();
        String failure = this.host.words.getCheck_internet();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // FileOutputStream truncates, so each download replaces the previous update.apk.
            File apk = new File(context.getCacheDir(), "update.apk");
            try (Response response = ApiFactory.client.newCall(new Request.Builder().url(url).build()).execute()) {
                // A failed status or missing body becomes an exception, so the one catch below
                // shows the toast for every failure.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[65536];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                    }
                }
                // By now the inner try has closed the output stream, so the installer gets the
                // complete file.
                mainHandler.post(() -> install(context, apk));
            } catch (Exception e) {
                mainHandler.post(() -> Toast.makeText(context, failure, Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    /**
     * The file is shared through the app's FileProvider (authority "obnefen.iboxt.fileprovider").
     */
    public static void install(Context context, File apk) {
        // getUriForFile throws if no provider with this authority covers the cache directory.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK is needed because this
        // is the application context, not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
