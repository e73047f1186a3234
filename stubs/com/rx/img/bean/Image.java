// Stands in for the RxImagePicker library's Image bean: one picture offered by the picker.
package com.rx.img.bean;

public class Image {
    public long id;
    public long addTime;
    public String name;
    public String path;
}
