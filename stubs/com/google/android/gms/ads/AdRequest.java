// Stand-in for Google Mobile Ads' AdRequest (not served by any registry here): a request for an
// ad, made with its Builder; it carries no targeting.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
