/*
 * A plain record of one album picture with public fields, made empty or filled through the
 * five-argument constructor; getPath() is its only accessor.
 */
package apache.rio.pets.model.entity;

/** A picture added to the album; path identifies it. */
public class AlbumModel {
    public long albumId;
    public long addTime;
    public String name;
    public String path;

    public AlbumModel() {
    }

    public AlbumModel(long albumId, long addTime, String name, String thumbPath, String path) {
        this.albumId = albumId;
        this.addTime = addTime;
        this.name = name;
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
