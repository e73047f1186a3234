package apache.rio.pets.model.entity;

import com.google.gson.Gson;

/**
 * A memo; time is its reminder time, used only when isWarn is set. toString() is the JSON the
 * alarm intents carry and read back with Gson.
 */
public class MemoModel {
    public long id;
    public String title;
    public String subTitle;
    public long time;
    public boolean isWarn;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** Request code of the memo's alarm and id of its notification. */
    public int notificationId() {
        return (int) id;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
