/*
 * Shows a splash layout and applies the XML preference defaults once. After 300 ms it opens the
 * staging screen if no positive total intake is stored, or the main screen otherwise, then closes
 * itself.
 */
package apps.healthcare.waterreminder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

public class SplashActivity extends AppCompatActivity {
    public int totalIntake;
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A separate private preferences file records that the defaults were applied, so
        // setDefaultValues only runs on the first launch.
        String KEY_HAS_SET_DEFAULT_VALUES = "_has_set_default_values";
        SharedPreferences defaultValueSp = this.getSharedPreferences(KEY_HAS_SET_DEFAULT_VALUES, Context.MODE_PRIVATE);
        if (!defaultValueSp.getBoolean(KEY_HAS_SET_DEFAULT_VALUES, false)) {
            PreferenceManager.setDefaultValues(this, R.xml.root_preferences, false);
            defaultValueSp.edit().putBoolean(KEY_HAS_SET_DEFAULT_VALUES, true).apply();
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        totalIntake = preferences.getInt("totalintake", 0);
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                // A missing totalintake reads as 0, so a first run, like any stored value of zero
                // or below, goes to staging.
                startActivity(totalIntake <= 0 ? new Intent(SplashActivity.this, StagingActivity.class) : new Intent(SplashActivity.this, MainActivity.class));
                // close this activity
                finish();
            }
        };

        // The no-argument Handler posts to this thread's looper, so the switch happens on the main
        // thread after 300 ms.
        handler.postDelayed(r, 300);


    }
}
