/*
 * Supplies a banner entry whose image source is the stored bannerRes string, returned through
 * getXBannerUrl.
 */
package apache.rio.pets.bean;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

public class BannerImageInfo extends SimpleBannerInfo {
    
    /**
     * Returned unchanged as the banner's image source.
     */
    public String bannerRes;
    
    public BannerImageInfo(String bannerRes) {
        this.bannerRes = bannerRes;
    }
    
    @Override
    public String getXBannerUrl() {
        return bannerRes;
    }
    
}
