/*
 * Binds six task tiles, marks one of them as the next task from a stored count, and starts an
 * activity when a tile is tapped. onCreateView binds the six layouts and image buttons and
 * registers this fragment as the click listener for all six. It then reads the stored task count
 * and gives that tile the next-task image and the other five the lock image. A tap maps the tile
 * to its number as a string, resets AppUtils.attempts and starts the activity with that number and
 * a status of "first".
 */
package com.zalmetor.zone.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zalmetor.zone.R;
import com.zalmetor.zone.activity.MultipleWorkSelectActivity;
import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;

/**
 * Grid of six tasks. Each one opens MultipleWorkSelectActivity with its task number.
 */
public class TaskFragment extends Fragment implements View.OnClickListener {

    /**
     * onClick matches tiles to task numbers by identity, so each field must hold a distinct view.
     */
    private LinearLayout task1Layout, task2Layout, task3Layout,
            task4Layout, task5Layout, task6Layout;
    private ImageButton task1Image, task2Image, task3Image,
            task4Image, task5Image, task6Image;
    /**
     * Holds the last task count read by updateTaskState; the "0" default is replaced on the first
     * read.
     */
    private String currentTask = "0";

    /**
     * Every branch uses views bound in initViews, so this must run after it.
     */
    private void updateTaskState() {
        // The stored value is compared as a string. Anything other than "1" to "6", such as "0" or
        // "7", matches no case and leaves the images as inflated.
        currentTask = AppPreferences.getTaskCount();
        switch (currentTask) {
            case "1":
                // initViews has already registered this fragment on all six layouts, so each
                // branch only settles which image each tile shows; locked tiles still reach
                // onClick. For a stored count of "3", tile 3 gets nexttask and tiles 1, 2, 4, 5
                // and 6 get lock.
                task1Layout.setOnClickListener(this);
                task1Image.setImageResource(R.mipmap.nexttask);
                task2Image.setImageResource(R.mipmap.lock);
                task3Image.setImageResource(R.mipmap.lock);
                task4Image.setImageResource(R.mipmap.lock);
                task5Image.setImageResource(R.mipmap.lock);
                task6Image.setImageResource(R.mipmap.lock);
                break;
            case "2":
                task2Layout.setOnClickListener(this);
                task1Image.setImageResource(R.mipmap.lock);
                task2Image.setImageResource(R.mipmap.nexttask);
                task3Image.setImageResource(R.mipmap.lock);
                task4Image.setImageResource(R.mipmap.lock);
                task5Image.setImageResource(R.mipmap.lock);
                task6Image.setImageResource(R.mipmap.lock);
                break;
            case "3":
                task3Layout.setOnClickListener(this);
                task1Image.setImageResource(R.mipmap.lock);
                task2Image.setImageResource(R.mipmap.lock);
                task3Image.setImageResource(R.mipmap.nexttask);
                task4Image.setImageResource(R.mipmap.lock);
                task5Image.setImageResource(R.mipmap.lock);
                task6Image.setImageResource(R.mipmap.lock);
                break;
            case "4":
                task4Layout.setOnClickListener(this);
                task1Image.setImageResource(R.mipmap.lock);
                task2Image.setImageResource(R.mipmap.lock);
                task3Image.setImageResource(R.mipmap.lock);
                task4Image.setImageResource(R.mipmap.nexttask);
                task5Image.setImageResource(R.mipmap.lock);
                task6Image.setImageResource(R.mipmap.lock);
                break;
            case "5":
                task5Layout.setOnClickListener(this);
                task1Image.setImageResource(R.mipmap.lock);
                task2Image.setImageResource(R.mipmap.lock);
                task3Image.setImageResource(R.mipmap.lock);
                task4Image.setImageResource(R.mipmap.lock);
                task5Image.setImageResource(R.mipmap.nexttask);
                task6Image.setImageResource(R.mipmap.lock);
                break;
            case "6":
                task6Layout.setOnClickListener(this);
                task1Image.setImageResource(R.mipmap.lock);
                task2Image.setImageResource(R.mipmap.lock);
                task3Image.setImageResource(R.mipmap.lock);
                task4Image.setImageResource(R.mipmap.lock);
                task5Image.setImageResource(R.mipmap.lock);
                task6Image.setImageResource(R.mipmap.nexttask);
                break;
        }
    }

    private void initViews(View rootView) {
        task1Layout = rootView.findViewById(R.id.llTask1);
        task2Layout = rootView.findViewById(R.id.llTask2);
        task3Layout = rootView.findViewById(R.id.llTask3);
        task4Layout = rootView.findViewById(R.id.llTask4);
        task5Layout = rootView.findViewById(R.id.llTask5);
        task6Layout = rootView.findViewById(R.id.llTask6);

        task1Image = rootView.findViewById(R.id.ibTaskImage1);
        task2Image = rootView.findViewById(R.id.ibTaskImage2);
        task3Image = rootView.findViewById(R.id.ibTaskImage3);
        task4Image = rootView.findViewById(R.id.ibTaskImage4);
        task5Image = rootView.findViewById(R.id.ibTaskImage5);
        task6Image = rootView.findViewById(R.id.ibTaskImage6);

        // All six tiles are made clickable here, whatever the stored task count.
        task1Layout.setOnClickListener(this);
        task2Layout.setOnClickListener(this);
        task3Layout.setOnClickListener(this);
        task4Layout.setOnClickListener(this);
        task5Layout.setOnClickListener(this);
        task6Layout.setOnClickListener(this);
    }

    private void openTask(String task) {
        // The shared attempt counter is reset before each launch, so every task opened from here
        // starts from zero.
        AppUtils.attempts=0;
        Intent intent = new Intent(getActivity(), MultipleWorkSelectActivity.class);
        // CLEAR_TOP: if MultipleWorkSelectActivity is already in the back stack, the activities above it
        // are finished rather than a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Both extras are strings: the task number, such as "4" for the fourth tile, and the fixed
        // status "first".
        intent.putExtra("task", task);
        intent.putExtra("status", "first");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference, and a click from any other view does nothing.
        if (v == task1Layout) {
            openTask("1");
        } else if (v == task2Layout) {
            openTask("2");
        } else if (v == task3Layout) {
            openTask("3");
        } else if (v == task4Layout) {
            openTask("4");
        } else if (v == task5Layout) {
            openTask("5");
        } else if (v == task6Layout) {
            openTask("6");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_task, container, false);
        initViews(rootView);
        // Runs after initViews so the image views exist. Because it is called from onCreateView,
        // the tile images are refreshed each time the view is recreated, not on resume.
        updateTaskState();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.shouldShowAd = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the shared static ad flag on every resume; onDestroy clears it.
        AppUtils.shouldShowAd = true;
    }
}
