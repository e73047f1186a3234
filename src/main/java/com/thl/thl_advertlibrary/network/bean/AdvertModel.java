package com.thl.thl_advertlibrary.network.bean;

/**
 * One advert as the server sends it and LitePal stores it. Type 9 is an ad-SDK advert (param 0 the
 * SDK app id, param 1 the slot id), type 6 shows nothing, any other type is an image with a link.
 */
public class AdvertModel {
    private int id;
    private String advert_location;
    private int advert_type;
    private String advert_param_0;
    private String advert_param_1;
    private String advert_image;
    private String advert_link;
    private int width;
    private int height;
    private int is_open;

    public int getId() { return id; }
    public int getAdvert_type() { return advert_type; }
    public String getAdvert_param_0() { return advert_param_0; }
    public String getAdvert_param_1() { return advert_param_1; }
    public String getAdvert_image() { return advert_image; }
    public String getAdvert_link() { return advert_link; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
