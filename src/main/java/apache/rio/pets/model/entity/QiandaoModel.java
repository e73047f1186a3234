package apache.rio.pets.model.entity;

/** A note (记事) with the time it was first written. */
public class QiandaoModel {
    public long id;
    public String title;
    public String subTitle;
    public long qiandaoTime;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public long getQiandaoTime() {
        return qiandaoTime;
    }
}
