// Stand-in for the Facebook Audience Network SDK: ad services are not rebuilt here; a load never fills.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
