package apache.rio.pets.bean;

import e.r.a.a.e.c_2;

public class GoodsInfo extends c_2 {

    public GoodsBean mGoodsBean;

    public GoodsInfo(GoodsBean goodsBean) {
        this.mGoodsBean = goodsBean;
    }

    public GoodsBean getGoodsBean() {
        return mGoodsBean;
    }

    /**
     * This reads the goods bean directly, so a GoodsInfo built with a null bean fails here.
     */
    @Override
    public String getXBannerUrl() {
        return mGoodsBean.getCover();
    }

}
