/*
 * Lists gallery events by their description and, when a title is tapped, fetches that event's zip
 * attachment and shows its pictures. The tap listener derives fileName and folderName from the
 * last segment of the attachment URL and rejects them unless each is a single path segment. It
 * then calls downloadAndUnzipContent, which reads both fields. DownloadFileAsync saves the archive
 * under external storage in the background, and its callback unzips it there with ZipManager and
 * starts GalleryPictureActivity with the folder name.
 */
package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.activity.GalleryPictureActivity;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.models.Events;
import com.obririo.edu.bus.models.ZipManager;
import com.obririo.edu.bus.tasks.DownloadFileAsync;
import com.obririo.edu.bus.util.EduAppConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Gallery List Item
 *
 */
public class GalleryListAdapter extends BaseAdapter {
    public Integer id;
    private static final String TAG = "GalleryListAdapter";
    private Context context;
    private List<Events> rowItems;

    private File _zipFile;
    private InputStream _zipFileStream;

    private ProgressDialogHelper progressDialogHelper;
    private boolean canDownload;

    // folder name
    String folderName;

    //filename
    String fileName;

    /**
     * The context is taken from App.getAppContext() rather than passed in; it inflates the rows
     * and starts the picture activity.
     */
    public GalleryListAdapter(List<Events> rowItems) {
        this.context = App.getAppContext();
        this.rowItems = rowItems;
    }

    /**
     * Downloads the given uri to external storage + fileName in the background, then unzips it
     * there into folderName and opens the pictures.
     */
    private void downloadAndUnzipContent(String uri) {
        // Copied into a final local because the callback runs after the download, when a later tap
        // may already have overwritten the folderName field; fileName is read at once on the next
        // line.
        final String folderName = this.folderName;
        // The destination is the storage directory's path plus fileName, which still has its
        // leading '/', so for fileName "/trip.zip" the file goes directly under the storage root.
        new DownloadFileAsync(Environment.getExternalStorageDirectory() + fileName, GalleryListAdapter.this, new DownloadFileAsync.PostDownload() {

            @Override
            public void downloadDone(File downloadedFile) {

                Log.i(TAG, "file download completed");

                // Unzip the downloaded file
                File folder = new File(Environment.getExternalStorageDirectory().getPath());
                // Unzipping happens only when the storage root is writable; the log and the
                // activity start below run in either case, and an IOException from unzip is only
                // printed.
                if (folder.canWrite()) {
                    String targetLocation = new File(Environment.getExternalStorageDirectory().getPath()).getPath();
                    String zippedFile = downloadedFile.getPath();

                    try {
                        ZipManager.unzip(zippedFile, targetLocation, folderName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                Log.i(TAG, "file unzip completed");

                // The application context is not an Activity, so Android requires
                // FLAG_ACTIVITY_NEW_TASK on the intent.
                Intent intent = new Intent(context.getApplicationContext(), GalleryPictureActivity.class);
                intent.putExtra(EduAppConstants.FOLDERNAME, folderName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }).execute(uri);
    }

    /**
     * True only for a name that is not "." or ".." and contains no slash, backslash or NUL, so it
     * names one entry directly inside its parent directory.
     */
    private static boolean isPathSegment(String name) {
        return !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    public class ViewHolder {
        public LinearLayout linearLayout;
        TextView titleView;
        TextView attachmentsView;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf uses equals, so an item equal to an earlier one gets that earlier index as its
        // id; otherwise the id equals the position.
        return rowItems.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final Events event = (Events) getItem(position);
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.gallery_list, null);
            holder = new ViewHolder();
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.gallery_body);
            holder.titleView = (TextView) convertView.findViewById(R.id.gallery_title);
            holder.attachmentsView = (TextView) convertView.findViewById(R.id.attachments);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(event.getDescription());

        // Select one event from post.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new listener is set on every bind, so a recycled row acts on its current
                // event. For ".../photos/trip.zip", lastIndexOf finds the final '/', so fileName
                // becomes "/trip.zip" and folderName "/trip".
                String uriPath = event.getAttachment();
                int lastSlashIndex = uriPath.lastIndexOf("/"); // get the value of the last "/"
                fileName = uriPath.substring(lastSlashIndex); // extract the filename
                int lastDotIndex = fileName.lastIndexOf("."); // extract value of the "."
                folderName = fileName.substring(0, lastDotIndex); // extract the folderName

                // substring(1) drops the leading '/' before the check, so "trip.zip" and "trip"
                // are validated; a failing name is logged and nothing is downloaded.
                if (!isPathSegment(fileName.substring(1)) || !isPathSegment(folderName.substring(1))) {
                    Log.w(TAG, "invalid attachment name: " + uriPath);
                    return;
                }

                //Downloading
                downloadAndUnzipContent(event.getAttachment());
            }
        });

        return convertView;
    }
}
