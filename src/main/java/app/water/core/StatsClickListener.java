/*
 * Click handler that starts the statistics screen from the main screen with an explicit intent,
 * using the main screen as both context and starter.
 */
package app.water.core;

import android.content.Intent;
import android.view.View;

import apps.healthcare.waterreminder.MainActivity;
import apps.healthcare.waterreminder.StatsActivity;

/**
 * Opens the statistics screen.
 */
public class StatsClickListener implements View.OnClickListener {

    public MainActivity activity;

    public StatsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, StatsActivity.class));
    }
}
