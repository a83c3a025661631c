/*
 * Binds each homework to a row that shows its subject, message, and given and submission dates.
 * The row's view and download buttons are shown only when the homework has an attachment. Click
 * listeners for those buttons are attached only while canDownload is true; setCanDownload sets the
 * flag and rebinds. A download goes through FileUtility.downloadFile, and viewing goes through
 * PDFTools.showPDFUrl, which receives the progress dialog helper and that helper's context.
 */
package com.obririo.edu.bus.adapter;

import android.content.Context;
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
import com.obririo.edu.bus.models.HomeWork;
import com.obririo.edu.bus.util.FileUtility;
import com.obririo.edu.bus.util.PDFTools;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * HomeWorkListAdapter is the Home work for each subject that is provided by the teacher to Students.
 *
 */
public class HomeWorkListAdapter extends BaseAdapter {

    /**
     * Application context from App.getAppContext(), used to inflate rows and to read the date
     * label strings.
     */
    private Context context;
    private List<HomeWork> rowItems;

    /**
     * Passed to PDFTools.showPDFUrl together with its own getContext(), so it must be non-null
     * before a view button is tapped.
     */
    private ProgressDialogHelper progressDialogHelper;
    /**
     * Defaults to false. It is read each time a row is bound, and setting it binds the rows again.
     */
    private boolean canDownload;


    public HomeWorkListAdapter(List<HomeWork> rowItems, ProgressDialogHelper progressDialogHelper) {
        this.context = App.getAppContext();
        this.rowItems = rowItems;
        this.progressDialogHelper = progressDialogHelper;
    }

    /**
     * View Holder Pattern
     */
    private class ViewHolder {
        /**
         * Row views are looked up once when the row is inflated and kept in the row's tag.
         */
        TextView givenDateView;
        TextView subjectView;
        TextView descriptionView;
        TextView submissionDateView;
        TextView attachmentsView;

        Button downloadButton;
        Button viewButton;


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
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final HomeWork homeWork = (HomeWork) getItem(position);
        ViewHolder holder;
        View.OnClickListener downloadClick;
        View.OnClickListener viewClick;

        // A row is inflated only when there is none to recycle; otherwise the holder stored in its
        // tag is reused, so every view field below is set again on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_work_list, null);
            holder = new ViewHolder();
            holder.subjectView = (TextView) convertView.findViewById(R.id.subject);
            holder.givenDateView = (TextView) convertView.findViewById(R.id.givenDate);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.hwDescription);
            holder.submissionDateView = (TextView) convertView.findViewById(R.id.submissionDate);
            holder.attachmentsView = (TextView) convertView.findViewById(R.id.attachments);
            holder.downloadButton = (Button) convertView.findViewById(R.id.downloadButton);
            holder.viewButton = (Button) convertView.findViewById(R.id.viewButton);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
            // Listeners are attached on every bind, so a recycled row acts on its new homework.

            /*
             * if student has download permission Download listener executes
             * downloadFile method by passing path as the argument
             */

            downloadClick = new View.OnClickListener() {
                // Disables the tapped button after starting the download, so that row cannot start
                // it again until a rebind enables it.
                @Override
                public void onClick(View view) {
                    FileUtility.downloadFile(homeWork.getAttachment());
                    view.setEnabled(false);
                }
            };

            /*
             * if student has download permission View listener executes open
             * with method with path as the argument
             */
            viewClick = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PDFTools.showPDFUrl(progressDialogHelper, progressDialogHelper.getContext(), homeWork.getAttachment());

                    // The PDF call above runs first; the toast is only added when there is no
                    // attachment.
                    if (homeWork.getAttachment() == null || homeWork.getAttachment().isEmpty()) {
                        Toast.makeText(view.getContext(),
                                "There is no attachment", Toast.LENGTH_SHORT).show();
                    }
                }
            };

            // Listeners are set only while canDownload is true; setCanDownload(true) rebinds the
            // rows so they receive them.
            if(canDownload) {
                holder.downloadButton.setOnClickListener(downloadClick);
                holder.viewButton.setOnClickListener(viewClick);

                // This replaces the listener set just above; like it, it is set only when canDownload
                // is.
                holder.downloadButton
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // A missing or empty attachment shows a toast instead of
                                // downloading; the button is disabled in both branches.
                                if (homeWork.getAttachment() != null
                                        && !homeWork.getAttachment().isEmpty()) {
                                    FileUtility.downloadFile(homeWork.getAttachment());
                                    v.setEnabled(false);
                                } else {
                                    Toast.makeText(v.getContext(),
                                            "There is no attachment", Toast.LENGTH_SHORT).show();
                                    v.setEnabled(false);
                                }
                            }
                        });

                // This likewise replaces the view listener set above.
                holder.viewButton
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the PDF only for a non-empty attachment; otherwise it
                                // shows a toast.
                                if (homeWork.getAttachment() != null && !homeWork.getAttachment().isEmpty()) {

                                    PDFTools.showPDFUrl(progressDialogHelper, progressDialogHelper.getContext(), homeWork.getAttachment());

                                } else {
                                    Toast.makeText(v.getContext(),
                                            "There is no attachment", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }

        // The "MMM dd, yyyy" pattern gives the short month name in the default locale, a two-digit
        // day and a four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");

        holder.subjectView.setText(homeWork.getName());
        // The label string is joined directly to the formatted date, so any spacing between them
        // must come from the string resource.
        holder.givenDateView.setText(context.getString(R.string.givenDate) + sdf.format(homeWork.getGivenDate()));
        holder.submissionDateView.setText(context.getString(R.string.submissionDate) + sdf.format(homeWork.getDate()));
        holder.descriptionView.setText(homeWork.getMessage());
        holder.subjectView.setText(homeWork.getName());

        // A null attachment and an empty one are treated alike, and all three attachment views are
        // hidden. Otherwise the views are shown again, because a recycled row may have hidden
        // them.
        if (homeWork.getAttachment() == null
                || homeWork.getAttachment().isEmpty()) {
            holder.viewButton.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.GONE);
            holder.attachmentsView.setVisibility(View.GONE);
        } else {
            holder.viewButton.setVisibility(View.VISIBLE);
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.attachmentsView.setVisibility(View.VISIBLE);
            // A tap disables the download button; a recycled row enables it for this homework.
            holder.downloadButton.setEnabled(true);
        }

        return convertView;
    }
    /**
     * Call once the download permission is known; until then, rows are bound without listeners
     * from this adapter.
     */
    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
        notifyDataSetChanged();
    }

}
