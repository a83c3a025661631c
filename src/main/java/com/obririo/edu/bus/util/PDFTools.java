/*
 * Opens a remote PDF either in an installed viewer or, when no app can handle PDFs, through a web
 * viewer after asking the user. showPDFUrl checks isPDFSupported, then either downloads the file
 * into the document cache directory with DownloadManager and opens it on completion, or shows the
 * confirmation dialog that leads to openPDFThroughGoogleDrive. The helper's progress dialog stays
 * open from enqueue until the completion broadcast for that download arrives. A file already in
 * the cache is opened straight away without a second download. GetFileInfo separately resolves a
 * remote file's name on a background thread from the response headers or the URL.
 */
package com.obririo.edu.bus.util;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.helper.ProgressDialogHelper;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class PDFTools {
    /*Google drive PDF reader URL
     * Used when no default PDF reader is set on the system*/
    private static final String GOOGLE_DRIVE_PDF_READER_PREFIX = "http://drive.google.com/viewer?url=";

    /**
     * MIME type given to the web viewer intent so that a browser, not a PDF app, resolves it.
     */
    private static final String HTML_MIME_TYPE = "text/html";

    private static final String PDF_MIME_TYPE = "application/pdf";
    private static final String TAG = "PDFTools";

    /**
     * Only the positive button acts, opening the URL in the web viewer; the negative button has no
     * listener and just dismisses the dialog.
     */
    public static void askToOpenPDFThroughGoogleDrive(final Context context,
                                                      final String url) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.pdf_show_online_dialog_title)
                .setMessage(R.string.pdf_show_online_dialog_question)
                .setNegativeButton(R.string.pdf_show_online_dialog_button_no,
                        null)
                .setPositiveButton(R.string.pdf_show_online_dialog_button_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                openPDFThroughGoogleDrive(context, url);
                            }
                        }).show();
    }

    /**
     * Files are cached by name only: the path is the document cache dir plus fileName, so two URLs
     * with the same file name share one cached copy and the second is never downloaded.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void downloadAndOpenPDF(final ProgressDialogHelper helper,
                                          final Context context,
                                          final String url,
                                          final String fileName) {
        final File docDir = new File(Utils.getDocCacheDir(context));
        final File file = new File(docDir, fileName);
        // The canonical-path check rejects names that escape the cache dir, such as "../x.pdf";
        // nothing is downloaded or shown then, and the progress dialog is never opened.
        if (!isInsideDir(docDir, file)) {
            Log.e(TAG, "File name outside document directory: " + fileName);
            return;
        }

        Log.e(TAG, "File Path:" + file);
        if (!file.exists()) {
            // Only spaces are escaped before parsing: "my file.pdf" becomes "my%20file.pdf", and
            // every other character passes through unchanged.
            final String urlWithSpaceReplaced = url.replaceAll(" ", "%20");
            helper.showProgressDialog(context.getString(R.string.pdf_show_local_progress_content));
            // DownloadManager writes straight to the cached file path, so after a successful
            // download the file exists and the next call for the same name takes the else branch.
            final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(
                    urlWithSpaceReplaced)).setDestinationUri(Uri.fromFile(file));
            final DownloadManager downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);

            // open the file once the download has completed, then start the download
            final long[] enqueued = new long[1];

            // The receiver is registered before enqueue so the completion broadcast cannot arrive
            // unheard; the id it waits for is written into the one-element array afterwards, which
            // the anonymous class can read because the array reference itself is final.
            context.registerReceiver(
                    new BroadcastReceiver() {

                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // Another download's completion is not this one's.
                            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != enqueued[0]) {
                                return;
                            }
                            // Unregistering inside onReceive means each call's receiver handles
                            // one matching completion; the progress dialog closes whether the
                            // download succeeded or failed.
                            context.unregisterReceiver(this);
                            helper.cancelProgressDialog();

                            long downloadId = intent.getLongExtra(
                                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                            // The status row decides the outcome: only STATUS_SUCCESSFUL opens the
                            // file, and a failed download ends with the dialog closed and nothing
                            // shown.
                            Cursor c = downloadManager.query(new DownloadManager.Query()
                                    .setFilterById(downloadId));
                            if (c.moveToFirst()) {
                                int status = c.getInt(c
                                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
                                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        openPDF(context, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
                                    } else {
                                        openPDF(context, Uri.fromFile(file));
                                    }
                                }
                            }
                            c.close();
                        }
                    }, new IntentFilter(
                            DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            // enqueue returns the id that the receiver compares with EXTRA_DOWNLOAD_ID.
            enqueued[0] = downloadManager.enqueue(request);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                openPDF(context, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
            } else {
                openPDF(context, Uri.fromFile(file));
            }
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and requires a trailing
     * separator so a sibling like "docs2" does not count as inside "docs". Example: dir /c/docs
     * and file /c/docs/../a.pdf give /c/a.pdf, which does not start with "/c/docs/", so false. An
     * IOException while resolving either path also gives false.
     */
    private static boolean isInsideDir(final File dir, final File file) {
        try {
            final String basePath = dir.getCanonicalPath();
            final String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator)
                    ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isPDFSupported(final Context context) {
        /*Checks whether an installed app can view PDF files*/
        final Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        // The probe file need not exist: queryIntentActivities matches intent filters by action,
        // scheme and MIME type, so any file URI with the PDF type serves.
        pdfIntent.setDataAndType(Uri.fromFile(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "test.pdf")), PDF_MIME_TYPE);
        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> list = packageManager.queryIntentActivities(pdfIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // MATCH_DEFAULT_ONLY counts only activities accepting the default category, the ones an
        // implicit startActivity could launch.
        return list.size() > 0;
    }

    public static final void openPDF(Context context, Uri uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, PDF_MIME_TYPE);
        // NEW_TASK lets this run from a non-Activity context; GRANT_READ_URI_PERMISSION lets the
        // viewer read a FileProvider content URI; NO_HISTORY keeps the viewer out of the back
        // stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // startActivity throws ActivityNotFoundException when no app handles the intent;
        // showPDFUrl only reaches here after isPDFSupported returned true.
        context.startActivity(intent);
    }

    public static void openPDFThroughGoogleDrive(final Context context,
                                                 final String url) {
        // Spaces are escaped as for downloads, then the whole remote URL is appended to the viewer
        // prefix as its url parameter.
        final String urlWithSpaceReplaced = url.replaceAll(" ", "%20");
        final Intent googleDriveIntent = new Intent(Intent.ACTION_VIEW);
        googleDriveIntent
                .setDataAndType(
                        Uri.parse(GOOGLE_DRIVE_PDF_READER_PREFIX
                                + urlWithSpaceReplaced),
                        HTML_MIME_TYPE);
        context.startActivity(googleDriveIntent);
    }

    /**
     * Open a remote PDF through Google drive
     * If no default PDF reader is set on the system
     * Otherwise the PDF will be downloaded and open from the Downloads Dir
     *
     * @param context
     * @param url
     */
    public static void showPDFUrl(final ProgressDialogHelper helper,
                                  final Context context,
                                  final String url) {
        // The cache file name is derived from the URL through CommonUtils.getFileNameFromUrl, so
        // that derived name is what isInsideDir checks and what later calls reuse.
        if (PDFTools.isPDFSupported(context)) {
            PDFTools.downloadAndOpenPDF(helper,
                    context,
                    url,
                    CommonUtils.getFileNameFromUrl(url));
        } else {
            PDFTools.askToOpenPDFThroughGoogleDrive(
                    context,
                    url);
        }
    }

    /**
     * Same decision as the other overload, but with a caller-chosen cache file name, which still
     * has to pass isInsideDir before anything is downloaded.
     */
    public static void showPDFUrl(final ProgressDialogHelper helper,
                                  final Context context,
                                  final String url,
                                  final String fileName) {
        if (PDFTools.isPDFSupported(context)) {
            PDFTools.downloadAndOpenPDF(helper,
                    context,
                    url,
                    fileName);
        } else {
            PDFTools.askToOpenPDFThroughGoogleDrive(
                    context,
                    url);
        }
    }

    /**
     * Resolves the name of a remote file off the main thread. It uses the Content-Disposition
     * header when it names a file and the URL otherwise.
     */
    static class GetFileInfo extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return fetchFileName(params);
        }

        /**
         * Does the blocking network work; doInBackground only delegates here, so calling this
         * directly on the main thread would run network I/O there.
         */
        protected String fetchFileName(String... params) {
            String fileName = null;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url
                        .openConnection();
                urlConnection.connect();
                urlConnection.setInstanceFollowRedirects(false);
                if (urlConnection.getHeaderField("Content-Disposition") != null
                        && urlConnection.getHeaderField("Content-Disposition").contains("filename=")) {

                    // Takes the text after the first "filename=" and removes every double quote: a
                    // header attachment; filename="report.pdf" gives report.pdf. Anything after
                    // the name, such as a following ; parameter, stays in the result.
                    fileName = urlConnection.getHeaderField("Content-Disposition")
                            .split("filename=")[1]
                            .replace("filename=", "")
                            .replace("\"", "")
                            .trim();
                } else {
                    // Without a usable header the name comes from the requested URL string, not
                    // from any redirect target.
                    fileName = CommonUtils.getFileNameFromUrl(params[0]);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                fileName = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // null after a malformed URL or an I/O error.
            return fileName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            notifyFileName(result);
        }

        /**
         * onPostExecute runs on the main thread and forwards here; a subclass can override
         * notifyFileName to receive the name, which is null after an error.
         */
        protected void notifyFileName(String result) {
            super.onPostExecute(result);
        }
    }
}
