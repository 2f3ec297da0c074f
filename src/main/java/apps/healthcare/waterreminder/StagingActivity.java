/*
 * Runs a four-stage setup wizard. It collects body weight and unit, sleep and wake-up times, a
 * workout level, and gender, climate and age choices, then saves them to the default shared
 * preferences and shows a daily water intake in ml. onCreate inflates all four ViewStubs at once,
 * wires their widgets and listeners, and hides each stage before calling showStep, which shows
 * only the stage matching the step counter. The next button and onBackPressed move step up or down
 * and call showStep, which saves and computes the result once step passes 3. Both time chips share
 * one dialog callback, onTimeChosen, which pickerTarget routes to the right chip.
 */
package apps.healthcare.waterreminder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import app.preference.dialog.TimeDialogFragment;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import app.stats.IntakeCalculator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class StagingActivity extends AppCompatActivity implements TimeDialogFragment.TimeSetCallback {

    public SharedPreferences prefs;
    public ProgressBar progressBar;

    public ViewStub firstStub, secondStub, thirdStub, lastStub;
    public View firstStage, secondStage, thirdStage, lastStage;
    public MaterialButton nextButton, finishButton;
    public Animation buttonAnimation;

    public ImageView stageIcon;
    public ChipGroup genderGroup, envGroup, ageGroup;
    public ImageSwitcher genderImage, envImage, ageImage;

    public NumberPickerView unitPicker, weightPicker;
    public TextView pickerBox;
    public TextView finalIntake;

    public Chip sleepChip, wakeupChip;

    /**
     * Current wizard stage: 1 to 3 are the input stages, while 4 exists only during the save in
     * showStep, which sets it back to 1 once the result stage is shown.
     */
    public int step = 1;
    /**
     * weight holds the picker value in the unit selected when stage 1 is left; the hour and minute
     * fields start at 22:00 and 06:00 and feed both the chips and the time dialogs.
     */
    public int weight = 0, sleepHour = 22, sleepMinute = 0, wakeupHour = 6, wakeupMinute = 0;
    /**
     * 0 means nothing is chosen yet, which blocks leaving stage 3; the values 1 to 3 are set by
     * the chip listeners in onCreate.
     */
    public int gender = 0, env = 0, age = 0;
    /**
     * unit is the picker index, 0 for Kg and 1 for Lbs; sleepTime and wakeupTime are minutes since
     * midnight, so 22:30 is 1350. These two change only when preferences are read in onCreate or a
     * time is chosen.
     */
    public int unit = 0, workoutIndex = 0, sleepTime = 0, wakeupTime = 0;

    public String weightFormat;
    /**
     * Set just before a time dialog opens so onTimeChosen knows which chip to update; while it is
     * null, a chosen time is ignored.
     */
    public PickerTarget pickerTarget;

    public ArrayList<String> weightValues = new ArrayList<>();

    // Steps
    public final void showStep(boolean direction) {
        // direction is true when moving forward: each case hides the stage it came from (the
        // previous one going forward, the next one going back) and then shows its own.
        switch (step) {
            case 1:
                // Progress is step out of 4, so stages 1 to 3 show 25, 50 and 75; the animated
                // overload needs API 24.
                if (Build.VERSION.SDK_INT >= 24) progressBar.setProgress(step * 100 / 4, true);
                else progressBar.setProgress(step * 100 / 4);
                // Coming back from stage 2 hides it; on the first call from onCreate every stage
                // is already hidden.
                if (!direction) secondStub.setVisibility(View.GONE);
                firstStub.setVisibility(View.VISIBLE);
                ((Animatable) stageIcon.getDrawable()).start();
                break;
            case 2:
                if (Build.VERSION.SDK_INT >= 24) progressBar.setProgress(step * 100 / 4, true);
                else progressBar.setProgress(step * 100 / 4);
                if (direction) {
                    // The weight is captured only when leaving stage 1 forward, in whatever unit
                    // the picker shows at that moment.
                    weight = weightPicker.getValue();
                    firstStub.setVisibility(View.GONE);
                } else thirdStub.setVisibility(View.GONE);
                secondStub.setVisibility(View.VISIBLE);
                break;
            case 3:
                if (Build.VERSION.SDK_INT >= 24) progressBar.setProgress(step * 100 / 4, true);
                else progressBar.setProgress(step * 100 / 4);
                if (direction) secondStub.setVisibility(View.GONE);
                else lastStub.setVisibility(View.GONE);
                thirdStub.setVisibility(View.VISIBLE);
                break;
            case 4:
                if (direction) {
                    SharedPreferences.Editor editor = prefs.edit();
                    // The pre-increment turns the picker index into the stored code, 1 for Kg and
                    // 2 for Lbs, and also changes the unit field itself.
                    editor.putString("unit", String.valueOf(++unit));
                    // After the increment, unit 1 means Kg, so Kg weights are doubled: 60 Kg
                    // stores 120, and 120 Lbs also stores 120.
                    editor.putInt("weight", unit == 1 ? weight * 2 : weight);
                    // The workout choice is stored one-based, so list index 0 is saved as "1".
                    editor.putString("worktime", String.valueOf(workoutIndex + 1));
                    editor.putInt("wakeuptime", wakeupTime);
                    editor.putInt("sleepingtime", sleepTime);
                    editor.putString("gender", String.valueOf(gender));
                    editor.putString("env", String.valueOf(env));
                    editor.putString("age", String.valueOf(age));
                    // apply writes to disk in the background but updates the in-memory preferences
                    // at once, so readers of these preferences created afterwards see the new
                    // values.
                    editor.apply();

                    // A new calculator is built after saving; the one created in onCreate is not
                    // used for this result.
                    IntakeCalculator calculator = new IntakeCalculator(this);
                    int finalIntake = calculator.computeTotalIntake();
                    this.finalIntake.setText(String.format(Locale.US,"%d ml", finalIntake));
                    progressBar.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    step = 1;
                    thirdStub.setVisibility(View.GONE);
                    lastStub.setVisibility(View.VISIBLE);
                    finishButton.setAnimation(buttonAnimation);
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // On stage 1, and on the result stage because step was set back to 1, back calls
        // ExitHelper.exit instead of the default handling.
        if (step == 1) ExitHelper.exit();
        else {
            step--;
            showStep(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staging);

        prefs = PreferenceManager.getDefaultSharedPreferences(StagingActivity.this);

        progressBar = findViewById(R.id.progress);
        firstStub = findViewById(R.id.stubFirst);
        // Once inflated, setVisibility on the stub is passed on to the inflated view, which is how
        // showStep switches stages through the stub fields.
        firstStage = firstStub.inflate();
        // Start animation
        stageIcon = firstStage.findViewById(R.id.stage_icon);
        ((Animatable) stageIcon.getDrawable()).start();

        pickerBox = findViewById(R.id.picker_box);
        // Opens a single-choice list from R.array.workout with the current workoutIndex
        // preselected; picking an item stores its index, shows its text in the box and closes the
        // dialog.
        pickerBox.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(StagingActivity.this, R.style.DialogTheme);
            builder.setTitle("Workout Time");
            final String[] workouts = getResources().getStringArray(R.array.workout);
            builder.setSingleChoiceItems(workouts, workoutIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    workoutIndex = item;
                    pickerBox.setText(workouts[item]);
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        });

        IntakeCalculator calculator = new IntakeCalculator(this);

        sleepTime = prefs.getInt("sleepingtime", 0);
        // Zero is treated as unset, keeping the 22:00 or 06:00 defaults; a stored 1350 becomes
        // hour 22 and minute 30. A stored midnight also reads as zero here.
        if (sleepTime != 0) {
            sleepHour = sleepTime/60;
            sleepMinute = sleepTime%60;
        }
        wakeupTime = prefs.getInt("wakeuptime", 0);
        if (wakeupTime != 0) {
            wakeupHour = wakeupTime/60;
            wakeupMinute = wakeupTime%60;
        }
        weightPicker = firstStage.findViewById(R.id.wt);
        unitPicker = firstStage.findViewById(R.id.wtunit);

        // The "%02d" pattern pads weight labels, so 5 shows as "05". The list has 881 labels,
        // for 0 to 880.
        weightFormat = "%02d";
        int maxWeight = 880;
        for (int i=0; i <= maxWeight; i++) {
            weightValues.add(String.format(weightFormat, i));
        }
        String weightLabels[] = weightValues.toArray(new String[weightValues.size()]);
        weightPicker.setDisplayedValues(weightLabels);
        weightPicker.setMinValue(0);
        weightPicker.setMaxValue(maxWeight);
        // The default 60 is a Kg value, matching the initial unit 0.
        weightPicker.setValue(60);
        String unitLabels[] = new String[] {"Kg", "Lbs"};
        unitPicker.setDisplayedValues(unitLabels);
        unitPicker.setMinValue(0);
        unitPicker.setMaxValue(1);
        unitPicker.setValue(unit);

        // Switching to Lbs doubles the current value (60 becomes 120) and allows up to 880;
        // switching to Kg halves it with integer division (121 becomes 60) and caps the range at
        // 440.
        unitPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (newVal == 1) {
                int current = weightPicker.getValue();
                weightPicker.setMaxValue(maxWeight);
                weightPicker.setValue(current * 2);
                unit = 1;
            } else {
                int current = weightPicker.getValue();
                weightPicker.setMaxValue(440);
                weightPicker.setValue(current / 2);
                unit = 0;
            }
        });

        // Each stage is hidden right after its widgets are found, so no stage shows until showStep
        // picks one.
        firstStub.setVisibility(View.GONE);
        secondStub = findViewById(R.id.stubSecond);
        secondStage = secondStub.inflate();

        sleepChip = secondStage.findViewById(R.id.sleepTime);
        sleepChip.setText(formatTime(sleepHour, sleepMinute));
        wakeupChip = secondStage.findViewById(R.id.wakeupTime);
        wakeupChip.setText(formatTime(wakeupHour, wakeupMinute));

        secondStub.setVisibility(View.GONE);
        thirdStub = findViewById(R.id.stubThird);
        thirdStage = thirdStub.inflate();

        genderGroup = thirdStage.findViewById(R.id.genderGroup);
        envGroup = thirdStage.findViewById(R.id.envGroup);
        ageGroup = thirdStage.findViewById(R.id.ageGroup);

        genderImage = thirdStage.findViewById(R.id.genderImage);
        genderImage.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        genderImage.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        // The switcher calls this factory for the two image views it alternates between;
        // setImageResource in the chip listeners then fades from one to the other.
        genderImage.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                ImageView myView = new ImageView(getApplicationContext());
                myView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                myView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return myView;
            }
        });

        envImage = thirdStage.findViewById(R.id.envImage);
        envImage.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        envImage.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        envImage.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                ImageView myView = new ImageView(getApplicationContext());
                myView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                myView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return myView;
            }
        });

        ageImage = thirdStage.findViewById(R.id.ageImage);
        ageImage.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        ageImage.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        ageImage.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                ImageView myView = new ImageView(getApplicationContext());
                myView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                myView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return myView;
            }
        });

        thirdStub.setVisibility(View.GONE);
        lastStub = findViewById(R.id.stubLast);
        lastStage = lastStub.inflate();

        finalIntake = lastStage.findViewById(R.id.finalIntake);
        finishButton = lastStage.findViewById(R.id.finished);

        lastStub.setVisibility(View.GONE);
        // With step still 1, this shows stage 1 and sets the progress to 25; this case does not
        // use nextButton, which is assigned just below.
        showStep(true);

        nextButton = findViewById(R.id.btn_next);
        buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_animation);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stage 3 can only be left after all three groups have a choice; otherwise the
                // first empty group shakes for 700 ms. Since step is at least 1, the incremented
                // value is always above 1, so these calls always move forward.
                if (step == 3) {
                    if (gender == 0) YoYo.with(Techniques.Shake).duration(700).playOn(genderGroup);
                    else if (env == 0) YoYo.with(Techniques.Shake).duration(700).playOn(envGroup);
                    else if (age == 0) YoYo.with(Techniques.Shake).duration(700).playOn(ageGroup);
                    else showStep((++step) > 1);
                } else showStep((++step) > 1);
            }
        });
        // Finishing after starting MainActivity removes the wizard from the back stack.
        finishButton.setOnClickListener(v -> {
            startActivity(new Intent(StagingActivity.this, MainActivity.class));
            finish();
        });

        genderGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {
                // Choices are coded 1 and 2; any other id, including the one reported when the
                // chip is unchecked, resets gender to 0 and leaves the last image shown.
                switch (checkedId) {
                    case R.id.genderMale:
                        gender = 1; genderImage.setImageResource(R.drawable.ic_male); break;
                    case R.id.genderFemale:
                        gender = 2; genderImage.setImageResource(R.drawable.ic_female); break;
                    default: gender = 0;
                }
            }
        });

        envGroup.setOnCheckedChangeListener((chipGroup, i) -> {
            switch(i) {
                case R.id.envCool:
                    env = 1; envImage.setImageResource(R.drawable.ic_cool); break;
                case R.id.envNormal:
                    env = 2; envImage.setImageResource(R.drawable.ic_normal); break;
                case R.id.envHot:
                    env = 3; envImage.setImageResource(R.drawable.ic_hot); break;
                default: env = 0;
            }
        });

        ageGroup.setOnCheckedChangeListener((chipGroup, i) -> {
            switch(i) {
                case R.id.ageYoung:
                    age = 1; ageImage.setImageResource(R.drawable.ic_young); break;
                case R.id.ageMedium:
                    age = 2; ageImage.setImageResource(R.drawable.ic_middle_age); break;
                case R.id.ageOld:
                    age = 3; ageImage.setImageResource(R.drawable.ic_old); break;
                default: age = 0;
            }
        });

    }

    // For both pickers
    public enum PickerTarget {
        SLEEP, WAKEUP
    }
    @Override
    public void onTimeChosen(int hour, int minute) {
        // The time is kept both as minutes since midnight for saving and as hour and minute for
        // reopening the dialog and labelling the chip; 7:45 gives 465.
        int timeTotal = hour * 60 + minute;
        if (pickerTarget == PickerTarget.SLEEP) {
            sleepTime = timeTotal;
            sleepHour = hour; sleepMinute = minute;
            sleepChip.setText(formatTime(hour, minute));
        } else if (pickerTarget == PickerTarget.WAKEUP) {
            wakeupTime = timeTotal;
            wakeupHour = hour; wakeupMinute = minute;
            wakeupChip.setText(formatTime(hour, minute));
        }
    }
    public void showSleepTimePicker(View view) {
        // Both pickers share one dialog tag and one callback, so the target must be set before the
        // dialog is shown; the dialog is given the current hour and minute.
        pickerTarget = PickerTarget.SLEEP;
        DialogFragment dialogFragment = new TimeDialogFragment(sleepHour, sleepMinute);
        dialogFragment.show(getSupportFragmentManager(), "timePicker");
    }
    public void showWakeUpTimePicker(View view) {
        pickerTarget = PickerTarget.WAKEUP;
        DialogFragment dialogFragment = new TimeDialogFragment(wakeupHour, wakeupMinute);
        dialogFragment.show(getSupportFragmentManager(), "timePicker");
    }

    public final String formatTime(int hour, int minute) {
        // A 12-hour pattern in the device locale, so hour 22 and minute 0 show as 10:00 PM in
        // English; only the hour and minute of today's date are set.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.clear(Calendar.SECOND);
        return sdf.format(cal.getTime());
    }
}
