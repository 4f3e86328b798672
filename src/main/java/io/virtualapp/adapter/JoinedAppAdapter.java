/*
 * ListView adapter for AddSafeBoxActivity that lists SafeBoxBean entries already added or
 * recommended. Recommended entries (`isRecommend` not 0) load their icon and name through Glide
 * from `recommendBean` and cannot be tapped. Other entries take their icon and name from the
 * AppData found by package and user id, or from the bean's custom icon and name when `isPretend`
 * is set. They also show a clone number. Tapping the joined area of such a row calls `setNoJoined`
 * on the activity with the row position.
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

import com.bumptech.glide.Glide;
import com.db.box.R;

import io.virtualapp.activity.AddSafeBoxActivity;
import io.virtualapp.home.models.AppData;
import io.virtualapp.home.models.MultiplePackageAppData;
import io.virtualapp.home.models.SafeBoxBean;
import io.virtualapp.utils.AndroidUtil;
import io.virtualapp.utils.AppDataUtil;

import java.util.List;

public class JoinedAppAdapter extends BaseAdapter {
    private List<SafeBoxBean> list;
    private AddSafeBoxActivity context;

    public JoinedAppAdapter(AddSafeBoxActivity context) {
        this.context = context;
    }

    public void setData(List<SafeBoxBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // With no list this returns the boxed Integer 0 rather than null.
        return list != null ? list.get(i) : 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        SafeBoxBean safeBoxBean = list.get(position);
        // The lookup runs for every row, including recommended rows that never read it.
        AppData appData = AppDataUtil.getAppData(safeBoxBean.packageName, safeBoxBean.userId);
        JoinedAppAdapter.ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_joined_app, null, false);
            viewHolder = new JoinedAppAdapter.ViewHolder();
            viewHolder.imgSelect = (ImageView) view.findViewById(R.id.imgSelect);
            viewHolder.imgAppIcon = (ImageView) view.findViewById(R.id.imgAppIcon);
            viewHolder.txtAppName = (TextView) view.findViewById(R.id.txtAppName);
            viewHolder.txtMark = (TextView) view.findViewById(R.id.txtMark);
            viewHolder.lineJoined = (LinearLayout) view.findViewById(R.id.lineJoined);
            view.setTag(viewHolder);
        } else {
            viewHolder = (JoinedAppAdapter.ViewHolder) view.getTag();
        }

        RelativeLayout.LayoutParams paramsImg;
        if (safeBoxBean.isRecommend == 0) {
            // A real icon is shown at 45dp square; a custom image below uses 40dp instead.
            paramsImg = new RelativeLayout.LayoutParams(AndroidUtil.dip2px(context, 45), AndroidUtil.dip2px(context, 45));
            if (safeBoxBean.isPretend == 0) {
                viewHolder.imgAppIcon.setLayoutParams(paramsImg);
                viewHolder.imgAppIcon.setImageDrawable(appData.getIcon());
                viewHolder.txtAppName.setText(appData.getName());
            } else {
                if (safeBoxBean.imgIcon != null) {
                    paramsImg = new RelativeLayout.LayoutParams(AndroidUtil.dip2px(context, 40), AndroidUtil.dip2px(context, 40));
                    // The custom icon is stored as encoded image bytes. Android's
                    // `decodeByteArray` returns null when the bytes cannot be decoded.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(safeBoxBean.imgIcon, 0, safeBoxBean.imgIcon.length);
                    Drawable d = new BitmapDrawable(bitmap);
                    viewHolder.imgAppIcon.setImageDrawable(d);
                } else {
                    viewHolder.imgAppIcon.setImageDrawable(appData.getIcon());
                }
                viewHolder.imgAppIcon.setLayoutParams(paramsImg);
                // An empty custom name falls back to the real app name; `name` must not be null,
                // since its length is read.
                if (safeBoxBean.name.length() > 0) {
                    viewHolder.txtAppName.setText(safeBoxBean.name);
                } else {
                    viewHolder.txtAppName.setText(appData.getName());
                }
            }
            if (appData instanceof MultiplePackageAppData) {
                MultiplePackageAppData multipleData = (MultiplePackageAppData) appData;
                viewHolder.txtMark.setVisibility(View.VISIBLE);
                // The number is computed before being converted to text, so user id 0 shows "1"
                // and user id 1 shows "2".
                viewHolder.txtMark.setText(multipleData.userId + 1 + "");
            } else {
                viewHolder.txtMark.setVisibility(View.VISIBLE);
                viewHolder.txtMark.setText("1");
            }
            viewHolder.lineJoined.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `position` is final and captured per bind, so each recycled row reports the
                    // position it was last bound to.
                    context.setNoJoined(position);
                }
            });
        } else {
            Glide.with(context).load(safeBoxBean.recommendBean.icon).into(viewHolder.imgAppIcon);
            viewHolder.txtAppName.setText(safeBoxBean.recommendBean.name);
            // Hidden here and set visible again in the other branch, so a recycled row always
            // shows the correct state.
            viewHolder.txtMark.setVisibility(View.GONE);
            // Clearing the listener stops a recycled recommended row from keeping a previous row's
            // handler.
            viewHolder.lineJoined.setOnClickListener(null);
        }

        // Every row gets the same check icon regardless of its kind.
        viewHolder.imgSelect.setImageResource(R.mipmap.icon_right);
        return view;
    }

    public class ViewHolder {
        ImageView imgSelect, imgAppIcon;
        TextView txtAppName, txtMark;
        private LinearLayout lineJoined;
    }
}
