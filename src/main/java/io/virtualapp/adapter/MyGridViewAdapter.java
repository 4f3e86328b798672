/*
 * Grid adapter that shows one ImageView for each drawable resource id in the array given to
 * setData.
 */
package io.virtualapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class MyGridViewAdapter extends BaseAdapter {
    private Context context;
    private int[] imageIds;

    public MyGridViewAdapter(Context context) {
        this.context = context;
    }

    public void setData(int[] imageIds) {
        this.imageIds = imageIds;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Precondition: setData must be called before the grid asks for a count, since imageIds
        // starts out null.
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return imageIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled view is reused with only its image replaced; a new ImageView is created only
        // when there is none to recycle.
        ImageView imageView = view == null ? new ImageView(context) : (ImageView) view;
        imageView.setImageResource(imageIds[position]);
        return imageView;
    }
}
