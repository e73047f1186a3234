/*
 * The sound lists by animal: the cat and dog arrays of the animalSound entry.
 */
package apache.rio.pets.bean;

import java.util.List;

public class LocalVoicesBean {
    private List<VoiceBean> cat;
    private List<VoiceBean> dog;

    public List<VoiceBean> getCat() {
        return cat;
    }

    public List<VoiceBean> getDog() {
        return dog;
    }
}
