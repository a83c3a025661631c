package com.obririo.edu.bus.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obririo.edu.bus.R;
import com.obririo.edu.bus.applications.App;
import com.obririo.edu.bus.models.Course;
import com.obririo.edu.bus.util.CommonUtils;
import com.obririo.edu.bus.util.Utils;

import java.io.File;
import java.util.List;

/**
 * Lists courses with a title, a cached image and a background colour taken in turn from colors,
 * by position.
 */
public class CourseListAdapter extends BaseAdapter {
    private static final String TAG = CourseListAdapter.class.getSimpleName();
    private Context context = App.getAppContext();
    private List<Course> rowItems;
    /**
     * The order of this array sets the colour sequence. With four entries, successive positions get
     * colours 0, 1, 2, 3, 0, and so on.
     */
    public static final Integer[] colors = {
            R.color.physics, R.color.mathematics, R.color.chemistry, R.color.biology
    };
    private int colorIndex = 0;

    public CourseListAdapter(List<Course> rowItems) {
        this.rowItems = rowItems;
    }


    // Cycles through the color resources, one per call.
    private int getColor() {
        // Wrapping before indexing keeps colorIndex within 0..colors.length-1.
        if (colorIndex == colors.length) {
            colorIndex = 0;
        }
        int id = colors[colorIndex];
        colorIndex++;
        return id;
    }

    // Loads the course image from the local image cache.
    private void loadImage(SimpleDraweeView simpleDraweeView, String urlString) {
        File imageCacheDir = Utils.getImageCacheDir(context);
        // Only the file name taken from the URL is used. The image must already be in the cache
        // directory under that name, because only a file URI is set here.
        simpleDraweeView.setImageURI(Uri.fromFile(new File(imageCacheDir, CommonUtils.getFileNameFromUrl(urlString))));
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int i) {
        return rowItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return rowItems.indexOf(getItem(i));
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        View rowView = convertView;
        if (convertView == null) {
            rowView = mInflater.inflate(R.layout.course_list, null);
            holder = new ViewHolder();
            holder.linearLayout = (LinearLayout) rowView.findViewById(R.id.body);
            holder.title = (TextView) rowView.findViewById(R.id.course_title);
            holder.icon = (SimpleDraweeView) rowView.findViewById(R.id.course_icon);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Course item = (Course) getItem(pos);
        holder.title.setText(item.getName());
        loadImage(holder.icon, item.getImage());
        // The counter starts from pos, so a row keeps its colour however often it is bound.
        colorIndex = pos % colors.length;
        holder.linearLayout.setBackgroundResource(getColor());
        return rowView;
    }

    public class ViewHolder {
        TextView title;
        SimpleDraweeView icon;
        public LinearLayout linearLayout;
    }
}
