/*
 * Shows TodaysSeries items as title and thumbnail rows from row_top_trending and opens a details
 * screen on tap. A coming-soon flag of "1" sends the series id to MusicDetailsActivity as Musicid
 * together with the flag; otherwise the id goes to SeriesDetailsActivity as Seriesid.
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

import com.jalsalix.Activity.MusicDetailsActivity;
import com.jalsalix.Activity.SeriesDetailsActivity;
import com.jalsalix.Model.TodaysSeries;
import com.jalsalix.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SeriesDetailsAdapter extends RecyclerView.Adapter<SeriesDetailsAdapter.MyViewHolder> {

    private List<TodaysSeries> todaysSeriesList;
    private Context context;

    public SeriesDetailsAdapter(Context context, List<TodaysSeries> todaysSeriesList){
        this.context = context;
        this.todaysSeriesList = todaysSeriesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_top_trending, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvTitle.setText(todaysSeriesList.get(position).getTitle());

        // fit() defers the load until the image view is measured and scales the thumbnail to it.
        Picasso.with(context).load(todaysSeriesList.get(position).getSeries_thumb())
                .fit()
                .into(holder.ivThumbnail);

        // The listener keeps the position from this bind and looks the item up again only when
        // tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is compared as a string when the row is tapped, so a null flag throws
                // at tap time rather than during bind.
                if (todaysSeriesList.get(position).getComingSoon().equalsIgnoreCase("1")){

                    context.startActivity(new Intent(context, MusicDetailsActivity.class)
                            .putExtra("comingSoon",todaysSeriesList.get(position).getComingSoon())
                            .putExtra("Musicid", todaysSeriesList.get(position).getSeries_id())
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                }else {
                    // FLAG_ACTIVITY_NEW_TASK lets the start work when the stored context is not an
                    // Activity.
                    context.startActivity(new Intent(context, SeriesDetailsActivity.class)
                            .putExtra("Seriesid", todaysSeriesList.get(position).getSeries_id())
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count is read from the caller's list on each call, so an empty list shows nothing.
        return todaysSeriesList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        ImageView ivThumbnail;

        MyViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvTitle);
            ivThumbnail = view.findViewById(R.id.ivThumbnail);

        }
    }
}
