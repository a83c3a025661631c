/*
 * Binds a list of Notice objects to rows that show a heading, details, an attachment label and
 * download and view buttons. getView inflates the notice_list layout only when the list offers no
 * row to reuse, keeps the row's child views in a ViewHolder stored as the view's tag, and then
 * fills them for the notice at that position. Click handlers are attached only while canDownload
 * is true, and setCanDownload flips that flag and asks the list to rebind its rows. Downloads go
 * through FileUtility, and viewing goes through PDFTools with the ProgressDialogHelper passed to
 * the constructor.
 */
package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.models.Notice;
import com.obririo.edu.bus.util.FileUtility;
import com.obririo.edu.bus.util.PDFTools;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {

    private List<Notice> rowItems;
    /**
     * The inflater in getView comes from this application context, not from an Activity.
     */
    private Context context = App.getAppContext();
    /**
     * Starts false, so no click handlers are attached until setCanDownload(true) is called.
     */
    private boolean canDownload;
    private ProgressDialogHelper progressDialogHelper;

    public NoticeListAdapter(List<Notice> rowItems, ProgressDialogHelper progressDialogHelper) {
        this.rowItems = rowItems;
        this.progressDialogHelper = progressDialogHelper;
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
        // indexOf returns the first element equal to the item, so if two notices are equal the
        // later one reports the earlier one's index; with distinct items this equals position.
        return rowItems.indexOf(getItem(position));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Final so the click listeners created below capture the notice of this bind.
        final Notice notice = (Notice) getItem(position);
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // child lookups are cached once; reused rows take them from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.notice_list, null);
            holder = new ViewHolder();
            holder.headingView = (TextView) convertView
                    .findViewById(R.id.heading);
            holder.headingView.setMaxLines(Integer.MAX_VALUE);
            holder.headingView.setMovementMethod(new ScrollingMovementMethod());
            holder.headingView.setSelected(true);
            holder.detailsView = (TextView) convertView
                    .findViewById(R.id.details);
            holder.detailsView.setMaxLines(Integer.MAX_VALUE);
            holder.detailsView.setMovementMethod(new ScrollingMovementMethod());
            holder.detailsView.setSelected(true);
            holder.downloadButton = (Button) convertView
                    .findViewById(R.id.btnDownload);
            holder.viewButton = (Button) convertView
                    .findViewById(R.id.btnView);
            holder.attachmentsView = (TextView) convertView.findViewById(R.id.attachments);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Only null hides the attachment label; an empty string still shows it, while the click
        // handlers below treat empty and null alike as no attachment.
        if (notice.getAttachment() == null){
            holder.attachmentsView.setVisibility(View.GONE);
        } else {
            holder.attachmentsView.setVisibility(View.VISIBLE);
        }

        View.OnClickListener downloadClick = new View.OnClickListener() {
            public void onClick(View v) {
                FileUtility.downloadFile(notice.getAttachment());
                v.setEnabled(false);
            }
        };

        View.OnClickListener viewClick = new View.OnClickListener() {
            public void onClick(View v) {
                PDFTools.showPDFUrl(progressDialogHelper, progressDialogHelper.getContext(), notice.getAttachment());

                if (notice.getAttachment() == null || notice.getAttachment().isEmpty()) {
                    Toast.makeText(v.getContext(), "There is no attachment", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Downloading and viewing need the download permission (setCanDownload).
        if (canDownload) {
            holder.downloadButton.setOnClickListener(downloadClick);
            holder.viewButton.setOnClickListener(viewClick);

            holder.downloadButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Downloads only for a non-null, non-empty attachment; otherwise a short toast
                    // says there is none.
                    if (notice.getAttachment() != null && !notice.getAttachment().isEmpty()) {
                        FileUtility.downloadFile(notice.getAttachment());
                    } else {
                        Toast.makeText(v.getContext(), "There is no attachment", Toast.LENGTH_SHORT).show();
                    }
                    // The button is disabled after any tap, whether or not there was an attachment,
                    // until the row is bound again.
                    v.setEnabled(false);
                }
            });

            holder.viewButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same check as the download handler, but the view button stays enabled after
                    // a tap, so it can be pressed again.
                    if (notice.getAttachment() != null && !notice.getAttachment().isEmpty()) {
                        PDFTools.showPDFUrl(progressDialogHelper, progressDialogHelper.getContext(), notice.getAttachment());
                    } else {
                        Toast.makeText(v.getContext(), "There is no attachment", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // A recycled row's download button may have been disabled by a tap on another notice.
        holder.downloadButton.setEnabled(true);
        holder.headingView.setText(notice.getHeading());
        holder.detailsView.setText(notice.getDetails());

        return convertView;
    }

    /**
     * Caches the child views found at inflation so rebinding a reused row skips the findViewById
     * calls.
     */
    private class ViewHolder {
        TextView headingView;
        TextView detailsView;
        TextView attachmentsView;
        Button downloadButton;
        Button viewButton;
    }

    public void setCanDownload(boolean canDownload){
        this.canDownload = canDownload;
        // Makes the list call getView for visible rows, so the new flag takes effect on rows
        // already on screen.
        notifyDataSetChanged();
    }
}
