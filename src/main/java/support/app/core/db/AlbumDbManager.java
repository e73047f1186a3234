/*
 * Reads, adds and removes album rows in the shared DatabaseManager database. Each call asks
 * DatabaseManager.getInstance() afresh, so it follows a changed app context. A picture is matched
 * by its path, because the table has no id column.
 */
package support.app.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apache.rio.pets.model.entity.AlbumModel;

import java.util.ArrayList;
import java.util.List;

import pets.common.core.db.DatabaseManager;

/** Album pictures, in the app database's album table; a picture is known by its path. */
public class AlbumDbManager {

    private static final AlbumDbManager instance = new AlbumDbManager();

    public static AlbumDbManager getInstance() {
        return instance;
    }

    public List<AlbumModel> getAll() {
        List<AlbumModel> list = new ArrayList<>();
        // Most recently added first.
        try (Cursor c = DatabaseManager.getInstance().db().query("album", null, null, null, null, null, "addTime DESC")) {
            while (c.moveToNext()) {
                // Columns read by position in the table's order: albumId, addTime, name, path; the
                // fourth constructor argument is passed as null.
                list.add(new AlbumModel(c.getLong(0), c.getLong(1), c.getString(2), null, c.getString(3)));
            }
        }
        return list;
    }

    public void insert(AlbumModel model) {
        ContentValues v = new ContentValues();
        v.put("albumId", model.albumId);
        v.put("addTime", model.addTime);
        v.put("name", model.name);
        v.put("path", model.path);
        // No unique key: inserting the same path twice gives two rows.
        DatabaseManager.getInstance().db().insert("album", null, v);
    }

    public void delete(List<AlbumModel> list) {
        SQLiteDatabase db = DatabaseManager.getInstance().db();
        for (AlbumModel model : list) {
            // Removes every row with this path, including duplicates; an empty list deletes
            // nothing.
            db.delete("album", "path = ?", new String[]{model.path});
        }
    }
}
