/*
 * Checks under Robolectric that GridviewAdapter1 shows its three string lists side by side, one
 * row per index, and that refreshing it with an empty list leaves those rows as they were.
 */
package com.minenor.sattamatkainewratan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridviewAdapter1Test {

    @Test
    public void showsTheThreeListsRowByRowAndRefreshes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        activity.setContentView(list);
        // The lists are matched by index, so the first entries "A", "1" and "x" make the first row
        // and the second entries make the second.
        GridviewAdapter1 adapter = new GridviewAdapter1(activity, new ArrayList<>(Arrays.asList("A", "B")),
                new ArrayList<>(Arrays.asList("1", "2")), new ArrayList<>(Arrays.asList("x", "y")));
        list.setAdapter(adapter);
        adapter.refresh(new ArrayList<nmlst>());
        assertEquals("A | 1 | x\nB | 2 | y\n", Start.rows(list));
    }
}
