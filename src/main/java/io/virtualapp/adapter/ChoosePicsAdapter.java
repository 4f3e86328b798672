/*
 * Generic base adapter for list and grid views whose rows are built through ChoosePicViewHolder.
 * `getView` passes the recycled view, parent, layout id and position to `ChoosePicViewHolder.get`.
 * It then hands the resulting holder and the item to the subclass's `convert`, and returns the
 * holder's root view.
 */
package io.virtualapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.virtualapp.view.ChoosePicViewHolder;

import java.util.List;

public abstract class ChoosePicsAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected final int mItemLayoutId;

    public ChoosePicsAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        // The list is used directly and must not be null, since `getCount` reads its size without
        // a check.
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The order matters: the holder must exist, whether new or recycled, before `convert` can
        // fill it, and only afterwards is its root view returned.
        final ChoosePicViewHolder viewHolder = getViewHolder(position, convertView, parent);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();

    }

    private ChoosePicViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ChoosePicViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
    }

    /**
     * Called on every `getView`, including for recycled rows, so implementations must set each
     * view they use or old content will remain.
     */
    public abstract void convert(ChoosePicViewHolder helper, T item);
}
