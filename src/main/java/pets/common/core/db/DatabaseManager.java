/*
 * One SQLite helper per app context opens pets.db and creates four tables on first open. Memos and
 * notes are read and written here. Rows become models by column position and go back through
 * ContentValues. The static save and delete helpers pick insert or update by the model's id and
 * write back the new row id. Other managers reach the same database through db().
 */
package pets.common.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apache.rio.kluas_base.base.App;
import apache.rio.pets.model.entity.MemoModel;
import apache.rio.pets.model.entity.QiandaoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local store (pets.db): memos and notes here; the bath and album managers use the same
 * database through {@link #db()}.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    /**
     * Replaced, not reused, when App.context changes.
     */
    private static DatabaseManager instance;
    private final Context context;

    private DatabaseManager(Context context) {
        // Version 1: onUpgrade runs only when this number is raised.
        super(context, "pets.db", null, 1);
        this.context = context;
    }

    /** The store of the running app (a new one when the app context is another). */
    public static synchronized DatabaseManager getInstance() {
        // Compares by identity, so a different context object gives a fresh helper.
        if (instance == null || instance.context != App.context) {
            instance = new DatabaseManager(App.context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: readMemo and getNotes read by position, so a new column must go at
        // the end.
        db.execSQL("CREATE TABLE memo (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, subTitle TEXT, time INTEGER, isWarn INTEGER)");
        db.execSQL("CREATE TABLE note (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, subTitle TEXT, qiandaoTime INTEGER)");
        db.execSQL("CREATE TABLE xizao (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, subTitle TEXT, xizaoTime INTEGER)");
        // No id column: album rows are deleted by path instead.
        db.execSQL("CREATE TABLE album (albumId INTEGER, addTime INTEGER, name TEXT, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase db() {
        // SQLiteOpenHelper opens the database on the first call and returns the same open database
        // afterwards.
        return getWritableDatabase();
    }

    /** Inserts a new row (id 0, then sets the id) or updates the row with the model's id. */
    public static long save(SQLiteDatabase db, String table, long id, ContentValues values) {
        // Id 0 marks a model never saved; insert returns the new row id.
        if (id == 0) {
            return db.insert(table, null, values);
        }
        // Returns the given id whether or not a row matched.
        db.update(table, values, "id = ?", new String[]{String.valueOf(id)});
        return id;
    }

    public static void delete(SQLiteDatabase db, String table, long id) {
        db.delete(table, "id = ?", new String[]{String.valueOf(id)});
    }

    public List<MemoModel> getMemos() {
        List<MemoModel> list = new ArrayList<>();
        // All columns in table order, newest id first; the cursor closes when the block ends.
        try (Cursor c = db().query("memo", null, null, null, null, null, "id DESC")) {
            while (c.moveToNext()) {
                list.add(readMemo(c));
            }
        }
        return list;
    }

    public MemoModel getMemo(long id) {
        try (Cursor c = db().query("memo", null, "id = ?", new String[]{String.valueOf(id)}, null, null, null)) {
            // Null when no memo has this id.
            return c.moveToNext() ? readMemo(c) : null;
        }
    }

    private static MemoModel readMemo(Cursor c) {
        MemoModel m = new MemoModel();
        // Positions follow the CREATE TABLE order: id, title, subTitle, time, isWarn.
        m.id = c.getLong(0);
        m.title = c.getString(1);
        m.subTitle = c.getString(2);
        m.time = c.getLong(3);
        // Stored as 1 or 0, so any nonzero value reads as true.
        m.isWarn = c.getInt(4) != 0;
        return m;
    }

    public void saveMemo(MemoModel memo) {
        ContentValues v = new ContentValues();
        v.put("title", memo.title);
        v.put("subTitle", memo.subTitle);
        v.put("time", memo.time);
        v.put("isWarn", memo.isWarn ? 1 : 0);
        // A new memo with id 0 is inserted, say as row 5; memo.id becomes 5, so the next saveMemo
        // updates row 5.
        memo.id = save(db(), "memo", memo.id, v);
    }

    public void deleteMemo(MemoModel memo) {
        delete(db(), "memo", memo.id);
    }

    public List<QiandaoModel> getNotes() {
        List<QiandaoModel> list = new ArrayList<>();
        // Newest qiandaoTime first, not by id as for memos.
        try (Cursor c = db().query("note", null, null, null, null, null, "qiandaoTime DESC")) {
            while (c.moveToNext()) {
                QiandaoModel m = new QiandaoModel();
                m.id = c.getLong(0);
                m.title = c.getString(1);
                m.subTitle = c.getString(2);
                m.qiandaoTime = c.getLong(3);
                list.add(m);
            }
        }
        return list;
    }

    public void saveNote(QiandaoModel note) {
        ContentValues v = new ContentValues();
        v.put("title", note.title);
        v.put("subTitle", note.subTitle);
        v.put("qiandaoTime", note.qiandaoTime);
        note.id = save(db(), "note", note.id, v);
    }

    public void deleteNote(QiandaoModel note) {
        delete(db(), "note", note.id);
    }
}
