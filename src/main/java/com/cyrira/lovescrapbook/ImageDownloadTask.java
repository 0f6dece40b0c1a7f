/*
 * Runs one download as an AsyncTask: onPreExecute shows the dialog on the UI thread,
 * doInBackground copies the bytes on a worker thread and returns the saved path or null, and
 * onPostExecute closes the dialog and uses that result to decide whether to notify the caller. The
 * progressDialog field links the two UI-thread callbacks and is set only in onPreExecute, which
 * AsyncTask runs before the other two.
 */
package com.cyrira.lovescrapbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import utils.FontLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the URL in params[0] to a file named from fileName, showing a blocking progress dialog
 * meanwhile. The listener runs only when the download succeeded; a failed one leaves no file.
 */
public class ImageDownloadTask extends AsyncTask<String, String, String> {
    /**
     * Callback with no arguments: the caller learns only that the file now exists, not its path.
     */
    public interface DownloadListener {
        void onComplete();
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    private DownloadListener listener;
    private Context context;
    private String fileName;
    private ProgressDialog progressDialog;

    public ImageDownloadTask(Context context, String fileName, DownloadListener listener){
        this.context = context;
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... f_url) {
        int count;
        InputStream input = null;
        OutputStream output = null;
        File outputFile = null;
        try {
            System.out.println("Downloading");
            URL url = new URL(f_url[0]);
            URLConnection connection = url.openConnection();
            connection.connect();

            connection.getContentLength();

            input = new BufferedInputStream(url.openStream(),
                    8192);

            // Prefers the app's external files directory and falls back to internal storage, so
            // where the file lands depends on storage state at download time.
            if (FontLoader.isExternalStorageAvailable()) {
                outputFile = new File(context.getExternalFilesDir(null), FontLoader.getLocalFileName(fileName));
            } else {
                outputFile = new File(context.getFilesDir(),  FontLoader.getLocalFileName(fileName));
            }
            output = new FileOutputStream(outputFile);

            byte data[] = new byte[1024];

            // read returns -1 only at end of stream; each chunk of up to 1024 bytes is written
            // with its actual count, so a short last read adds no stale bytes.
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }

            output.flush();

            output.close();
            input.close();
        } catch (Exception e) {
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (Exception ignored) {
            }
            // The partial file is deleted before returning null, and onPostExecute reads that null
            // as failure.
            if (outputFile != null) outputFile.delete();
            return null;
        }

        return outputFile.getPath();
    }

    @Override
    protected void onPostExecute(String file_url) {
        System.out.println("Downloaded");

        // context must be a BaseActivity or this cast throws; the dialog is touched only while
        // that activity is not finishing.
        if (!(((BaseActivity)context).isFinishing())) {
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }

        if (listener!=null && file_url != null) {
            listener.onComplete();
        }
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        System.out.println("Starting download");

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading... Please wait...");
        progressDialog.setIndeterminate(false);
        // Not cancelable, so the user cannot dismiss it; it stays up until onPostExecute closes
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
