// Stand-in for the AdMob ad request: carries nothing; made by AdRequest.Builder's build().
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
