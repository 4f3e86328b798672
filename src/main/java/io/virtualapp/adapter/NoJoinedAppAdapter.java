/*
 * Fills a list of safe-box entries that have not been joined yet. Each row shows an icon, a name
 * and a clone number, and has a tap target that reports the row to AddSafeBoxActivity.setJoined.
 * Callers hand in entries with setData and pick the mode with setType. In mode 0 the first
 * recommend_num entries, read from shared preferences, are left out, so getCount and getView apply
 * the same offset. Each row looks up its AppData by package name and user id for the default icon
 * and name, and a disguise icon or name stored on the entry can replace them.
 */
package io.virtualapp.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db.box.R;

import io.virtualapp.activity.AddSafeBoxActivity;
import io.virtualapp.home.models.AppData;
import io.virtualapp.home.models.MultiplePackageAppData;
import io.virtualapp.home.models.SafeBoxBean;
import io.virtualapp.utils.AndroidUtil;
import io.virtualapp.utils.AppDataUtil;
import io.virtualapp.utils.SharedPreferencesUtils;

import java.util.List;

public class NoJoinedAppAdapter extends BaseAdapter {
    private AddSafeBoxActivity context;
    private List<SafeBoxBean> list;
    /**
     * 0 leaves out the recommended prefix of the list, and any other value shows every entry.
     * Changing it does not notify the list, so set it before setData.
     */
    private int type = 0;


    public NoJoinedAppAdapter(AddSafeBoxActivity context) {
        this.context = context;
    }

    public void setData(List<SafeBoxBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        int result = 0;
        if (type == 0) {
            // the first "recommend_num" entries are skipped
            if (list != null) {
                // Example: 10 entries with recommend_num 3 gives 7 rows.
                result = list.size() - SharedPreferencesUtils.getIntDate("recommend_num");
            }
        } else {
            if (list != null) {
                result = list.size();
            }
        }
        return result;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SafeBoxBean boxBean = null;
        if (type == 0) {
            // Shifts the row index by the same stored count that getCount subtracted, so row 2
            // with recommend_num 3 reads entry 5.
            boxBean = list.get(SharedPreferencesUtils.getIntDate("recommend_num") + i);
        } else {
            boxBean = list.get(i);
        }
        AppData model = AppDataUtil.getAppData(boxBean.packageName, boxBean.userId);
        final ViewHolder holder;
        // A recycled row carries its ViewHolder in the view tag, so the findViewById lookups run
        // only when a new row is inflated.
        if (view != null)
            holder = (ViewHolder) view.getTag();
        else {
            view = LayoutInflater.from(context).inflate(R.layout.item_safe_box, null, false);
            holder = new ViewHolder();
            holder.imgSelect = (ImageView) view.findViewById(R.id.imgSelect);
            holder.imgAppIcon = (ImageView) view.findViewById(R.id.imgAppIcon);
            holder.txtAppName = (TextView) view.findViewById(R.id.txtAppName);
            holder.txtMark = (TextView) view.findViewById(R.id.txtMark);
            holder.lineNoJoined = (LinearLayout) view.findViewById(R.id.lineNoJoined);
            view.setTag(holder);
        }
        RelativeLayout.LayoutParams paramsImg = null;
        // Icon, name, mark and click handler are bound here only for entries whose isRecommend is
        // 0.
        if (boxBean.isRecommend == 0) {
            paramsImg = new RelativeLayout.LayoutParams(AndroidUtil.dip2px(context, 45), AndroidUtil.dip2px(context, 45));
            if (boxBean.isPretend == 0) {//不是伪装的圖片
                holder.imgAppIcon.setLayoutParams(paramsImg);
                holder.imgAppIcon.setImageDrawable(model.getIcon());
                holder.txtAppName.setText(model.getName());
            } else {//是伪装的图片
                if (boxBean.imgIcon != null) {
                    // A stored disguise icon is decoded from its bytes and drawn at 40dp, a little
                    // smaller than the 45dp used for the real app icon.
                    paramsImg = new RelativeLayout.LayoutParams(AndroidUtil.dip2px(context, 40), AndroidUtil.dip2px(context, 40));
                    Bitmap bitmap = BitmapFactory.decodeByteArray(boxBean.imgIcon, 0, boxBean.imgIcon.length);
                    Drawable drawable = new BitmapDrawable(bitmap);
                    holder.imgAppIcon.setImageDrawable(drawable);
                } else {
                    holder.imgAppIcon.setImageDrawable(model.getIcon());
                }
                holder.imgAppIcon.setLayoutParams(paramsImg);
                // An empty custom name falls back to the app's own label.
                if (boxBean.name.length() > 0) {
                    holder.txtAppName.setText(boxBean.name);
                } else {
                    holder.txtAppName.setText(model.getName());
                }
            }
            holder.imgSelect.setImageResource(R.mipmap.icon_left);

            //设置开分身或者第几分身***********************
            if (model instanceof MultiplePackageAppData) {
                MultiplePackageAppData data = (MultiplePackageAppData) model;
                // userId is added as an int before the string concatenation, so user 0 shows "1"
                // and user 2 shows "3".
                holder.txtMark.setText(data.userId + 1 + "");
            } else {
                holder.txtMark.setText(1 + "");
            }
            holder.lineNoJoined.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row index i as this adapter counts it, which in mode 0 starts
                    // after the left-out recommended entries.
                    context.setJoined(i);
                }
            });

        }
        return view;
    }

    public class ViewHolder {
        private ImageView imgSelect;
        private ImageView imgAppIcon;
        private TextView txtAppName;
        private TextView txtMark;
        private LinearLayout lineNoJoined;
    }
}
