/*
 * Shows one month of water-intake statistics, read from the SQLite "stats" table, as summary texts
 * and a bar chart with one bar per day. Each stats row holds a date text split as day, month and
 * year. onCreate finds the earliest stored month to bound paging and shows the current month. The
 * back and forward buttons move one shared Calendar and a matching month index together, then call
 * loadMonth, which resets the counters, queries that month's rows and redraws the texts and the
 * chart. The interstitial ad is loaded in onCreate and shown, if ready, on any back press.
 */
package apps.healthcare.waterreminder;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.reminder.ReminderDatabase;
import app.stats.DayAxisFormatter;
import app.stats.IconBarRenderer;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.appbar.MaterialToolbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class StatsActivity extends AppCompatActivity
{
    /**
     * Opened in onCreate and read by both onCreate and loadMonth.
     */
    public ReminderDatabase dbHelper;

    public MaterialToolbar toolbar;

    public AdView adView;

    public InterstitialAd interstitialAd;

    public TextView monthView;

    public TextView goalRateView, dailyAverageView, drinkFreqView;

    public BarChart barChart;

    /**
     * One entry per day of the shown month, with x = day - 1 and y = percent of goal capped at
     * 100. It is cleared and refilled by each loadMonth.
     */
    public ArrayList<BarEntry> barEntries;

    /**
     * Day numbers "1" to daysInMonth, handed to DayAxisFormatter for the x axis.
     */
    public ArrayList<String> dayLabels;

    public int daysInMonth;

    /**
     * Totals for the shown month, reset at the start of every loadMonth.
     */
    public int daysRecorded = 0, goalMetDays = 0, totalMl = 0, totalDrinks = 0;

    public ImageButton prevMonthButton, nextMonthButton;
    /**
     * Months counted from January of this year, zero-based: max is today's month, current is the
     * month shown, and min is the earliest stored month, which is negative for past years.
     */
    public int maxMonthIndex = 0, currentMonthIndex = 0, minMonthIndex = 0;

    @Override
    public void onBackPressed() {
        // show the interstitial first if it has finished loading
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // hand the back press on to the activity's dispatcher
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);

        dbHelper = new ReminderDatabase(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Statistics");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow goes through onBackPressed, so it also gets the interstitial.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });


        adView = findViewById(R.id.adView);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ADMOB_INTER));
        adView.loadAd(new AdRequest.Builder().build());
        // Loading starts here, so isLoaded in onBackPressed stays false until the ad has arrived.
        interstitialAd.loadAd(new AdRequest.Builder().build());

        barChart = findViewById(R.id.chart);
        goalRateView = findViewById(R.id.goalRate);
        dailyAverageView = findViewById(R.id.dailyAverage);
        drinkFreqView = findViewById(R.id.drinkFreq);
        monthView = findViewById(R.id.statMonth);
        prevMonthButton = findViewById(R.id.prevMonth);
        nextMonthButton = findViewById(R.id.nextMonth);

        int minMonth = 0, minYear = 0;

        Calendar currentCal = Calendar.getInstance();
        int todayMonth = currentCal.get(Calendar.MONTH) + 1, todayYear = currentCal.get(Calendar.YEAR);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Orders by year, then month, then day, because plain text order of day-first dates is not
        // chronological. LIMIT 1 keeps only the earliest row.
        String query =  "SELECT * FROM stats ORDER BY substr(date, 7, 4), substr(date, 4, 2), substr(date, 1, 2) LIMIT 1";

        Cursor c = db.rawQuery(query, null);
        // With no rows, minYear stays 0, which marks "no data" below.
        if (c.moveToFirst()){
            String date = c.getString(c.getColumnIndex("date"));
            // Part [0] is the day, [1] the one-based month and [2] the year.
            String dateParts[] = date.split("-");
            minMonth = Integer.parseInt(dateParts[1]);
            minYear = Integer.parseInt(dateParts[2]);
        }

        c.close();

        // The earliest month on the scale of currentMonthIndex (this year's zero-based month), e.g.
        // earliest month 11 of last year, today month 2: 10 - 12 = -2, three months back from 1.
        // With no rows it is this month, so the back button stays hidden.
        minMonthIndex = minYear == 0 ? todayMonth - 1 : (minMonth - 1) - ((todayYear - minYear) * 12);

        barEntries = new ArrayList<>();
        dayLabels = new ArrayList<>();

        // This Calendar is captured by both listeners and moved one month per click, in step with
        // currentMonthIndex. Calendar.add clamps the day, for example the 31st becomes the last
        // day of a shorter month, so the calendar stays inside the target month.
        Calendar cal = Calendar.getInstance();
        // Today's month is the latest page, so the forward button starts hidden.
        maxMonthIndex = currentMonthIndex = cal.get(Calendar.MONTH);
        nextMonthButton.setVisibility(View.GONE);

        // The back button shows only when stored data starts before this month.
        if (currentMonthIndex > minMonthIndex) {
            prevMonthButton.setVisibility(View.VISIBLE);
        } else {
            prevMonthButton.setVisibility(View.GONE);
        }
        loadMonth(cal);

        prevMonthButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (currentMonthIndex > minMonthIndex) {
                    currentMonthIndex--;
                    cal.add(Calendar.MONTH, -1);
                    loadMonth(cal);

                    nextMonthButton.setVisibility(View.VISIBLE);
                    // Reaching the earliest stored month hides the back button.
                    if (currentMonthIndex == minMonthIndex) {
                        prevMonthButton.setVisibility(View.GONE);
                    }
                }
            }
        });

        nextMonthButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (currentMonthIndex < maxMonthIndex) {
                    currentMonthIndex++;
                    cal.add(Calendar.MONTH, 1);
                    loadMonth(cal);

                    prevMonthButton.setVisibility(View.VISIBLE);

                    // Back at today's month, there is no later month to show.
                    if (currentMonthIndex == maxMonthIndex) {
                        nextMonthButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public final void loadMonth(Calendar monthCal) {
        daysRecorded = 0;
        goalMetDays = 0;
        totalMl = 0;
        totalDrinks = 0;

        barEntries.clear();
        dayLabels.clear();

        // For example 28, 29, 30 or 31, depending on the month and, for February, the year.
        daysInMonth = monthCal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Zero-height placeholders give every day a slot, even days with no row.
        for (int i = 0; i < daysInMonth; i++) {
            barEntries.add(new BarEntry((float) i, 0));
            dayLabels.add(i + 1 + "");
        }

        monthView.setText(new SimpleDateFormat("MMM, yyyy", Locale.US).format(monthCal.getTime()));

        String statMonth = new SimpleDateFormat("MM-yyyy", Locale.US).format(monthCal.getTime());

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String query =  "SELECT * FROM stats WHERE date LIKE ?";
        // Matches every date text ending in "-MM-yyyy" for the shown month.
        Cursor c = db.rawQuery(query, new String[]{"%-" + statMonth});

        if (c.moveToFirst()){
            daysRecorded = c.getCount();
            for (int i = 0; i < c.getCount(); i++) {
                // Column indices assume the table order: 1 date, 2 ml, 3 drinks, 4 goal.
                totalMl += c.getInt(2);
                totalDrinks += c.getInt(3);
                // For example, 1500 of a 2000 goal gives 75. 2500 of 2000 gives 125, which counts
                // as met while its bar is capped at 100. A goal of 0 gives Infinity, cast to
                // Integer.MAX_VALUE, or NaN when ml is also 0, cast to 0.
                int percentToday = (int)(((float) c.getInt(2) / (float) c.getInt(4)) * 100);

                if (percentToday >= 100) {
                    goalMetDays++;
                }

                String date = c.getString(1);
                String dateParts[] = date.split("-");
                int day = Integer.parseInt(dateParts[0]);
                // Replaces that day's placeholder. A second row for the same day overwrites the
                // bar but is still counted in the totals.
                barEntries.set(day - 1, new BarEntry(day - 1, percentToday > 100 ? 100 : percentToday));
                c.moveToNext();
            }
        }
        c.close();

        // For example "12 /20": 12 days at or above goal out of 20 recorded days.
        goalRateView.setText(String.format(Locale.US, "%d /%d", goalMetDays, daysRecorded));
        // Integer division, for example 41000 ml over 20 days gives 2050. Zero recorded days shows
        // 0 instead of dividing by zero.
        dailyAverageView.setText(String.format(Locale.US, "%d ml", daysRecorded > 0 ? totalMl / daysRecorded : 0));
        drinkFreqView.setText(String.format(Locale.US, "%d times / day", daysRecorded > 0 ? totalDrinks / daysRecorded : 0));

        if (!barEntries.isEmpty()) {

            barChart.getDescription().setEnabled(false);
            barChart.animateY(1000, Easing.Linear);
            Legend l = barChart.getLegend();
            l.setEnabled(false);

            barChart.setAutoScaleMinMaxEnabled(false);
            barChart.setPinchZoom(false);
            barChart.setScaleXEnabled(false);
            barChart.setScaleYEnabled(false);
            barChart.setDrawMarkers(false);

            barChart.setFitBars(true);

            XAxis xl = barChart.getXAxis();
            xl.setDrawGridLines(true);

            xl.setPosition(XAxis.XAxisPosition.BOTTOM);
            xl.setGranularityEnabled(true);
            xl.setGranularity(5);
            xl.setLabelCount(7, true);
            xl.setCenterAxisLabels(false);
            xl.setAxisMinimum(0f);

            xl.setTextSize(12f);

            xl.setAvoidFirstLastClipping(false);

            xl.setDrawAxisLine(true);

            xl.setAxisLineColor(Color.WHITE);

            xl.setTextColor(Color.WHITE);

            xl.setGridColor(ContextCompat.getColor(this, R.color.colorGridLines));

            xl.setValueFormatter(new DayAxisFormatter(dayLabels));

            YAxis leftAxis = barChart.getAxisLeft();

            // Bars stop at 100, so the axis runs past the 100 goal line with room above it.
            leftAxis.setAxisMaximum(119f);
            leftAxis.setAxisMinimum(0f);
            leftAxis.setAxisLineColor(Color.WHITE);
            leftAxis.setSpaceTop(20f);
            leftAxis.setTextSize(12f);
            leftAxis.setDrawZeroLine(true);
            leftAxis.setZeroLineColor(Color.WHITE);
            leftAxis.enableGridDashedLine(10f, 4f, 6f);
            leftAxis.setTextColor(Color.WHITE);

            leftAxis.setDrawAxisLine(true);

            leftAxis.setGridColor(ContextCompat.getColor(this, R.color.colorGridLines));

            YAxis rightAxis = barChart.getAxisRight();

            rightAxis.setDrawGridLines(false);
            rightAxis.setDrawZeroLine(false);
            rightAxis.setDrawAxisLine(false);
            rightAxis.setDrawLabels(false);

            // Marks 100 percent, the daily goal.
            LimitLine ll = new LimitLine(100f, "");
            ll.setLineColor(ContextCompat.getColor(this, R.color.colorSecondary));
            ll.setLineWidth(1f);
            ll.setTextColor(Color.WHITE);
            ll.setTextSize(12f);

            leftAxis.addLimitLine(ll);

            Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.like);

            // A new renderer and bitmap are built on every loadMonth.
            barChart.setRenderer(new IconBarRenderer(barChart, barChart.getAnimator(), barChart.getViewPortHandler(), bm));

            // Wraps the same barEntries list, so a new data set is built on each load after the
            // list is refilled.
            BarDataSet dataSet = new BarDataSet(barEntries, "Label");
            dataSet.setDrawValues(false);
            dataSet.setColor(ContextCompat.getColor(this, R.color.colorSecondary));

            BarData data = new BarData(dataSet);
            barChart.setData(data);
            barChart.invalidate(); // refresh
        }

    }

}
