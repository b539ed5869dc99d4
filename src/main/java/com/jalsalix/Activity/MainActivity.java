/*
 * Builds the main screen from a genre list fetched once in onCreate. The success callback and the
 * error callback both end in setTabs, which rebuilds the pager and its tabs. Menu choices either
 * start another activity or place a fragment in a container stacked over the tabs. A back-stack
 * listener keeps that container's visibility matched to the stack depth. One ProgressDialog and
 * one Volley RequestQueue belong to the activity: the dialog covers the request, and both are shut
 * down in onDestroy.
 */
package com.jalsalix.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import com.jalsalix.Adapter.ViewPagerAdapter;
import com.jalsalix.Fragment.AboutUsFragment;
import com.jalsalix.Fragment.PrivacyPolicyFragment;
import com.jalsalix.Model.GenreType;
import com.jalsalix.R;
import com.jalsalix.Util.PreferenceServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: one tab per genre from the server, with the home tab first. The options menu leads to
 * notifications, the user's subscription, about us and privacy policy.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Shared by the show and hide helpers below, so a second show while it is already up does
     * nothing.
     */
    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FrameLayout fragmentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PreferenceServices.init(this);

        // Owned by this activity and stopped in onDestroy, so requests never outlive the screen.
        requestQueue = Volley.newRequestQueue(this);

        progressDialog = new ProgressDialog(this);
        // Not cancellable, so the back key cannot close it; only hideProgressDialog does.
        progressDialog.setCancelable(false);

        tabLayout = findViewById(R.id.mainTabLayout);
        viewPager = findViewById(R.id.mainViewPager);
        fragmentContainer = findViewById(R.id.mainFragmentContainer);
        // Shows the container only while at least one entry is on the back stack. Popping the last
        // menu fragment brings the count to 0, which hides the container and leaves the tabs in
        // view.
        getSupportFragmentManager().addOnBackStackChangedListener(() ->
                fragmentContainer.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE));

        // Runs on every onCreate, so a recreated activity fetches the list again.
        getGenreList();
    }

    // Home tab first, then the server's genres; on any failure the home tab alone.
    private void getGenreList() {
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.mediahub.example/index.php/api/users/genrelist",
                response -> {
                    hideProgressDialog();
                    List<GenreType> genres = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The status is compared as text, so only the exact string "200" counts;
                        // any other status leaves the list empty.
                        if (jsonObject.getString("status").equals("200")) {
                            // "data" is read as a string and parsed again, which works whether the
                            // server sends an array or an array encoded as a string.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                genres.add(new GenreType(jsonObject1.getString("genre_id"), jsonObject1.getString("genre_name")));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Clears any partly parsed list. For example, if two genres parse and the
                        // third lacks genre_name, the result is no genre tabs rather than two.
                        genres.clear();
                    }
                    setTabs(genres);
                },
                error -> {
                    hideProgressDialog();
                    setTabs(new ArrayList<>());
                });
        // Allows 30000 ms for the first attempt, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void setTabs(List<GenreType> genres) {
        List<GenreType> genreTypeList = new ArrayList<>();
        // Home always sits at position 0 with id "0", so genre tabs start at position 1. Two
        // genres give three tabs.
        genreTypeList.add(new GenreType("0", "Home"));
        genreTypeList.addAll(genres);
        // A fresh adapter over the support fragment manager replaces any earlier one.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), genreTypeList));
        // Rebuilds the tab strip from the adapter's pages; this must come after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mainMenuNotifications:
                startActivity(new Intent(this, NotificationListActivity.class));
                return true;
            case R.id.mainMenuMySubscription:
                startActivity(new Intent(this, SubscriptionDetailsActivity.class));
                return true;
            case R.id.mainMenuAboutUs:
                showFragment(new AboutUsFragment());
                return true;
            case R.id.mainMenuPrivacyPolicy:
                showFragment(new PrivacyPolicyFragment());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Shown over the tabs; back pops it and the tabs return.
    private void showFragment(Fragment fragment) {
        // Made visible at once because the back-stack listener runs only after the transaction has
        // executed.
        fragmentContainer.setVisibility(View.VISIBLE);
        // replace swaps whatever menu fragment is showing, while addToBackStack keeps each one, so
        // back steps through them in reverse order.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mainFragmentContainer, fragment)
                .addToBackStack(null)
                .commit();
    }

    private void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            // Set after show() because ProgressDialog builds its own content when first shown,
            // which would overwrite an earlier setContentView.
            progressDialog.setContentView(R.layout.item_progress);
            // A transparent window background leaves only the item_progress layout visible.
            // requireNonNull throws if the dialog has no window.
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity's window goes away.
        hideProgressDialog();
        // Cancelling every request keeps Volley from running the callbacks above against destroyed
        // views.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        super.onDestroy();
    }
}
