/*
 * RecyclerView adapter listing saved addresses, each row with its text and a delete control. The
 * delete control carries its row position as a tag and reports to the hosting Context, which must
 * implement View.OnClickListener. Taps on the whole row go to the optional OnItemClickListener
 * with the position and the address bean.
 */
package io.virtualapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.db.box.R;

import io.virtualapp.bean.CommonAddressBean;

import java.util.List;

public class CommonAddressAdapter extends RecyclerView.Adapter<CommonAddressAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<CommonAddressBean> list;
    private Context context;

    public CommonAddressAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }


    public void setData(List<CommonAddressBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtAddress;
        FrameLayout btnDelete;

        ViewHolder(View itemView) {
            super(itemView);
            txtAddress = (TextView) itemView.findViewById(R.id.txtAddress);
            btnDelete = (FrameLayout) itemView.findViewById(R.id.btnDelete);
        }
    }

    @Override
    public CommonAddressAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A null parent means the row root's layout_* attributes from XML are ignored.
        View itemView = mInflater.inflate(R.layout.item_common_address, null);
        return new CommonAddressAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CommonAddressAdapter.ViewHolder holder, int position) {
        final int pos = position;
        CommonAddressBean commonBean = list.get(position);
        holder.txtAddress.setText(commonBean.address);
        // The tag holds the position at bind time, so it matches the list only until the list
        // changes and the rows are rebound.
        holder.btnDelete.setTag(position);
        // The cast throws ClassCastException if the Context does not implement
        // View.OnClickListener.
        holder.btnDelete.setOnClickListener((View.OnClickListener)context);
        holder.itemView.setOnClickListener((view) -> {
            if (onItemClickListener != null) {
                // Position and bean are captured at bind time, while the listener field is read
                // when the click happens.
                onItemClickListener.onItemClick(pos, commonBean);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position, CommonAddressBean commonBean);
    }

    private CommonAddressAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(CommonAddressAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        // A null list means zero rows, so `onBindViewHolder` is never reached before `setData`.
        return list != null ? list.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
