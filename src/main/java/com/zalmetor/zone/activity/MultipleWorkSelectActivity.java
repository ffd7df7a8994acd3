/*
 * Shows a grid of the numbers 1 to 31 under a title picked from the "task" extra, with an up arrow
 * that closes the screen. onCreate sets the title, fills the grid and starts a home-key watcher.
 * onDestroy unregisters that watcher and clears the shared AppUtils.shouldShowAd flag, which
 * onResume raises again. The AppUtils session is reset when the user presses Home, opens recent
 * apps, or the activity pauses with the screen off.
 */
package com.zalmetor.zone.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalmetor.zone.R;
import com.zalmetor.zone.adapter.StringGridAdapter;
import com.zalmetor.zone.util.AppUtils;
import com.zalmetor.zone.util.HomeKeyWatcher;

import java.util.ArrayList;

public class MultipleWorkSelectActivity extends AppCompatActivity {
    StringGridAdapter adapter;
    private GridView gridView;
    private String taskId = "", taskType = "";
    private ArrayList<String> workNumbers;
    private HomeKeyWatcher mHomeKeyWatcher;

    private void initGridView() {
        gridView = findViewById(R.id.gvMultiWork);
    }

    /**
     * Pressing Home or opening recent apps resets the session. A new watcher is registered on
     * every onCreate and unregistered in onDestroy.
     */
    private void startHomeKeyWatcher() {
        mHomeKeyWatcher = new HomeKeyWatcher(getApplicationContext());
        mHomeKeyWatcher.setListener(new HomeKeyWatcher.HomeKeyCallback() {
            @Override
            public void onHomeKey() {
                AppUtils.resetSession();
            }

            @Override
            public void onRecentApps() {
                AppUtils.resetSession();
            }
        });
        mHomeKeyWatcher.registerReceiver();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_work_select);

        AppUtils.loadAds(findViewById(R.id.banner), findViewById(R.id.banner1), getApplicationContext());
        // The "task" extra chooses the title: "1" to "6" map to Task1Name through Task6Name, and
        // any other string keeps the activity's default title.
        taskId = getIntent().getStringExtra("task");
        taskType = getIntent().getStringExtra("type_task");

        if (taskId.equals("1")) {
            setTitle(getString(R.string.Task1Name));
        } else if (taskId.equals("2")) {
            setTitle(getString(R.string.Task2Name));

        } else if (taskId.equals("3")) {
            setTitle(getString(R.string.Task3Name));

        } else if (taskId.equals("4")) {
            setTitle(getString(R.string.Task4Name));

        } else if (taskId.equals("5")) {
            setTitle(getString(R.string.Task5Name));

        } else if (taskId.equals("6")) {
            setTitle(getString(R.string.Task6Name));

        }

        // The up arrow makes the action bar send android.R.id.home, which onOptionsItemSelected
        // handles by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initGridView();
        // onDestroy unregisters mHomeKeyWatcher without a null check, so every onCreate must reach
        // this call.
        startHomeKeyWatcher();

        workNumbers = new ArrayList<>();
        // The bounds run from 1 inclusive to 32 exclusive, giving 31 entries, "1" through "31",
        // one per grid cell.
        for (int i = 1; i < 32; i++) {
            workNumbers.add(String.valueOf(i));
        }
        adapter = new StringGridAdapter(this, workNumbers);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHomeKeyWatcher.unregisterReceiver();
        // Leaves AppUtils.shouldShowAd false once this screen is gone, undoing what onResume set.
        AppUtils.shouldShowAd = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isScreenOn reports whether the display is interactive. A pause with the screen off, such
        // as locking the device, resets the session, while a pause caused by opening another
        // screen does not.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        if (!isScreenOn)
            AppUtils.resetSession();
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume on every resume, including the first one after onCreate, and
        // then raises the ad flag again.
        AppUtils.onSessionEnd();
        AppUtils.shouldShowAd = true;
        super.onResume();
    }
}
