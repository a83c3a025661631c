package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obririo.edu.bus.R;
import com.obririo.edu.bus.activity.FeedbackQuestionActivity;
import com.obririo.edu.bus.activity.TeacherFeedbackActivity;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.models.FeedbackType;
import com.obririo.edu.bus.util.EduAppConstants;

import java.util.List;

/**
 * Display list of feedback options available for the student
 *
 */
public class FeedbackTypeAdapter extends BaseAdapter {

    /**
     * The list is used as passed in; nothing here copies it, so the caller's changes show on the
     * next redraw.
     */
    private final List<FeedbackType> rowItems;
    private Context context;

    /**
     * Set from the position on every getView call, so a row's background follows its position,
     * however often it is bound.
     */
    private int index = 0;
    //Pick one out of 3 drawable since each view have different colors
    public static final Integer[] drawables = {
            R.drawable.teacher_layout_round_corner,
            R.drawable.process_layout_round_corner,
            R.drawable.institue_layout_round_corner
    };

    //Icon for each feedback category, picked by the category id
    public static final Integer[] icons = {
            R.drawable.girl,
            R.drawable.process_level,
            R.drawable.institution_icon_md
    };

    /**
     * Feedback Adapter class
     */
    public FeedbackTypeAdapter(List<FeedbackType> rowItems) {
        // The application context inflates rows and starts activities, so every launch needs
        // FLAG_ACTIVITY_NEW_TASK.
        this.context = App.getAppContext();
        this.rowItems = rowItems;
    }

    /**
     * looping all three drawable type using 0 to max
     */
    private int getDrawable() {
        // Wraps to the first colour after the last, so successive calls give drawables 0, 1, 2, 0,
        // 1, ...
        if (index == drawables.length) {
            index = 0;
        }
        int id = drawables[index];
        index++;
        return id;
    }

    /**
     * Provide respective icon for the feedback category
     */
    private int getIcon(int id) {
        // Category ids are 1-based: id 1 gives icons[0] and id 3 gives icons[2]. Id 4 gives i ==
        // 3, which wraps to icons[0]. Id 0 or id 5 and above falls outside the array and throws.
        int i = id -1;
        if (i == icons.length) {
            i = 0;
        }
        int icon = icons[i];
        i++;
        return icon;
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
        // indexOf finds the first equal element, so equal items in the list share one id.
        return rowItems.indexOf(getItem(position));
    }

    /**
     * Fetch individual rows and displays the layout based on the category
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        final FeedbackType feedbackType = (FeedbackType) getItem(position);
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.feedback_list, null);
            holder = new ViewHolder();
            // The root of feedback_list must be a LinearLayout, because the whole row is cast and
            // used as the clickable layout.
            holder.layout = (LinearLayout) convertView;
            holder.levelNameView = (TextView) convertView.findViewById(R.id.levelName);
            holder.levelIconView = (ImageView) convertView.findViewById(R.id.levelIcon);
            holder.levelCheckView = (ImageView) convertView.findViewById(R.id.levelCheck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.levelNameView.setText(feedbackType.getName());
        holder.levelIconView.setImageDrawable(ContextCompat.getDrawable(context, getIcon(feedbackType.getId())));
        // setBackground needs API 16. Below that the layout keeps its own background.
        index = position % drawables.length;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.layout.setBackground(ContextCompat.getDrawable(context, getDrawable()));
        }
        // Completed types only show the check mark; only pending types get a click listener, so a
        // recycled row's listener is cleared for a completed type.
        if (feedbackType.isTypeStatus()) {
            holder.levelCheckView.setVisibility(View.VISIBLE);
            holder.layout.setOnClickListener(null);
        } else {
            holder.levelCheckView.setVisibility(View.GONE);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Class<?> feedbackClass = FeedbackQuestionActivity.class;
                    // Category id 1 opens the teacher screen. Every other id opens the generic
                    // question screen.
                    if (EduAppConstants.TEACHER_TYPE == feedbackType.getId()) {
                        feedbackClass = TeacherFeedbackActivity.class;
                    }
                    Intent intent = new Intent(context,  feedbackClass);
                    intent.putExtra(EduAppConstants.FEEDBACK_ID, feedbackType.getFeedbackId());
                    intent.putExtra(EduAppConstants.FEEDBACK_TYPE, feedbackType.getId());
                    intent.putExtra(context.getString(R.string.feedback_level), feedbackType.getName());
                    // Required because context is the application context, not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        LinearLayout layout;
        TextView levelNameView;
        ImageView levelIconView;
        ImageView levelCheckView;
    }

}
