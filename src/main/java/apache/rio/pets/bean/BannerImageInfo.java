package apache.rio.pets.bean;

import e.r.a.a.e.c_2;

public class BannerImageInfo extends c_2 {
    
    public String bannerRes;
    
    public BannerImageInfo(String bannerRes) {
        this.bannerRes = bannerRes;
    }
    
    /**
     * The banner shows whatever string was passed to the constructor, unchanged.
     */
    @Override
    public String getXBannerUrl() {
        return bannerRes;
    }
    
}
