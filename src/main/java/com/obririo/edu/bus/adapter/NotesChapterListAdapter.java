/*
 * Backs an expandable list in which each chapter is a group heading and its notes are the
 * children. Each note row gets view and download buttons keyed by a string built from the last
 * three segments of the note's path, and that key is passed to both FileUtility.downloadFile and
 * PDFTools.showPDFUrl. Click listeners are attached only while canDownload is true. setCanDownload
 * does not rebind, so the flag takes effect for rows bound after it is set.
 */
package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.helper.ProgressDialogHelper;
import com.obririo.edu.bus.models.Chapter;
import com.obririo.edu.bus.models.Note;
import com.obririo.edu.bus.util.FileUtility;
import com.obririo.edu.bus.util.PDFTools;

import java.util.List;

public class NotesChapterListAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "NotesChapterListAdapter";

    private Context context;
    private List<Chapter> rowItems;
    private ProgressDialogHelper progressDialogHelper;
    private boolean canDownload;


    public NotesChapterListAdapter(List<Chapter> rowItems, ProgressDialogHelper progressDialogHelper) {
        // Application context from App.getAppContext(), used to inflate both the group rows and
        // the child rows.
        this.context = App.getAppContext();
        this.rowItems = rowItems;
        this.progressDialogHelper = progressDialogHelper;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return rowItems.get(groupPosition).getNote(childPosition);
    }

    /**
     * Ids are plain positions, and hasStableIds returns false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final Note note = (Note) getChild(groupPosition, childPosition);
        View.OnClickListener downloadClick;
        View.OnClickListener viewClick;
        // A one-element final array, so the click listeners below can read the key.
        final String[] pathKey ;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.note_content_list, null);
        }

        TextView titleView = (TextView) convertView
                .findViewById(R.id.note_content_text);
        titleView.setText(note.getName().trim());

        Button viewButton = (Button) convertView.findViewById(R.id.btn_view);
        Button downloadButton = (Button) convertView
                .findViewById(R.id.btn_download);

        // Clickable follows canDownload; when the flag is true, setting the listener below also
        // makes the button clickable.
        downloadButton.setClickable(canDownload);
        // A tap disables it for its note; a recycled row enables it again for this one.
        downloadButton.setEnabled(true);

        // Key built from the last three path segments
        String uriPath = note.getPath();
        // The path needs at least three '/'-separated segments. For "uploads/notes/ch1/intro.pdf",
        // the key is "notesch1intro.pdf".
        String []pathSegments = uriPath.split("/");
        pathKey = new String[]{pathSegments[pathSegments.length - 3] + pathSegments[pathSegments.length - 2] + pathSegments[pathSegments.length - 1]};

        downloadClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the button once the download starts; the next bind of the row enables
                // it again.
                FileUtility.downloadFile(note.getPath(), pathKey[0]);
                v.setEnabled(false);


            }
        };

        viewClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PDFTools.showPDFUrl(progressDialogHelper, progressDialogHelper.getContext(), note.getPath(), pathKey[0]);
            }
        };

        if (canDownload) {
            downloadButton.setOnClickListener(downloadClick);
            viewButton.setOnClickListener(viewClick);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the chapter's notes list; getChild reads from the same
        // chapter with getNote(childPosition).
        return rowItems.get(groupPosition).getNotes().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return rowItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return rowItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * @return 'Note Category' class in groupview
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        Chapter chapter = (Chapter) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.group_heading, null);
        }
        TextView categoryText = (TextView) convertView
                .findViewById(R.id.heading);
        // Chapter names, like note names, are trimmed before display.
        categoryText.setText(chapter.getName().trim());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Only stores the flag and does not notify the list, so rows already shown keep their earlier
     * button state until they are bound again.
     */
    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

}
