/*
 * Adds a check flag to an album entry, read through isCheck and written through setCheck.
 */
package apache.rio.pets.model.entity;

public class AlbumCheckModel extends AlbumModel {
    
    public boolean isCheck;
    
    public boolean isCheck() {
        return isCheck;
    }
    
    public void setCheck(boolean check) {
        isCheck = check;
    }
}
