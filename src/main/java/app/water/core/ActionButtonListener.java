package app.water.core;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.model.ItemData;
import app.model.ReminderData;

import apps.healthcare.waterreminder.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Logs the selected drink: a daily row, today's stats and the drink's usage, then the list and the
 * progress on screen.
 */
public class ActionButtonListener implements View.OnClickListener {

    public MainActivity activity;

    public ActionButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ItemData drink = activity.drinkItems.get(activity.drinkAdapter.selectedPosition);
        int capacity = drink.getCapacity();
        // The time is unique in daily, so it is kept to the second.
        String time = new SimpleDateFormat("hh:mm:ss a", Locale.US).format(Calendar.getInstance().getTime());

        SQLiteDatabase db = activity.database.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date", activity.today);
        values.put("icon", drink.getIcon());
        values.put("time", time);
        values.put("intook", capacity);
        // A refused insert (the same second again) changes nothing else.
        if (db.insert("daily", null, values) == -1) {
            db.close();
            return;
        }
        db.execSQL("UPDATE stats SET intook=intook+?,freq=freq+1 WHERE date=?", new Object[]{capacity, activity.today});
        db.execSQL("UPDATE items SET usage=usage+1 WHERE capacity=?", new Object[]{capacity});
        db.close();

        activity.intookRecords.add(new ReminderData(capacity + " ml", time, drink.getIcon(), capacity));
        activity.recordAdapter.notifyItemInserted(activity.intookRecords.size() - 1);
        activity.emptyTodayText.setVisibility(View.GONE);
        activity.intook += capacity;
        activity.updateProgress(activity.intook, activity.totalIntake);
    }
}
