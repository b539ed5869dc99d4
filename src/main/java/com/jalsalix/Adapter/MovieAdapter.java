/*
 * Shows TodaysMovie items as a title and poster per row and opens MovieDetailsActivity for the
 * tapped movie. onCreateViewHolder inflates row_todays_movie, the holder caches the title and
 * image views, and onBindViewHolder fills them and attaches a click listener that passes the movie
 * id under the MovieId extra.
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
import com.jalsalix.Model.TodaysMovie;
import com.jalsalix.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MyViewHolder> {

    private List<TodaysMovie> todaysMovieList;
    private Context context;

    public MovieAdapter(Context context, List<TodaysMovie> todaysMovieList){
        this.context = context;
        this.todaysMovieList = todaysMovieList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_todays_movie, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvTitle.setText(todaysMovieList.get(position).getTitle());


        // Loads the poster URL into the thumbnail; fit() defers the load until the view is
        // measured and scales the image to its bounds.
        Picasso.with(context).load(todaysMovieList.get(position).getMovie_post())
                                .fit()
                              .into(holder.ivThumbnail);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is looked up by the position captured at bind time;
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a non-Activity context.
                context.startActivity(new Intent(context, MovieDetailsActivity.class)
                        .putExtra("MovieId",todaysMovieList.get(position).getMovie_id())
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count comes straight from the caller's list, so an empty list shows no rows.
        return todaysMovieList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        ImageView ivThumbnail;

         MyViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvTitle);
            ivThumbnail = view.findViewById(R.id.ivThumbnail);

        }
    }
}
