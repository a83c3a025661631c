/*
 * Downloads a URL into an Attachment folder on external storage through the system
 * DownloadManager, skipping files already there. openFile opens a URL in an app the user picks,
 * with a MIME type guessed from the extension text in the URL.
 */
package com.obririo.edu.bus.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.obririo.edu.bus.applications.App;

import java.io.File;

public class FileUtility {

    public static void downloadFile(String url) {
        // The name is taken before spaces are encoded, so spaces become underscores in the file
        // name; a null url reaches replaceAll in the other overload and throws
        // NullPointerException.
        downloadFile(url, CommonUtils.getFileNameFromUrl(url));
    }

    public static void downloadFile(String url, String fileName) {
        // Only spaces are percent-encoded here; other characters go to Uri.parse as they are.
        url = url.replaceAll(" ", "%20");
        DownloadManager downloadManager = (DownloadManager) App.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(url);
        File file = new File(Environment.getExternalStorageDirectory() + "/" + "Attachment" + "/", fileName);
        // Only the path is checked, so any existing file with that name, whatever its content,
        // blocks the download.
        if (file.exists()) {
            Toast.makeText(App.getAppContext(), "File is already downloaded. Please click on view button to view it..", Toast.LENGTH_SHORT).show();
        } else {
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            // Allows Wi-Fi and mobile data but not roaming, and writes straight to the file
            // checked above.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle("Attachment Download").setDescription("Downloading...")
                    .setDestinationUri(Uri.fromFile(file));
            downloadManager.enqueue(request);
        }
    }

    public static void openFile(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (url.contains(".doc") || url.contains(".docx")) {
            // Word document
            intent.setDataAndType(uri, "application/msword");
        } else if (url.contains(".pdf")) {
            // PDF file
            intent.setDataAndType(uri, "application/pdf");
        } else if (url.contains(".ppt") || url.contains(".pptx")) {
            // Powerpoint file
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        } else if (url.contains(".xls") || url.contains(".xlsx")) {
            // Excel file
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        } else if (url.contains(".zip") || url.contains(".rar")) {
            // ZIP or RAR archive
            intent.setDataAndType(uri, url.contains(".zip") ? "application/zip" : "application/vnd.rar");
        } else if (url.contains(".rtf")) {
            // RTF file
            intent.setDataAndType(uri, "application/rtf");
        } else if (url.contains(".wav") || url.contains(".mp3")) {
            // WAV audio file
            intent.setDataAndType(uri, "audio/x-wav");
        } else if (url.contains(".gif")) {
            // GIF file
            intent.setDataAndType(uri, "image/gif");
        } else if (url.contains(".jpg") || url.contains(".jpeg") || url.contains(".png")) {
            // JPG file
            intent.setDataAndType(uri, "image/jpeg");
        } else if (url.contains(".txt")) {
            // Text file
            intent.setDataAndType(uri, "text/plain");
        } else if (url.contains(".3gp") || url.contains(".mpg") || url.contains(".mpeg") || url.contains(".mpe") || url.contains(".mp4") || url.contains(".avi")) {
            // Video files
            intent.setDataAndType(uri, "video/*");
        } else {
            intent.setDataAndType(uri, "*/*");
        }
        // NEW_TASK is set on both intents because startActivity may be called from a Context that
        // is not an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent resultIntent = Intent.createChooser(intent, "Open with");
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(resultIntent);
    }
}
