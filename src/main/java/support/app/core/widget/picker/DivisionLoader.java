/*
 * Parses the JSON file into the top-level items, then walks the whole tree once so every item
 * knows its parent. A file that cannot be read yields an empty list instead.
 */
package support.app.core.widget.picker;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/** Reads the province/city/district tree from assets/divisions.json. */
public class DivisionLoader {

    public static List<DivisionItem> load(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("divisions.json"), "UTF-8")) {
            // The TypeToken keeps the element type, which a plain List class would lose to
            // erasure.
            List<DivisionItem> list = new Gson().fromJson(reader, new TypeToken<List<DivisionItem>>() {
            }.getType());
            // Top-level items get a null parent.
            linkParents(list, null);
            return list;
        } catch (IOException e) {
            // A missing or unreadable file gives an empty, modifiable list.
            return new ArrayList<>();
        }
    }

    private static void linkParents(List<DivisionItem> list, DivisionItem parent) {
        // Stops at leaves whose children are null.
        if (list == null) return;
        for (DivisionItem item : list) {
            item.parent = parent;
            linkParents(item.children, item);
        }
    }
}
