/*
 * Shows recently watched items with title and type name, poster, and a progress bar of how far
 * playback got, and resumes playback in VideoPlayActivity on tap. onBindViewHolder parses the
 * stored watched time and total time strings into seconds, uses them for the bar's percentage, and
 * hands the watched time in milliseconds to the player as the time extra. The holder keeps the
 * last computed percentage alongside its cached views.
 */
package com.jalsalix.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalix.Activity.VideoPlayActivity;
import com.jalsalix.Model.RecentlyViewed;
import com.jalsalix.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecentlyViewedAdapter extends RecyclerView.Adapter<RecentlyViewedAdapter.MyViewHolder> {

    private List<RecentlyViewed> recentlyViewedList;
    private Context context;

    public RecentlyViewedAdapter(Context context, List<RecentlyViewed> recentlyViewedList){
        this.context = context;
        this.recentlyViewedList = recentlyViewedList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_recently_viewed, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.tvTitle.setText(recentlyViewedList.get(position).getTitle()+"(" +
                recentlyViewedList.get(position).getType_name()+")");

        Picasso.with(context).load(recentlyViewedList.get(position).getMedia_poster())
                .fit()
                .into(holder.ivThumbnail);

        // Times come as "MM:SS" or "HH:MM:SS"
        String[] parts1 = recentlyViewedList.get(position).getTime().split(":");

        int time = 0;

        // A five-character string such as "04:30" is read as minutes and seconds, giving 4*60+30 =
        // 270 seconds; any other length is read as three colon fields, so "01:02:03" gives 3723
        // seconds, and a string with fewer fields or non-digits throws.
        if (recentlyViewedList.get(position).getTime().length() == 5) {

            int minutes = Integer.parseInt(parts1[0]);
            int seconds = Integer.parseInt(parts1[1]);
            int hours = 0;

            time = hours * 60 + minutes * 60 + seconds;

        } else {
            int hours = Integer.parseInt(parts1[0]);
            int minutes = Integer.parseInt(parts1[1]);
            int seconds = Integer.parseInt(parts1[2]);

            time = hours * 3600 + minutes * 60 + seconds;
        }

        // The player receives milliseconds as a string, so 270 seconds becomes "270000".
        String mTime = String.valueOf(time * 1000);

        //total time calculate

        String[] parts = recentlyViewedList.get(position).getTotaltime().split(":");
        int totaltime = 0;

        // Total time is parsed with the same two formats as the watched time.
        if (recentlyViewedList.get(position).getTotaltime().length() == 5) {

            int minutes = Integer.parseInt(parts[0]);
            int seconds = Integer.parseInt(parts[1]);
            int hours = 0;

            totaltime = hours * 60 + minutes * 60 + seconds;

        } else {
            int hours = Integer.parseInt(parts[0]);
            int minutes = Integer.parseInt(parts[1]);
            int seconds = Integer.parseInt(parts[2]);

            totaltime = hours * 3600 + minutes * 60 + seconds;
        }

        // A zero total would divide by zero, so the bar is given 1 percent instead.
        if (totaltime == 0){
            holder.progressBar.setProgress(1);
        } else {
            // The percentage is computed in integer arithmetic before the cast, so it is
            // truncated: 270 of 600 seconds gives 27000/600 = 45, and 100 of 300 gives 33.
            holder.progressPercent = (double) ((time * 100) / totaltime);

            holder.roundedProgress = Math.round(holder.progressPercent.floatValue());

            holder.progressBar.setProgress(holder.roundedProgress);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the player with the item's id, URL and type plus the resume time computed
                // during this bind.
                context.startActivity(new Intent(context, VideoPlayActivity.class)
                        .putExtra("Id", recentlyViewedList.get(position).getMedia_id())
                        .putExtra("Url", recentlyViewedList.get(position).getMovie_url())
                        .putExtra("type",recentlyViewedList.get(position).getType())
                        .putExtra("time",mTime)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    @Override
    public int getItemCount() {
        return recentlyViewedList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        ImageView ivThumbnail;
        ProgressBar progressBar;
        /**
         * Per-holder values from the last bind; they are overwritten on every bind with a non-zero
         * total.
         */
        Double progressPercent = 0.0;
        Integer roundedProgress = 0;

        MyViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvTitle);
            ivThumbnail = view.findViewById(R.id.ivThumbnail);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}
