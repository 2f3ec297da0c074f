// Stand-in for Google Mobile Ads' MobileAds (not served by any registry here): there is no ad
// network, so there is nothing to initialise.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }
}
