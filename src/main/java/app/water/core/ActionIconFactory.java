/*
 * Builds each view that the action button's icon switcher alternates between: an image view on the
 * main screen's context, scaled to fit its centre.
 */
package app.water.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import apps.healthcare.waterreminder.MainActivity;

/**
 * Makes the image views that the action button's icon switcher moves between.
 */
public class ActionIconFactory implements ViewSwitcher.ViewFactory {

    public MainActivity activity;

    public ActionIconFactory(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View makeView() {
        ImageView view = new ImageView(activity);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Match-parent both ways, so every icon fills the same area and a switch never resizes the
        // frame.
        view.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }
}
