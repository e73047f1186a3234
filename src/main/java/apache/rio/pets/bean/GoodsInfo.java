/*
 * Wraps a GoodsBean as a banner entry, using the good's cover as the image and keeping the bean
 * for callers.
 */
package apache.rio.pets.bean;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

public class GoodsInfo extends SimpleBannerInfo {

    public GoodsBean mGoodsBean;

    public GoodsInfo(GoodsBean goodsBean) {
        this.mGoodsBean = goodsBean;
    }

    public GoodsBean getGoodsBean() {
        return mGoodsBean;
    }

    @Override
    public String getXBannerUrl() {
        // Reads the cover from the wrapped bean at each call, so a bean passed in as null makes
        // this throw.
        return mGoodsBean.getCover();
    }

}
