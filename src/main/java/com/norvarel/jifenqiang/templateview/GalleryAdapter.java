package com.norvarel.jifenqiang.templateview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.util.ImageLoader;

import java.util.List;

/**
 * The other offers under the detail page: icon and name, the shown one highlighted.
 */
public final class GalleryAdapter extends BaseAdapter {
    private final Activity activity;
    private final List appList;
    private final int selectedIndex;

    public GalleryAdapter(Activity activity, List appList, int selectedIndex) {
        this.activity = activity;
        this.appList = appList;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int position) {
        return appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppInfo app = (AppInfo) appList.get(position);
        LinearLayout item = new LinearLayout(activity);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(6, 6, 6, 6);
        item.setLayoutParams(new Gallery.LayoutParams(140, -2));
        if (position == selectedIndex) {
            item.setBackgroundColor(Color.parseColor("#ffdedede"));
        }
        ImageView icon = new ImageView(activity);
        icon.setTag(app.iconUrl);
        item.addView(icon, new LinearLayout.LayoutParams(96, 96));
        TextView name = new TextView(activity);
        name.setText(app.name);
        name.setSingleLine(true);
        name.setGravity(Gravity.CENTER);
        item.addView(name);
        ImageLoader.displayImage(activity, app.iconUrl, item);
        return item;
    }
}
