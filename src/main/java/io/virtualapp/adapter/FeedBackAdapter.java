/*
 * ListView adapter for a feedback thread in which each FeedBackBean is shown as either a reply or
 * a user comment. Rows with `reply_user_id` equal to "0" put their content in the reply text. All
 * other rows put it in the comment block. Each row's ViewHolder is stored in the view tag so
 * recycled views skip the lookups.
 */
package io.virtualapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.db.box.R;

import io.virtualapp.bean.FeedBackBean;

import java.util.List;

public class FeedBackAdapter extends BaseAdapter {
    private List<FeedBackBean> list;
    private Context context;

    public FeedBackAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<FeedBackBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns the boxed Integer 0 rather than null.
        return list != null ? list.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // `getCount` returns 0 while the list is null, so this is reached only after `setData`
        // with a list.
        FeedBackBean feedBackBean = list.get(position);
        FeedBackAdapter.ViewHolder viewHolder;
        // A null view means nothing can be reused; a new row is inflated and its holder kept as
        // the tag. Otherwise the stored holder is read back.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_comment, null, false);
            viewHolder = new ViewHolder();
            viewHolder.lineComment=(LinearLayout)view.findViewById(R.id.lineComment);
            viewHolder.imgHead=(ImageView)view.findViewById(R.id.imgHead);
            viewHolder.txtContent=(TextView)view.findViewById(R.id.txtContent);
            viewHolder.txtReply=(TextView)view.findViewById(R.id.txtReply);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // `equals` is called on `reply_user_id`, so it must not be null. Both branches set the
        // visibility of both views so that a recycled row does not keep the previous row's layout.
        if(feedBackBean.reply_user_id.equals("0")){
            viewHolder.txtReply.setText(feedBackBean.content);
            viewHolder.lineComment.setVisibility(View.GONE);
            viewHolder.txtReply.setVisibility(View.VISIBLE);
        }else {
            viewHolder.txtContent.setText(feedBackBean.content);
            viewHolder.lineComment.setVisibility(View.VISIBLE);
            viewHolder.txtReply.setVisibility(View.GONE);
        }

        return view;
    }

    class ViewHolder {
        LinearLayout lineComment;
        ImageView imgHead;
        TextView txtReply, txtContent;
    }
}
