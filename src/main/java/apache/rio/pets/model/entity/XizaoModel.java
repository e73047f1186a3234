/*
 * Plain data holder for one bath record: public fields plus getters for title, subtitle and the
 * bath time as a long.
 */
package apache.rio.pets.model.entity;

/** A bath record. */
public class XizaoModel {
    public long id;
    public String title;
    public String subTitle;
    public long xizaoTime;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public long getXizaoTime() {
        return xizaoTime;
    }
}
