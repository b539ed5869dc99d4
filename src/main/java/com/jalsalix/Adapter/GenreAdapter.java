/*
 * Shows a list of GenreList items as rows with title, rating, description, type label, duration
 * and thumbnail, and opens a details screen when a row is tapped. onCreateViewHolder inflates
 * row_genre for each new holder, the holder caches its child views once, and onBindViewHolder
 * fills them from the item at the given position and installs a click listener for that item. The
 * type code "1" or "2" picks Movie or Series for both the label and the tap target, and any other
 * code is treated as Music. A coming-soon flag of "1" overrides the type and routes to the music
 * screen.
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
import com.jalsalix.Activity.MusicDetailsActivity;
import com.jalsalix.Activity.SeriesDetailsActivity;
import com.jalsalix.Model.GenreList;
import com.jalsalix.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.MyViewHolder> {

    /**
     * The caller's own list, not a copy; every bind and getItemCount read it directly, so the
     * caller must notify the adapter after changing it.
     */
    private List<GenreList> genreLists;
    private Context context;

    public GenreAdapter(Context context, List<GenreList> genreLists){
        this.context = context;
        this.genreLists = genreLists;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the row's layout parameters are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_genre, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Raises the rating view in its parent's drawing order so it stays above any sibling it
        // overlaps.
        holder.tvRating.bringToFront();
        holder.tvTitle.setText(genreLists.get(position).getTitle());
        holder.tvRating.setText(genreLists.get(position).getRating());
        holder.tvDescription.setText(genreLists.get(position).getDescription());


        // Type codes are compared as strings: "1" gives Movie, "2" gives Series, and anything
        // else, for example "3", gives Music; a null type throws here during bind.
        if (genreLists.get(position).getType().equalsIgnoreCase("1")) {
            holder.tvType.setText("Movie");

        } else if (genreLists.get(position).getType().equalsIgnoreCase("2")){
            holder.tvType.setText("Series");

        } else {
            holder.tvType.setText("Music");
        }

        holder.tvDuration.setText(genreLists.get(position).getDura());

        // fit() waits until the ImageView has been measured and then scales the thumbnail to its
        // bounds.
        Picasso.with(context).load(genreLists.get(position).getMedia_thumb())
                .fit()
                .into(holder.ivThumbnail);
        // The listener captures the position from this bind, so a tap opens whichever item sat at
        // that index when the row was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A coming-soon item opens the music details screen with the flag passed along
                // whatever its type, so a coming-soon movie or series never reaches its own
                // details screen.
                if (genreLists.get(position).getComingSoon().equalsIgnoreCase("1")){

                    context.startActivity(new Intent(context, MusicDetailsActivity.class)
                            .putExtra("comingSoon",genreLists.get(position).getComingSoon())
                            .putExtra("Musicid", genreLists.get(position).getMedia_id())
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                } else {
                    if (genreLists.get(position).getType().equalsIgnoreCase("1")) {
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the stored
                        // context is not an Activity; every branch here sets it.
                        context.startActivity(new Intent(context, MovieDetailsActivity.class)
                                .putExtra("MovieId", genreLists.get(position).getMedia_id())
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else if (genreLists.get(position).getType().equalsIgnoreCase("2")) {

                        context.startActivity(new Intent(context, SeriesDetailsActivity.class)
                                .putExtra("Seriesid", genreLists.get(position).getMedia_id())
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        // Every other type is shown as Music above, so it opens as music too.
                        context.startActivity(new Intent(context, MusicDetailsActivity.class)
                                .putExtra("comingSoon", genreLists.get(position).getComingSoon())
                                .putExtra("Musicid", genreLists.get(position).getMedia_id())
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return genreLists.size();
    }

    /**
     * Looks up the row's child views once per holder so binds do not search the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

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
