/*
 * Root of local.json as Gson reads it; only the animalSound entry is mapped.
 */
package apache.rio.pets.bean;

/**
 * assets/local.json
 */
public class LocalBean {
    private LocalVoicesBean animalSound;

    public LocalVoicesBean getAnimalSound() {
        return animalSound;
    }
}
