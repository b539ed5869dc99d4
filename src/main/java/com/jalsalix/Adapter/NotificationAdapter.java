/*
 * Lists notifications held as string maps, each row showing the comment text, date, a Movie or
 * Series label and a thumbnail. onBindViewHolder reads one map per position into the views cached
 * by the holder. Rows are display-only: no click listener is attached.
 */
package com.jalsalix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private ArrayList<HashMap<String, String>> mItems;
    private Context context;

    public NotificationAdapter(Context context, ArrayList<HashMap<String, String>> mItems){
        this.context = context;
        this.mItems = mItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notification_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Each map is read by the keys comment, date, type_id and media_thumb; a missing type_id
        // key makes the check below throw during bind.
        HashMap<String, String> hashMap = mItems.get(position);

        holder.tvTitle.setText(hashMap.get("comment"));
        holder.tvDate.setText(hashMap.get("date"));

        // Only type_id "1" is labelled Movie; every other value, including "2", is labelled
        // Series.
        if (hashMap.get("type_id").equalsIgnoreCase("1")){
            holder.tvType.setText("Movie");

        } else {
            holder.tvType.setText("Series");

        }

        // fit() defers the load until the image view is measured and scales the thumbnail to it.
        Picasso.with(context).load(hashMap.get("media_thumb"))
                .fit()
                .into(holder.ivNotification);

    }

    @Override
    public int getItemCount() {
        // The caller's list is read directly, so changes show only after the adapter is notified.
        return mItems.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvType;
        TextView tvDate;
        ImageView ivNotification;

        MyViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvTitle);
            tvType = view.findViewById(R.id.tvType);
            tvDate = view.findViewById(R.id.tvDate);
            ivNotification = view.findViewById(R.id.ivNotification);

        }
    }
}
