/*
 * A saved address as Gson reads it. It is Serializable so it can travel as an Intent or Bundle
 * extra.
 */
package apache.rio.pets.bean;

import java.io.Serializable;

/** A saved delivery address. */
public class AddressResultBean implements Serializable {

    /**
     * The id stays 0 when the JSON lacks it.
     */
    private int id;
    private String contact;
    private String mobile;
    private String pcc_str;
    private String detail;
    /**
     * An int that defaults to 0 when the JSON has no country_id.
     */
    private int country_id;

    public int getId() {
        return id;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPcc_str() {
        return pcc_str;
    }

    public String getDetail() {
        return detail;
    }

    public int getCountry_id() {
        return country_id;
    }
}
