// Stand-in for Google Mobile Ads' AdView (not served by any registry here): an empty banner view
// that shows nothing, as there is no ad network to load from.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
