/*
 * Reads, saves and deletes bath records through the shared DatabaseManager database, using a
 * single eagerly created instance.
 */
package common.app.core.db;

import android.content.ContentValues;
import android.database.Cursor;

import apache.rio.pets.model.entity.XizaoModel;

import java.util.ArrayList;
import java.util.List;

import pets.common.core.db.DatabaseManager;

/** Bath records, in the app database's xizao table. */
public class XizaoDbManager {

    private static final XizaoDbManager instance = new XizaoDbManager();

    public static XizaoDbManager getInstance() {
        return instance;
    }

    public List<XizaoModel> queryAll() {
        List<XizaoModel> list = new ArrayList<>();
        // Selects all columns, newest xizaoTime first, and reads them by index, so the table's
        // column order must be id, title, subTitle, xizaoTime; the cursor closes after the loop.
        try (Cursor c = DatabaseManager.getInstance().db().query("xizao", null, null, null, null, null, "xizaoTime DESC")) {
            while (c.moveToNext()) {
                XizaoModel m = new XizaoModel();
                m.id = c.getLong(0);
                m.title = c.getString(1);
                m.subTitle = c.getString(2);
                m.xizaoTime = c.getLong(3);
                list.add(m);
            }
        }
        return list;
    }

    public void save(XizaoModel model) {
        ContentValues v = new ContentValues();
        v.put("title", model.title);
        v.put("subTitle", model.subTitle);
        v.put("xizaoTime", model.xizaoTime);
        // The id that DatabaseManager.save returns is stored back in the model, so later save and
        // delete calls pass it on.
        model.id = DatabaseManager.save(DatabaseManager.getInstance().db(), "xizao", model.id, v);
    }

    public void delete(XizaoModel model) {
        DatabaseManager.delete(DatabaseManager.getInstance().db(), "xizao", model.id);
    }
}
