/*
 * Base for the app's Robolectric tests. Before each test it starts BackendStub (the server starts
 * only on the first call in the JVM), reloads the data file and switches offline mode off, so data
 * edits and offline mode never leak into the next test. Its static helpers pump the main looper
 * while the server's real threads answer, and read shared preferences, started intents and text
 * views. They also bind list rows by hand so tests can read titles.
 */
package com.jalsalix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backendstub.BackendStub;

/** The app in Robolectric against the backend stand-in, which each test starts from its data file. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() {
        BackendStub.start();
        // reset replaces the live data with a fresh parse of the file, dropping edits made by an
        // earlier test.
        BackendStub.reset();
        BackendStub.setOffline(false);
    }

    /** Runs the main looper (Volley and Picasso deliver there) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // Both kinds of time pass here. idleFor runs the main looper's queued work for 100 ms of
        // Robolectric time, while the real sleep gives the server's threads time to reply. The
        // loop gives up after 20 s of wall clock.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting");
    }

    /** Lets the replies of a backend that doesn't answer arrive, if any would. */
    public static void settle() {
        // Unlike waitUntil, this has no condition. It runs 20 rounds of 100 ms looper time plus a
        // 25 ms sleep (about half a second of wall time), so callers can then check that a late
        // reply changed nothing.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("jalsalix", 0);
    }

    /** Only a test's own call makes the user subscribed. */
    public static void subscribe() {
        // commit writes synchronously, so the value is in place before the next screen reads it.
        prefs().edit().putString("user_subscribed", "1").commit();
    }

    public static Intent nextStarted() {
        // Removes and returns one intent of an activity started so far, or null when none is left.
        // Each click's intent is therefore read once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The title of each item of a list, bound through its adapter. */
    public static List<String> titles(RecyclerView recyclerView) {
        // Holders are created and bound through the adapter rather than taken from laid-out
        // children, so every position is read, not only those on screen. A missing adapter yields
        // an empty list.
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            titles.add(text(holder(recyclerView, i).itemView, R.id.tvTitle));
        }
        return titles;
    }

    @SuppressWarnings("unchecked")
    public static RecyclerView.ViewHolder holder(RecyclerView recyclerView, int position) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Passing the position's view type makes an adapter with several row layouts inflate the
        // right one. Each call builds a fresh holder bound to that position, which tests can
        // click.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
