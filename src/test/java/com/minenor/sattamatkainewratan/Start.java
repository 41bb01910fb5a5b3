package com.minenor.sattamatkainewratan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, with Robolectric as the Android host: creates MainActivity through its whole start-up, keeps the
 * main looper going on the real clock and prints what the screen shows each time it changes. It runs until stopped;
 * the README tells how to start it beside the stand-in endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private String shown = "";
    private int dialogsSeen;

    @Test
    public void run() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        print(controller.get());
        controller.start().postCreate(null).resume().visible();
        for (long last = System.nanoTime(); ; ) {
            print(controller.get());
            Thread.sleep(10);
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
        }
    }

    private void print(MainActivity activity) {
        // A dialog can come and go between two looks at the screen: its message is printed all the same.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            if (!dialogs.get(dialogsSeen).isShowing()) {
                System.out.println("[" + shadowOf((ProgressDialog) dialogs.get(dialogsSeen)).getMessage() + "]\n");
            }
        }
        String screen = screen(activity);
        if (!screen.equals(shown)) {
            System.out.println(shown = screen);
        }
    }

    /** The action bar's title, the progress dialog's message while it shows, then the list's rows or that it is hidden. */
    static String screen(MainActivity activity) {
        StringBuilder screen = new StringBuilder(activity.getSupportActionBar().getTitle()).append('\n');
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screen.append('[').append(shadowOf((ProgressDialog) dialog).getMessage()).append("]\n");
        }
        ListView list = activity.findViewById(R.id.vlgridView1);
        return screen.append(list.getVisibility() == View.VISIBLE ? rows(list) : "(list hidden)\n").toString();
    }

    /** Each row of the list as its three text views show it, one line a row. */
    static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(R.id.gdtextView1)).getText()).append(" | ")
                    .append(((TextView) row.findViewById(R.id.gdtextView2)).getText()).append(" | ")
                    .append(((TextView) row.findViewById(R.id.gdtextView3)).getText()).append('\n');
        }
        return rows.toString();
    }
}
