package com.welbeno.drawinggirlsketchstepbystep.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welbeno.drawinggirlsketchstepbystep.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Downloads the content pack for a file id from the download address (the system property
 * "download_url" when set, else the string resource download_url; %s takes the file id), unpacks
 * it into AppUtils.storageDir while a progress dialog shows, and calls back on success. A failed
 * download or a bad zip shows a toast and calls nothing back.
 */
public class ZipDownloadTask extends AsyncTask<Void, Integer, Boolean> {

    public interface DownloadCallback {
        void onDownloadComplete();
    }

    private final Context context;
    private final String zipName;
    private final String fileId;
    private final DownloadCallback callback;
    private ProgressDialog progressDialog;

    public ZipDownloadTask(Context context, String zipName, String fileId, DownloadCallback callback) {
        this.context = context;
        this.zipName = zipName;
        this.fileId = fileId;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Downloading content...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String address = String.format(System.getProperty("download_url", context.getString(R.string.download_url)), fileId);
        File zipFile = new File(context.getCacheDir(), zipName);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
            int length = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zipFile)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    total += n;
                    if (length > 0) publishProgress((int) (total * 100 / length));
                }
            }
            unzip(zipFile, AppUtils.storageDir);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            zipFile.delete();
        }
    }

    private static void unzip(File zipFile, File targetDir) throws IOException {
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                }
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        progressDialog.dismiss();
        if (success) callback.onDownloadComplete();
        else Toast.makeText(context, "Download failed. Please check your connection and try again.", Toast.LENGTH_LONG).show();
    }
}
