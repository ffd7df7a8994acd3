// Stand-in for the Facebook Audience Network ad size: a is the banner, full width and 50dp high.
package com.facebook.ads;

public final class AdSize {

    /** The banner: full width (-1), 50dp high. */
    public static final AdSize a = new AdSize(-1, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
