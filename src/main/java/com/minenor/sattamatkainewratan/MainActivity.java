/*
 * Shows a list of records fetched from a web endpoint and polls for fresh copies while the screen
 * is in the foreground. GetDataFromJsonCat posts to the endpoint off the main thread, then parses
 * the JSON array into nmlst records on the main thread and hands them to a GridviewAdapter, which
 * is created on the first success and refreshed after that. The handler and the call Runnable
 * drive the polling: onResume posts a fetch after 10000 ms, a fetch that parses or gets no
 * response schedules the next one through Sync, and onPause and onStop remove pending posts.
 */
package com.minenor.sattamatkainewratan;

import android.app.ProgressDialog;
import android.arch.lifecycle.Lifecycle;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private GridviewAdapter mAdapter;
    private ProgressDialog pDialog;
    JSONArray jArray = null;
    JSONObject json_data = null;
    private List<nmlst> mGroupCollection;
    int count;
    private ArrayList<String> fname;
    private ArrayList<String> frate;
    private ArrayList<String> ftime;
    private ListView gridView;
    /**
     * Replaced by an empty list before each fetch, so the POST carries no form fields.
     */
    ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
    /**
     * Set true by the first fetch's onPreExecute, so only that fetch shows the loading message and
     * every later one shows the refresh message.
     */
    boolean load = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // penaltyLog only logs main-thread disk and network access; it does not stop it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setTitle("Sattamatkai New Ratan");
        // This dialog is never shown, because each fetch shows its own.
        pDialog = new ProgressDialog(getApplicationContext());
        gridView = findViewById(R.id.vlgridView1);
        // First fetch, at once; onResume adds a delayed one, and Sync later folds pending posts
        // into one.
        new GetDataFromJsonCat().execute();
    }



    public class GetDataFromJsonCat extends AsyncTask<String, String, String> {
        // Each fetch dismisses the dialog it showed, even when another fetch started meanwhile.
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);

            if (!load) {
                load = true;
                pDialog.setMessage("Loading SattaMatka!!! Please Wait!!!");
            } else {
                pDialog.setMessage("Refreshing Matka Figuers!!!");
            }
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
            postParameters = new ArrayList<NameValuePair>();

        }

        @Override
        protected String doInBackground(String... params) {
            // Any failure leaves response null. onPostExecute then hides the list until a later fetch
            // succeeds.
            String response = null;
            try {
                response = CustomHttpClient.executeHttpPost("http://api.example/stmtk/lodweb.php", postParameters);

            } catch (Exception e) {
            }
            return response;
        }


        @Override
        protected void onPostExecute(String result1) {
            // Dismissed before the result is checked, so the dialog closes on success, no
            // response, and parse failure alike.
            pDialog.dismiss();
            if (result1 != null) {
                gridView.setVisibility(View.VISIBLE);
                try {
                    // The response must be a JSON array of objects, each with string keys nm, rate
                    // and tm. A missing key throws JSONException, which leaves the adapter showing
                    // the previous list and schedules no next fetch until the next onResume.
                    jArray = new JSONArray(result1);
                    count = jArray.length();
                    mGroupCollection = new ArrayList<nmlst>();
                    for (int i = 0; i < jArray.length(); i++) {
                        json_data = jArray.getJSONObject(i);
                        nmlst nmlst1 = new nmlst();
                        nmlst1.setNm("" + json_data.getString("nm").replaceAll("02200000000", "1234567890"));
                        nmlst1.setRate("" + json_data.getString("rate").replaceAll("02200000000", "1234567890"));
                        nmlst1.setTm("" + json_data.getString("tm").replaceAll("02200000000", "1234567890"));
                        mGroupCollection.add(nmlst1);
                    }
                    // The adapter keeps the first list it is given, so each later list is copied
                    // into that one by refresh.
                    if (mAdapter == null) {
                        mAdapter = new GridviewAdapter(MainActivity.this, mGroupCollection);
                        gridView.setAdapter(mAdapter);
                    } else {
                        mAdapter.refresh(mGroupCollection);
                    }
                    // The next fetch runs 40000 ms after each successful parse, if the screen is
                    // still in the foreground. onResume starts the fetches again.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                        new MainActivity.Sync(call, 40000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Hidden until a later fetch succeeds and the branch above sets it visible again.
                gridView.setVisibility(View.GONE);
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                    new MainActivity.Sync(call, 40000);
            }
        }
    }

    // Schedules the task once after the given delay, replacing any pending run of it
    public class Sync
    {
        Runnable task;
        public Sync(Runnable task, long delayMillis)
        {
            this.task = task;
            // Removes every pending post of the task, including the one from onResume, so only one
            // fetch is ever queued at a time.
            handler.removeCallbacks(task);
            handler.postDelayed(task, delayMillis);
        }
    }


    /**
     * Created during construction on the main thread, so posted runnables run there, where
     * AsyncTask.execute must be called.
     */
    public final Handler handler = new Handler();

    private final Runnable call = new Runnable() {
        @Override
        public void run() {
            // An AsyncTask instance can run only once, so each poll builds a new one.
            new GetDataFromJsonCat().execute();
        }

    };

    @Override
    protected void onPause() {
        // A fetch already running still finishes, but its onPostExecute sees the activity is not
        // resumed and posts nothing.
        handler.removeCallbacks(call);
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {

            super.onResume();
            handler.postDelayed(call, 10000);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(call);
    }


}
