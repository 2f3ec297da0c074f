/*
 * Runs the main screen of a water-intake tracker. onCreate seeds the items table from resource
 * arrays when it is empty, sends the user to StagingActivity when no daily goal is stored, loads
 * drinks by usage into a horizontal list and today's records into a reversed vertical list, and
 * starts an update check. onStart reads reminder preferences, schedules reminders only when none
 * are pending and wires the click listeners. onResume registers the broadcast receiver and redraws
 * progress from the stats row, and onPause unregisters it. The fields intook, totalIntake, today,
 * selectedCapacity and the two lists are shared by the adapter callbacks, the delete dialog and
 * the progress view.
 */
package apps.healthcare.waterreminder;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.water.core.ActionButtonListener;
import app.water.core.ActionIconFactory;
import app.water.core.ExitClickListener;
import app.water.core.RateNowListener;
import app.water.core.StatsClickListener;
import app.water.core.UpdateAvailableListener;
import app.water.core.UpdateCheckListener;
import app.water.core.UpdateRestartListener;
import app.water.core.adapter.DrinkAdapter;
import app.water.core.adapter.RecordAdapter;
import app.model.ItemData;
import app.model.ReminderData;
import app.reminder.ReminderDatabase;
import app.reminder.ReminderScheduler;
import app.stats.IntakeCalculator;

import apps.healthcare.waterreminder.receivers.NotifierReceiver;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import me.itangqi.waveloadingview.WaveLoadingView;

/**
 * Receives drink taps and record-delete requests from the two adapters, and install-state changes
 * from the update manager it registers with in onCreate.
 */
public class MainActivity extends AppCompatActivity implements DrinkAdapter.DrinkSelectListener, RecordAdapter.RecordDeleteListener, InstallStateUpdatedListener {

    public AdView adView;
    public ImageView noteButton;
    public TextView noteTitleText;
    public Chip statsButton;
    public RelativeLayout actionButton;
    public ImageSwitcher actionIconSwitcher;
    public TextView actionTitleText;
    public TextView emptyTodayText;
    /**
     * intook is today's consumed millilitres read back from the stats row; totalIntake is the
     * daily goal from the "totalintake" preference.
     */
    public int intook = 0, totalIntake = 0;
    /**
     * Minutes between reminders, parsed in onStart from the string preference "reminderfrequency"
     * with default "30".
     */
    public int reminderFrequency = 0;
    public boolean reminderEnabled = false;
    public NestedScrollView nestedScroll;
    public TextView totalIntakeText, intookText;
    public WaveLoadingView waterLevelView;
    public RecyclerView drinkListView;
    public RecyclerView recordListView;
    public LinearLayoutManager drinkLayoutManager, recordLayoutManager;
    public SharedPreferences prefs;
    /**
     * Date key for the daily and stats rows, set once in onCreate and kept for as long as this
     * activity lives.
     */
    public String today;
    public ReminderDatabase database;
    public TimeTickReceiver reminderReceiver;
    public DrinkAdapter drinkAdapter;
    public MaterialToolbar toolbar;
    public AppUpdateManager appUpdateManager;
    public RecordAdapter recordAdapter;
    /**
     * Backing lists shared with DrinkAdapter and RecordAdapter; after changing them the matching
     * adapter must be notified.
     */
    public ArrayList<ItemData>drinkItems = new ArrayList<>();
    public ArrayList<ReminderData>intookRecords = new ArrayList<>();
    /**
     * Stays 100 only if no drinks load; onCreate replaces it with the most-used drink's capacity
     * and onDrinkSelected updates it.
     */
    public int selectedCapacity = 100;
    public int selectedIndex = 0;


    public final void showUpdateSnackbar(){
        Snackbar bar = Snackbar.make(nestedScroll, "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        UpdateRestartListener restartListener = new UpdateRestartListener(this);
        // attach the restart action to the snackbar
        bar.setAction("RESTART", restartListener);
                
        int color= getResources().getColor(R.color.colorAccent);
        // Recolours the action text by taking the snackbar view's first child as a
        // SnackbarContentLayout and casting its action view to TextView, so it depends on that
        // layout structure.
        View sbView =((SnackbarContentLayout)((ViewGroup) bar.getView()).getChildAt(0)).getActionView();
        ((TextView) sbView).setTextColor(color);
            bar.show();
    }
    
    @Override
    public void onStateUpdate(InstallState update) {
            // Only the DOWNLOADED status prompts a restart; every other install state is ignored.
            if(update.installStatus() == InstallStatus.DOWNLOADED){
            showUpdateSnackbar();
        }
    }
    
    @Override
    public void onBackPressed() {
       // While the "review" preference is false, back opens a rating dialog whose two listeners
       // take over; the normal back behaviour runs only once it is true.
       if(!prefs.getBoolean("review", false)){
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle("Love this App?");
            builder.setMessage("Give your valuable feedback on Play Store");
            RateNowListener rateNowListener = new RateNowListener(this);
            builder.setPositiveButton("Rate Now", rateNowListener);
            ExitClickListener exitClickListener = new ExitClickListener(this);
            builder.setNegativeButton("Exit", exitClickListener);
            builder.create().show();
            }else{
                super.onBackPressed();
            }
        }

        
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        reminderReceiver = new TimeTickReceiver();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        database = new ReminderDatabase(this);
        Cursor itemCountCursor = database.getReadableDatabase().rawQuery("SELECT * FROM items", null);
        int drinkCount;
        // moveToFirst fails only when there are no rows, so drinkCount is zero exactly when the
        // items table is empty.
        if (itemCountCursor.moveToFirst()) {
            drinkCount = itemCountCursor.getCount();
            itemCountCursor.close();
        } else {
            itemCountCursor.close();
            drinkCount = 0;
        }
        if(drinkCount == 0){
            // fill the drink table with the default capacities and icons
            int[] capacities = database.context.getResources().getIntArray(R.array.drink_capacity);
            String[] icons = database.context.getResources().getStringArray(R.array.drink_icon);
            SQLiteDatabase db = database.getWritableDatabase();
            for (int i = 0; i < icons.length; i++) {
                ContentValues values = new ContentValues();
                values.put("icon", icons[i]);
                values.put("capacity", capacities[i]);
                values.put("usage", 0);
                db.insert("items", null, values);
            }
            db.close();
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //for ad
        adView =findViewById(R.id.adView);
        
        String adMobAppId = getResources().getString(R.string.ADMOB_APP_ID);
        MobileAds.initialize(this, adMobAppId);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        totalIntake= prefs.getInt("totalintake", 0);
        // A stored goal of zero or less means setup has not been done, so the staging screen is
        // opened and this activity finished.
        if(totalIntake<=0){
          Intent intent= new Intent(this, StagingActivity.class);
          startActivity(intent);
          finish();
        }
        noteButton=findViewById(R.id.noteButton);
        noteTitleText=findViewById(R.id.noteTitle);
        statsButton= findViewById(R.id.statsButton);
        actionButton=findViewById(R.id.actionButton);
        actionIconSwitcher=findViewById(R.id.actionIcon);
        actionTitleText=findViewById(R.id.actionTitle);
        emptyTodayText=findViewById(R.id.emptyToday);
        nestedScroll=findViewById(R.id.nested);
        totalIntakeText=findViewById(R.id.tvTotalIntake);
        intookText=findViewById(R.id.tvIntook);
        waterLevelView= findViewById(R.id.waterLevelView);
        today= IntakeCalculator.todayDate();
        drinkListView=findViewById(R.id.rv);
        drinkLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        drinkListView.setLayoutManager(drinkLayoutManager);
        drinkAdapter = new DrinkAdapter(this, drinkItems);
        drinkListView.setAdapter(drinkAdapter);
        recordListView=findViewById(R.id.irv);
        recordLayoutManager= new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // With reverse layout item 0 sits at the bottom, so records added later appear above
        // earlier ones.
        recordLayoutManager.setReverseLayout(true);
        recordListView.setLayoutManager(recordLayoutManager);
        recordAdapter = new RecordAdapter(this, intookRecords);
        recordListView.setAdapter(recordAdapter);
        
        // Most-used drinks come first; columns 1 and 2 are read by position as icon and capacity.
        Cursor drinkCursor = database.getReadableDatabase().rawQuery("SELECT * FROM items ORDER BY usage DESC", null);
        if (drinkCursor.moveToFirst()){
            for (int i = 0;i<drinkCursor.getCount(); i++){
                ItemData drinkItem = new ItemData();
                drinkItem.setIcon(drinkCursor.getString(1));
                drinkItem.setCapacity(drinkCursor.getInt(2));
                drinkItem.setTitle(drinkCursor.getInt(2)+ " ml");
                drinkItems.add(drinkItem);
                drinkCursor.moveToNext();
            }
        }
        drinkCursor.close();
            if(!drinkItems.isEmpty())
                selectedCapacity=drinkItems.get(0).getCapacity();
            drinkAdapter.notifyDataSetChanged();
            actionIconSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
            actionIconSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right));
            actionIconSwitcher.setFactory(new ActionIconFactory(this));
            // The stored icon is a drawable name, turned into a resource id with getIdentifier.
            actionIconSwitcher.setImageResource( getResources().getIdentifier(drinkItems.get(drinkAdapter.selectedPosition).getIcon(), "drawable", getPackageName()));
            actionTitleText.setText(String.format(Locale.US, "I intook %d ml", drinkItems.get(drinkAdapter.selectedPosition).getCapacity()));
            

            // The date is bound as an argument; columns 2, 3 and 4 are read by position as icon,
            // time and capacity.
            Cursor cursor = database.getReadableDatabase().rawQuery("SELECT * FROM daily WHERE date = ?", new String[]{today});
        if (cursor.moveToFirst()){
            for (int i = 0;i<cursor.getCount(); i++){
                ReminderData intookItem = new ReminderData();
                // Loading records leaves the current drink selection unchanged.
                int capacity = cursor.getInt(4);
                intookItem.setCapacity(capacity);
                intookItem.setTime(cursor.getString(3));
                intookItem.setTitle(capacity+" ml");
                intookItem.setIcon(cursor.getString(2));
                intookRecords.add(intookItem);
                cursor.moveToNext();
            }
            }
        cursor.close();
        if(intookRecords.size()>0)
            emptyTodayText.setVisibility(View.GONE);
        else
            emptyTodayText.setVisibility(View.VISIBLE);
        recordAdapter.notifyDataSetChanged();
        
    //update
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.registerListener(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // UpdateAvailableListener receives the update info on the main thread.
        appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new UpdateAvailableListener(this));
    
}


    @Override
    public void onResume() {
    super.onResume();
       
        // Every resume queries update info again, this time handing it to UpdateCheckListener.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new UpdateCheckListener(this));
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1);
        // The receiver hears only this custom action, and only between onResume and onPause.
        filter.addAction("apps.healthcare.waterreminder.PASSTOMAIN");
        registerReceiver(reminderReceiver, filter);
        // The goal is read again on each resume, so a preference changed while paused shows on
        // return.
        totalIntake = prefs.getInt("totalintake", 0);
        // Today's stats row is passed intook 0 and the goal, then index 0 of getDayStats is read
        // back as today's consumed amount.
        database.insertDayStats(today, 0, totalIntake);
        intook = database.getDayStats(today)[0];
        updateProgress(intook, totalIntake);
    }

    @Override
    public void onStart() {
        super.onStart();
        reminderEnabled = prefs.getBoolean("reminder", true);
        reminderFrequency = Integer.parseInt(prefs.getString("reminderfrequency", "30"));
        
        final ReminderScheduler scheduler = new ReminderScheduler();
        Intent reminderIntent = new Intent(MainActivity.this, NotifierReceiver.class);
        reminderIntent.setAction("apps.healthcare.waterreminder.NOTIFICATION");
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so this checks for
        // scheduled reminders without creating one; matching uses request code 0, this action and
        // NotifierReceiver.
        boolean isAlarmSet = PendingIntent.getBroadcast(MainActivity.this, 0, reminderIntent, PendingIntent.FLAG_NO_CREATE) != null;
        // Scheduling only when nothing is pending keeps each onStart from scheduling the reminders
        // again.
        if(!isAlarmSet && reminderEnabled){
            noteButton.setImageDrawable(getDrawable(R.drawable.ic_notifications_active));
            scheduler.scheduleReminders(MainActivity.this, reminderFrequency);
        }
        if (reminderEnabled){
            noteButton.setImageDrawable(getDrawable(R.drawable.ic_notifications_active));
        noteTitleText.setText( String.format(Locale.US, "Next Reminder at %s", formatNextReminder(reminderFrequency)));
        }else{
            noteButton.setImageDrawable(getDrawable(R.drawable.ic_notifications_off));
        noteTitleText.setText( "Reminder Off");
        }
        database.insertDayStats(today, 0, totalIntake);
        intook = database.getDayStats(today)[0];
        updateProgress(intook, totalIntake);

        actionButton.setOnClickListener(new ActionButtonListener(this));

        noteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle is persisted with apply, so the next onStart reads the new state.
                    reminderEnabled=!reminderEnabled;
                    prefs.edit().putBoolean("reminder", reminderEnabled).apply();
                    if(reminderEnabled){
                        noteButton.setImageDrawable(getDrawable(R.drawable.ic_notifications_active));
                        noteTitleText.setText( String.format(Locale.US,"Next Reminder at %s", formatNextReminder(reminderFrequency)));
                        Snackbar.make(nestedScroll, "Notification Enabled..", Snackbar.LENGTH_SHORT).show();
                        scheduler.scheduleReminders(MainActivity.this, reminderFrequency);
                    }else{
                        noteButton.setImageDrawable(getDrawable(R.drawable.ic_notifications_off));
                        Snackbar.make(nestedScroll, "Notification Disabled..", Snackbar.LENGTH_SHORT).show();
                        noteTitleText.setText("Reminder Off");
                        scheduler.cancelReminders(MainActivity.this);
                    }
                }
            });

        statsButton.setOnClickListener(new StatsClickListener(this));
    }

    public final String formatNextReminder(int frequency){
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        
        // Rounds up to the next multiple of frequency: with 30 at minute 47, 47/30 is 1, giving
        // (1+1)*30 = 60; at minute 10 it gives 30.
        int nextReminderMinute = (currentMinute / frequency + 1) * frequency;

        // Only exactly 60 is wrapped here; other values above 59 go to the lenient Calendar, so
        // frequency 45 at minute 50 gives 90, shown as half past the next hour.
        if (nextReminderMinute == 60) {
            nextReminderMinute = 0;
            // At hour 23 this gives 24, which the lenient Calendar rolls to midnight of the next
            // day.
            currentHour = (currentHour +1);
        }

        // Twelve-hour time with an AM/PM marker, in the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        Calendar nextReminder = Calendar.getInstance();
        nextReminder.set(Calendar.HOUR_OF_DAY, currentHour);
        nextReminder.set(Calendar.MINUTE, nextReminderMinute);
        nextReminder.clear(Calendar.SECOND); //setting to 00sec

        return sdf.format(nextReminder.getTime());
        }

    public final void updateProgress(int intook, int totalIntake) {
        YoYo.with(Techniques.SlideInDown).duration(500).playOn(intookText);
        intookText.setText(""+intook);
        totalIntakeText.setText( "/" + totalIntake + " ml");
        // The percentage is read from the database and the preference, not from the parameters;
        // integer division truncates, so 750 of 2000 gives 37.
        int intakePercentage = (database.getDayStats(IntakeCalculator.todayDate())[0])*100/prefs.getInt("totalintake", 0);
        YoYo.with(Techniques.Pulse).duration(500).playOn(waterLevelView);
        // Capped for the wave view, while the goal check below uses the uncapped parameter ratio.
        if (intakePercentage>100)
            intakePercentage =100;
        waterLevelView.setCenterTitle(intakePercentage+"%");
        waterLevelView.setProgressValue(intakePercentage);
        // The snackbar appears only above 140 percent, e.g. 2900 of 2000 gives 145.
        if( (intook*100)/totalIntake>140){
            Snackbar.make(nestedScroll, "You achieved the goal", Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDrinkSelected(int position){
        selectedIndex = position;
        // position indexes drinkItems; the capacity chosen here is what ActionButtonListener can
        // use for the next record.
        selectedCapacity = drinkItems.get(position).getCapacity();
        actionIconSwitcher.setImageResource( getResources().getIdentifier(drinkItems.get(position).getIcon(), "drawable", getPackageName()));
        actionTitleText.setText(String.format(Locale.US, "I intook %d ml", selectedCapacity));
    }
    
    @Override
    public void confirmDeleteRecord(final int index){
        // The record is captured before the dialog opens, so the Delete callback deletes the row
        // it was shown for.
        final ReminderData record = intookRecords.get(index);
        AlertDialog.Builder dlg= new AlertDialog.Builder(this, R.style.DialogTheme);
        dlg.setMessage("Delete Intook Record?");
        dlg.setPositiveButton("Delete", new DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SQLiteDatabase db = database.getWritableDatabase();
            // A daily row is found by date and time; only exactly one deleted row changes the
            // totals, and zero or several leave stats and the list untouched.
            int rowDeleted = db.delete("daily", "date=? AND time=?", new String[]{today, record.getTime()});
            if (rowDeleted == 1) {
                // take the removed record out of the day's totals
                db.execSQL("UPDATE stats SET intook=intook-" + record.getCapacity() + ",freq=freq-1 WHERE date=?",
                        new String[]{today});
            }
            db.close();
            if(rowDeleted==1){
            // The local total drops by the removed capacity; updateProgress then reads the stats
            // row, which the UPDATE above has already lowered.
            intook-= (intookRecords.get(index).getCapacity());
            updateProgress(intook, totalIntake);
            // Removed only after its capacity is read, while index still points at it.
            intookRecords.remove(index);
            if(intookRecords.size()>0)
                emptyTodayText.setVisibility(View.GONE);
            else
                emptyTodayText.setVisibility(View.VISIBLE);
            // Tells the adapter one item left at index, so only that row animates out.
            recordAdapter.notifyItemRangeRemoved(index, 1);
            }
        }});
        dlg.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }});
        AlertDialog show = dlg.create();
        show.show();
    }

    @Override
    public void onRecordClick(int position) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
        @Override
    public void onDestroy() {
        // Pairs with the registerListener call in onCreate.
        appUpdateManager.unregisterListener(this);
        super.onDestroy(); 
    }
    

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onPause() {
        super.onPause(); 
        // Pairs with the registerReceiver in onResume; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(reminderReceiver);
    }
    /**
     * Non-static inner class, so it reads this activity's noteTitleText and reminderFrequency and
     * refreshes the next-reminder text on each broadcast.
     */
    public class TimeTickReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            noteTitleText.setText( String.format(Locale.US,"Next Reminder at %s", formatNextReminder(reminderFrequency)));
        }
    }
}
