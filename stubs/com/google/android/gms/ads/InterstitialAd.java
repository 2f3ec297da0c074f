// Stand-in for Google Mobile Ads' InterstitialAd (not served by any registry here): a full-screen
// ad that is loaded as soon as it is requested, as there is no network to wait for, and that is
// used up by showing it.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
