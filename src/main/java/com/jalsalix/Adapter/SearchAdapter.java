/*
 * Shows search results held as string maps in the same row_genre layout the genre list uses, and
 * opens movie or series details when a row is tapped. onBindViewHolder reads one map per position
 * into the cached views and attaches a listener for that map. Results are treated as only movies
 * or series: Type "1" means Movie for both label and tap target, and every other value means
 * Series.
 */
package com.jalsalix.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalix.Activity.MovieDetailsActivity;
import com.jalsalix.Activity.SeriesDetailsActivity;
import com.jalsalix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {

    private ArrayList<HashMap<String, String>> mItems;
    private Context context;

    public SearchAdapter(Context context, ArrayList<HashMap<String, String>> mItems){
        this.context = context;
        this.mItems = mItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_genre, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The map is read by the keys title, rating, description, Type, dura, media_thumb and id;
        // the lambda below captures this map, so a tap opens the item bound here.
        HashMap<String, String> hashMap = mItems.get(position);

        // Keeps the rating drawn above any sibling it overlaps in the row.
        holder.tvRating.bringToFront();
        holder.tvTitle.setText(hashMap.get("title"));
        holder.tvRating.setText(hashMap.get("rating"));
        holder.tvDescription.setText(hashMap.get("description"));

        // A missing Type key makes this call throw during bind.
        if (hashMap.get("Type").equalsIgnoreCase("1")){
            holder.tvType.setText("Movie");

        } else {
            holder.tvType.setText("Series");

        }

        holder.tvDuration.setText(hashMap.get("dura"));

        Picasso.with(context).load(hashMap.get("media_thumb"))
                .fit()
                .into(holder.ivThumbnail);

        holder.itemView.setOnClickListener(view -> {
            // Branches on Type exactly as the label does, so a row shown as Movie opens
            // MovieDetailsActivity under MovieId and any other row opens SeriesDetailsActivity
            // under Seriesid.
            if (Objects.requireNonNull(hashMap.get("Type")).equalsIgnoreCase("1")) {
                context.startActivity(new Intent(context, MovieDetailsActivity.class)
                        .putExtra("MovieId", hashMap.get("id"))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                context.startActivity(new Intent(context, SeriesDetailsActivity.class)
                        .putExtra("Seriesid", hashMap.get("id"))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count is read from the caller's list on each call.
        return mItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvType;
        TextView tvDuration;
        TextView tvDescription;
        TextView tvRating;
        ImageView ivThumbnail;

        MyViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvTitle);
            tvType = view.findViewById(R.id.tvType);
            tvDuration = view.findViewById(R.id.tvDuration);
            tvDescription = view.findViewById(R.id.tvDescription);
            tvRating = view.findViewById(R.id.tvRating);
            ivThumbnail = view.findViewById(R.id.ivThumbnail);

        }
    }
}
