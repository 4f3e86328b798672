/*
 * RecyclerView adapter that shows search history strings, one text row each. It reports taps
 * through an optional listener, passing the row position and its text.
 */
package io.virtualapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.db.box.R;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {
    private Context context;
    private List<String> list;
    private OnItemClickListener onItemClickListener;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> list) {
        // The list is kept by reference, so later edits by the caller appear after the next
        // notify.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String data = list.get(position);
        holder.txtHistory.setText(data);
        // The listener is read at click time, so one set after binding still receives taps; if
        // none is set, a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, data);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Precondition: setData must be called first, because list starts out null.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtHistory;

        ViewHolder(View itemView) {
            super(itemView);
            txtHistory = (TextView) itemView.findViewById(R.id.txtHistory);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String data);
    }
}
