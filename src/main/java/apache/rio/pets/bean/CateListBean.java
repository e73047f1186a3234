package apache.rio.pets.bean;

/** One shop category, one tab of the mall. */
public class CateListBean {

    private int cate_id;
    private String cate_name;

    public int getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }
}
