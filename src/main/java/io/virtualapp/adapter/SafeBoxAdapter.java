/*
 * Binds a RecyclerView grid of safe-box entries plus one trailing cell that opens
 * AddSafeBoxActivity. The caller owns the entry list and sets it through setList, and add,
 * replace, remove and moveItem edit that same list and send the matching change notices. For each
 * entry, binding looks up AppData by package and user id and picks a real or disguise icon and
 * name. It also shows the clone number and a first-open dot, and forwards clicks and long clicks
 * to the listeners the caller registered. Entries that are still loading get a two-step progress
 * animation on their LauncherIconView.
 */
package io.virtualapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db.box.R;

import io.virtualapp.abs.ui.VUiKit;
import io.virtualapp.activity.AddSafeBoxActivity;
import io.virtualapp.home.models.AppData;
import io.virtualapp.home.models.SafeBoxBean;
import io.virtualapp.utils.AndroidUtil;
import io.virtualapp.utils.AppDataUtil;
import io.virtualapp.widgets.LauncherIconView;

import java.util.List;

public class SafeBoxAdapter extends RecyclerView.Adapter<SafeBoxAdapter.ViewHolder> {
    private Context context;
    private List<SafeBoxBean> mList;
    private LayoutInflater mInflater;
    private SparseIntArray mColorArray = new SparseIntArray();
    private OnAppClickListener mAppClickListener;
    private OnAppLongClickListener mOnAppLongClickListener;

    /**
     * setList must be called before the adapter is used, because getItemCount and the edit methods
     * read mList directly.
     */
    public SafeBoxAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void add(SafeBoxBean model) {
        mList.add(model);
        // The new entry lands at size-1, just before the trailing add cell, which moves down by
        // one.
        notifyItemInserted(mList.size() - 1);
    }

    public void replace(int index, SafeBoxBean data) {
        mList.set(index, data);
        notifyItemChanged(index);
    }

    public void remove(SafeBoxBean data) {
        // remove(Object) compares with equals and returns no index, so the whole data set is
        // refreshed. Nothing is notified when no entry matched.
        if (mList.remove(data)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_safe, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each cell is a third of (window width minus 2dp) wide and half of it tall. For example,
        // a 1080px window where 2dp is 6px gives 1074px, so cells are 358 by 537 px.
        int width = AndroidUtil.getWindowWidth(context) - AndroidUtil.dip2px(context, 2);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 3, width / 2);
        holder.lineLayout.setLayoutParams(layoutParams);
        // With an empty list only the add cell exists, and it shows the add icon. Once entries
        // exist, the add cell shows the more icon instead.
        if (mList.size() == 0) {
            holder.iconView.setImageResource(R.mipmap.icon_baoxianxiang_add);
        }
        // A position equal to the list size is the extra cell counted by getItemCount.
        if (mList.size() == position) {
            holder.firstOpenDot.setVisibility(View.GONE);
            holder.nameView.setText("添加");
            if (mList.size() > 0) {
                holder.iconView.setImageResource(R.mipmap.icon_more);
            }
            holder.txtMark.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, AddSafeBoxActivity.class));
                }
            });
        } else {
            SafeBoxBean data = mList.get(position);
            AppData model = AppDataUtil.getAppData(data.packageName, data.userId);
            // When the package is found in the host PackageManager, its application icon is
            // preferred over the AppData icon.
            PackageInfo packageInfo = AndroidUtil.queryPackageInfo(context.getPackageManager(), data.packageName);
            RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(AndroidUtil.dip2px(context, 64), AndroidUtil.dip2px(context, 64));
            if (data.isPretend == 0) {//不是伪装的圖片
                holder.iconView.setLayoutParams(paramsImg);
                if (packageInfo != null) {
                    holder.iconView.setImageDrawable(packageInfo.applicationInfo.loadIcon(context.getPackageManager()));
                } else {
                    holder.iconView.setImageDrawable(model.getIcon());
                }
                holder.nameView.setText(model.getName());
            } else {//是伪装的图片
                if (data.imgIcon != null) {
                    // Disguise icons are decoded from stored bytes and drawn at 59dp. Without
                    // stored bytes, the AppData icon keeps the 64dp size.
                    paramsImg = new RelativeLayout.LayoutParams(AndroidUtil.dip2px(context, 59), AndroidUtil.dip2px(context, 59));
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data.imgIcon, 0, data.imgIcon.length);
                    Drawable drawable = new BitmapDrawable(bitmap);
                    holder.iconView.setImageDrawable(drawable);
                } else {
                    holder.iconView.setImageDrawable(model.getIcon());
                }
                holder.iconView.setLayoutParams(paramsImg);
                if (data.name.length() > 0) {
                    holder.nameView.setText(data.name);
                } else {
                    holder.nameView.setText(model.getName());
                }
            }
            holder.txtMark.setVisibility(View.VISIBLE);
            // The int addition runs before the concatenation, so userId 0 shows as "1".
            holder.txtMark.setText(data.userId + 1 + "");
            holder.nameView.setVisibility(View.VISIBLE);
            // The dot shows only for an app that was never opened and is not loading. INVISIBLE
            // keeps its space so the cell layout does not shift.
            if (!model.isFirstOpen() || model.isLoading()) {
                holder.firstOpenDot.setVisibility(View.INVISIBLE);
            } else {
                holder.firstOpenDot.setVisibility(View.VISIBLE);
            }
            // Both listeners read getAdapterPosition when they fire, so after moveItem they report
            // the cell's current position rather than the one it was bound at.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnAppLongClickListener != null) {
                        mOnAppLongClickListener.onAppLongClick(holder.iconView, holder.getAdapterPosition(), data);
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire for it.
                    return true;
                }
            });
            holder.itemView.setOnClickListener(v -> {
                if (mAppClickListener != null) {
                    mAppClickListener.onAppClick(holder.getAdapterPosition(), data);
                }
            });
            // Apps that are not loading are set straight to full progress without animation.
            if (model.isLoading()) {
                startLoadingAnimation(holder.iconView);
            } else {
                holder.iconView.setProgress(100 , false);
            }
        }
    }



    /**
     * Shows 40 percent at once, runs a 900 ms sleep through the deferred task and then animates to
     * 80. In this adapter the icon reaches 100 only on a later bind, once loading has ended.
     */
    private void startLoadingAnimation(LauncherIconView iconView) {
        iconView.setProgress(40 , true);
        VUiKit.defer().when(() -> {
            try {
                Thread.sleep(900L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).done((res) -> {
            iconView.setProgress(80, true);
        });
    }

    @Override
    public int getItemCount() {
        // One extra slot for the trailing add cell.
        return mList.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<SafeBoxBean> getList() {
        return mList;
    }

    public void setList(List<SafeBoxBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setAppClickListener(OnAppClickListener mAppClickListener) {
        this.mAppClickListener = mAppClickListener;
    }

    public void setAppLongClickListener(OnAppLongClickListener mOnAppLongClickListener) {
        this.mOnAppLongClickListener = mOnAppLongClickListener;
    }

    public void moveItem(int pos, int targetPos) {
        // targetPos indexes the list after the removal. For example, moving 0 to 2 in [A,B,C,D]
        // gives [B,C,A,D], which matches notifyItemMoved(0, 2).
        SafeBoxBean model = mList.remove(pos);
        mList.add(targetPos, model);
        notifyItemMoved(pos, targetPos);
    }

    public void refresh(SafeBoxBean model) {
        // indexOf uses equals, and an entry not in the list leaves every cell unchanged.
        int index = mList.indexOf(model);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * Caches the cell's views once per inflation so that each bind does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LauncherIconView iconView;
        TextView nameView;
        public int color;
        TextView txtMark;
        LinearLayout lineLayout;
        View firstOpenDot;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = (LauncherIconView) itemView.findViewById(R.id.item_app_icon);
            nameView = (TextView) itemView.findViewById(R.id.item_app_name);
            txtMark = (TextView) itemView.findViewById(R.id.txtMark);
            firstOpenDot = itemView.findViewById(R.id.item_first_open_dot);
            lineLayout = (LinearLayout) itemView.findViewById(R.id.lineLayout);
        }
    }

    public interface OnAppClickListener {

        void onAppClick(int position, SafeBoxBean data);
    }

    public interface OnAppLongClickListener {

        void onAppLongClick(View view, int position, SafeBoxBean data);
    }
}
