// Stand-in for the Facebook Audience Network ad: what every listener callback is told about.
package com.facebook.ads;

public interface Ad {
}
