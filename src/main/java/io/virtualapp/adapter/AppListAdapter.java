/*
 * Shows the apps in the box as a letter-grouped RecyclerView list. Each row has an icon, a name
 * and a clone number, plus either the app's stored location or its device model, depending on
 * `type`. `setData` supplies the rows and `setType` picks which setting the status text and button
 * describe. For each row, the SafeBoxBean and AppData looked up by package name and user id
 * provide the status. That bean is attached to the row's button and passed to the row click
 * callback. The hosting Context must also implement View.OnClickListener, because the button's
 * listener is obtained from it by a cast.
 */
package io.virtualapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db.box.R;
import com.lody.virtual.remote.VDeviceInfo;
import com.lody.virtual.server.device.VDeviceManagerService;

import io.virtualapp.home.models.AppBean;
import io.virtualapp.home.models.AppData;
import io.virtualapp.home.models.MultiplePackageAppData;
import io.virtualapp.home.models.SafeBoxBean;
import io.virtualapp.utils.AndroidUtil;
import io.virtualapp.utils.AppDataUtil;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {
    private int type = 0;//0:定位，1：手机型号
    private LayoutInflater mInflater;
    /**
     * Null until `setData` is called; `getItemCount` treats null as an empty list, so no row is
     * bound before data arrives.
     */
    private List<AppBean> list;
    private Context context;

    public AppListAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Keeps the given list reference and redraws all rows; passing null shows zero rows.
     */
    public void setData(List<AppBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtAppName, txtMark, txtLocation, txtLetter;
        ImageView imgAppIcon;
        LinearLayout lineLetter;
        Button btnSet;

        ViewHolder(View itemView) {
            super(itemView);
            txtLocation = (TextView) itemView.findViewById(R.id.txtLocation);
            imgAppIcon = (ImageView) itemView.findViewById(R.id.imgAppIcon);
            txtAppName = (TextView) itemView.findViewById(R.id.txtAppName);
            txtMark = (TextView) itemView.findViewById(R.id.txtMark);
            txtLetter = (TextView) itemView.findViewById(R.id.txtLetter);
            lineLetter = (LinearLayout) itemView.findViewById(R.id.lineLetter);
            btnSet = (Button) itemView.findViewById(R.id.btnSet);
        }
    }

    @Override
    public AppListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the root's layout_* attributes in the XML are not
        // applied to the row.
        View itemView = mInflater.inflate(R.layout.item_double_app, null);
        return new AppListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AppListAdapter.ViewHolder holder, int position) {
        final int pos = position;
        AppBean appBean = list.get(position);
        // The letter header shows only on the first row whose first letter matches, so the list is
        // expected to be grouped by letter. For letters [a, a, b], position 0 finds 0 and shows
        // "A", position 1 finds 0 and hides the header, and position 2 finds 2 and shows "B".
        if (pos == getPositionForSection(appBean.firstLetter)) {
            holder.lineLetter.setVisibility(View.VISIBLE);
            holder.txtLetter.setText(appBean.firstLetter.toUpperCase());
        } else {
            holder.lineLetter.setVisibility(View.GONE);
        }

        SafeBoxBean safeBoxBean = AppDataUtil.getSafeBoxBean(appBean.packageName, appBean.userId);
        AppData appData = AppDataUtil.getAppData(appBean.packageName, appBean.userId);
        // The icon is forced to a 45dp square, converted to pixels for the screen density.
        RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(AndroidUtil.dip2px(context, 45), AndroidUtil.dip2px(context, 45));
        holder.imgAppIcon.setImageDrawable(appBean.icon);
        holder.imgAppIcon.setLayoutParams(paramsImg);
        holder.txtAppName.setText(appBean.name);
        if (appData instanceof MultiplePackageAppData) {
            MultiplePackageAppData multipleData = (MultiplePackageAppData) appData;
            // Java evaluates left to right, so `userId + 1` is added as numbers before being
            // turned into text: user id 0 shows "1" and user id 2 shows "3".
            holder.txtMark.setText(multipleData.userId + 1 + "");
        } else {
            holder.txtMark.setText("1");
        }

        if (type == 0) {
            // A location counts as set when either coordinate is non-zero, so exactly (0, 0) is
            // shown as the default real location.
            if (safeBoxBean.latitude != 0 || safeBoxBean.longitude != 0) {
                holder.txtLocation.setTextColor(context.getResources().getColor(R.color.color_6bc196));
                holder.txtLocation.setText("已设置   " + safeBoxBean.latitude + "," + safeBoxBean.longitude);
                holder.btnSet.setText("修改");
            } else {
                holder.txtLocation.setTextColor(context.getResources().getColor(R.color.color_999999));
                holder.txtLocation.setText("未设置   默认真实定位");
                holder.btnSet.setText("设置");
            }
        } else {
            // Any `type` other than 0 takes this branch. A model counts as set only when device
            // info exists for this user and package and its model text is non-empty.
            VDeviceInfo vDeviceInfo = VDeviceManagerService.get().getDeviceInfo(safeBoxBean.userId, safeBoxBean.packageName);
            if (vDeviceInfo != null && !TextUtils.isEmpty(vDeviceInfo.model)) {
                holder.txtLocation.setTextColor(context.getResources().getColor(R.color.color_6bc196));
                holder.txtLocation.setText("已设置   " + vDeviceInfo.model);
                holder.btnSet.setText("修改");
            } else {
                holder.txtLocation.setTextColor(context.getResources().getColor(R.color.color_999999));
                holder.txtLocation.setText("未设置   默认本机真实机型");
                holder.btnSet.setText("设置");
            }
        }
        // The tag lets the single listener shared by all rows find which SafeBoxBean the pressed
        // button belongs to.
        holder.btnSet.setTag(safeBoxBean);
        holder.btnSet.setOnClickListener((View.OnClickListener) context);

        // The lambda captures this row's position and bean at bind time. The listener field is
        // read only at click time, so a listener set after binding still receives clicks.
        holder.itemView.setOnClickListener((view) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(pos, safeBoxBean);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SafeBoxBean safeBoxBean);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 根据首字母A-Z，取得对应得Item位置
     */
    public int getPositionForSection(String firstLetter) {
        // Linear, case-insensitive scan that returns the first matching index, or -1 when no item
        // has that letter. It runs once per bound row, so binding costs grow with the list length.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = list.get(i).firstLetter;
            if (firstLetter.equalsIgnoreCase(sortStr)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever rows are inserted or removed
        // before it.
        return position;
    }
}
