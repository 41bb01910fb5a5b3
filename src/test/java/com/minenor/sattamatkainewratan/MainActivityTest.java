/*
 * Runs MainActivity under Robolectric against a local HTTP server that builds its JSON reply from
 * a temporary rows file, reached by pointing the JVM's HTTP proxy properties at that server. Each
 * test rewrites the file to change what the next fetch returns, and moves time by idling the main
 * looper. The tests expect a loading dialog on start and a refetch into the same adapter 40
 * seconds after a fetch. Pausing cancels the refetch, and resuming fetches again after 10 seconds.
 * A failed fetch hides the list until one succeeds, and a row without tm stops the refetching.
 */
package com.minenor.sattamatkainewratan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.LodWeb;

/** MainActivity as the app starts it, fetching through the JVM's proxy setting from the stubs/ stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Path rows;
    private HttpServer server;

    @Before
    public void serveRows() throws IOException {
        // The port is 0, so the server takes any free port, and the proxy properties then send
        // every plain-HTTP request from the app to it, whatever host the app names.
        rows = Files.createTempFile("rows", ".txt");
        server = LodWeb.start(rows, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServing() throws IOException {
        server.stop(0);
        Files.delete(rows);
    }

    @Test
    public void opensWithTitleDialogAndRows() throws Exception {
        Files.writeString(rows, "Kalyan|589-22-145|04:30 PM\nFor Rates Call|02200000000|All Day\n");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fetch's result reaches the screen only when the main looper runs, so right after
        // setup the loading dialog is still the latest one.
        assertEquals("Loading SattaMatka!!! Please Wait!!!", message());
        awaitFetch();
        assertEquals("Sattamatkai New Ratan\nKalyan | 589-22-145 | 04:30 PM\nFor Rates Call | 1234567890 | All Day\n",
                Start.screen(activity));
    }

    @Test
    public void refetchesAfter40SecondsIntoTheSameAdapter() throws Exception {
        ListView list = open("A|1|2\n").get().findViewById(R.id.vlgridView1);
        ListAdapter adapter = list.getAdapter();
        Files.writeString(rows, "B|3|4\n");
        Dialog first = ShadowDialog.getLatestDialog();
        // At 39 seconds the same dialog is still the latest; one more second reaches the 40-second
        // mark, and the refetch opens a new dialog.
        idleFor(39);
        assertSame(first, ShadowDialog.getLatestDialog());
        idleFor(1);
        assertEquals("Refreshing Matka Figuers!!!", message());
        awaitFetch();
        // The refetch fills the existing adapter rather than setting a new one.
        assertSame(adapter, list.getAdapter());
        assertEquals("B | 3 | 4\n", Start.rows(list));
    }

    @Test
    public void pauseCancelsTheRefetchAndResumeFetchesAfter10Seconds() throws Exception {
        ActivityController<MainActivity> controller = open("A|1|2\n");
        Dialog last = ShadowDialog.getLatestDialog();
        controller.pause();
        // A new dialog would mean a fetch had started, so 60 quiet seconds show the pause
        // cancelled the pending refetch.
        idleFor(60);
        assertSame(last, ShadowDialog.getLatestDialog());
        List<Runnable> fetches = holdFetches();
        controller.resume();
        idleFor(10);
        assertEquals("Refreshing Matka Figuers!!!", message());
        // The refetch is still held when the activity pauses; once it completes, 60 more seconds
        // pass with no new fetch, so finishing while paused schedules nothing.
        controller.pause();
        fetches.forEach(Runnable::run);
        awaitFetch();
        last = ShadowDialog.getLatestDialog();
        idleFor(60);
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRefetchStartedBeforeTheFirstFetchEndsLeavesNoDialogOpen() throws Exception {
        // Holding fetches keeps the first one unfinished until after the 10-second fetch from
        // resume has started, so the two overlap.
        List<Runnable> fetches = holdFetches();
        Files.writeString(rows, "A|1|2\n");
        Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(10);
        fetches.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // The two shown dialogs are the start-up one and the refetch's one, and both must be
        // dismissed once both fetches end.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void unreachableEndpointHidesTheListUntilAFetchSucceeds() throws Exception {
        int port = server.getAddress().getPort();
        // With the server stopped, the first fetch fails and the list is hidden.
        server.stop(0);
        View list = open("A|1|2\n").get().findViewById(R.id.vlgridView1);
        assertEquals(View.GONE, list.getVisibility());
        idleFor(40);
        awaitFetch();
        // Restarting on the same port keeps the proxy properties valid, so the next retry 40
        // seconds later succeeds.
        server = LodWeb.start(rows, port);
        idleFor(40);
        awaitFetch();
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void rowWithoutTmLeavesTheListAndSchedulesNoRefetch() throws Exception {
        ListView list = open("A|1|2\n").get().findViewById(R.id.vlgridView1);
        // A row with two fields yields a JSON object with no tm key.
        Files.writeString(rows, "B|3\n");
        idleFor(40);
        awaitFetch();
        assertEquals("A | 1 | 2\n", Start.rows(list));
        Dialog failed = ShadowDialog.getLatestDialog();
        idleFor(60);
        assertSame(failed, ShadowDialog.getLatestDialog());
    }

    private ActivityController<MainActivity> open(String text) throws Exception {
        Files.writeString(rows, text);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        awaitFetch();
        return controller;
    }

    /** Runs the main looper until the fetch under way has come back and dismissed its dialog. */
    private static void awaitFetch() throws InterruptedException {
        // Tries at most 200 rounds of 50 ms, about 10 seconds, then returns without failing. The
        // real sleep gives the background request time to finish before the looper delivers its
        // result.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Holds each fetch's network work until the test runs it, so when a fetch ends is fixed. */
    private static List<Runnable> holdFetches() {
        List<Runnable> fetches = new ArrayList<>();
        // Each AsyncTask's background runnable is added to the list instead of being run.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        return fetches;
    }

    private static void idleFor(int seconds) {
        // Advances Robolectric's clock and runs the tasks that fall due in that span, without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static CharSequence message() {
        // The cast assumes the latest dialog is a ProgressDialog.
        return shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage();
    }
}
