// Stand-in for IronSource's banner size (not served; the code named it a.g.d.D).
package com.ironsource.mediationsdk;

public class BannerSize {

    public static final BannerSize BANNER = new BannerSize();
}
