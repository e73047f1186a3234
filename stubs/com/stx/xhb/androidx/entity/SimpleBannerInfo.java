// Stands in for XBanner's SimpleBannerInfo: one banner page's model, giving the url to show.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();
}
