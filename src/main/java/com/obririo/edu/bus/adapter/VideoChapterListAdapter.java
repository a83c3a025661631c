/*
 * Feeds an expandable list in which each Chapter is a group row showing its name and each of its
 * videos is a child row showing the video's name. Children are reached through their chapter:
 * getChild by index through getVideoDetail, and their count through getVideos, so the two must
 * index the same list. A tapped child starts VideoActivity with that video's path.
 */
package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.activity.VideoActivity;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.models.Chapter;
import com.obririo.edu.bus.models.VideoDetail;

import java.util.List;

/**
 * Chapters as groups, their videos as children. A tap on a video row plays it in VideoActivity.
 */
public class VideoChapterListAdapter extends BaseExpandableListAdapter {

    private Context context = App.getAppContext();
    private List<Chapter> rowItems;

    public VideoChapterListAdapter(List<Chapter> rowItems) {
        this.rowItems = rowItems;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return rowItems.get(groupPosition).getVideoDetail(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the group, and hasStableIds reports false, so the list does not
        // rely on them across changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Final so that the click listener captures this bind's video; a recycled row is given a
        // new listener each time.
        final VideoDetail video = (VideoDetail) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.video_content_list, null);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.video_content_text);
        titleView.setText(video.getName());
        // No child-click listener is set on the list, so the row handles its own click.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoActivity.class);
                // The extra's key is the text of R.string.path, so VideoActivity has to read it
                // with the same string resource.
                intent.putExtra(context.getString(R.string.path), video.getPath());
                // Needed because the activity is started from the application context rather than
                // from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return rowItems.get(groupPosition).getVideos().size();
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        Chapter chapter = (Chapter) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.group_heading, null);
        }
        TextView heading = (TextView) convertView.findViewById(R.id.heading);
        heading.setText(chapter.getName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // True lets child rows take clicks and selection.
        return true;
    }
}
