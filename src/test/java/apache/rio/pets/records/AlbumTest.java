/*
 * One test walks the album screen end to end. Two empty image files are created in Pictures, both
 * are picked from the image picker, and two items then show. A row opens the preview. In delete
 * mode, a selected row is removed, and a freshly created screen also shows the one item left. Then
 * "select all" followed by delete empties the album.
 */
package apache.rio.pets.records;

import static apache.rio.pets.TestSupport.click;
import static apache.rio.pets.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import apache.rio.pets.ui.AddAlbumActivity;

import com.rx.img.activity.ImagePickerActivity;
import com.rx.img.activity.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Test
    public void addFromPickerPreviewAndDeleteSelected() throws Exception {
        // Storage read permission is granted first, so the picker can list the Pictures folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.png", "b.jpg"}) {
            // Zero-byte files are enough; only their names and extensions differ.
            new FileOutputStream(new File(pictures, name)).close();
        }

        AddAlbumActivity album = Robolectric.setupActivity(AddAlbumActivity.class);
        assertEquals(View.VISIBLE, album.emptyView.getVisibility());
        click(album.emptyAdd);
        Intent next = shadowOf(album).getNextStartedActivity();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, next).setup().get();
        // The picker's root view is the first child of the content frame. Its child 1 is the grid
        // and its child 0 the done button.
        ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) screen.getChildAt(1);
        // Positions 0 and 1 select both files. The view argument is not needed, so null is passed.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        click(screen.getChildAt(0)); // 完成
        assertEquals(View.VISIBLE, album.dataView.getVisibility());
        assertEquals(2, album.adapter.getItemCount());

        click(row(album.albumRecyclerView, 0));
        assertEquals(PreviewActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());

        click(album.asIvDelete);
        assertEquals(View.VISIBLE, album.mBottomBar.getVisibility());
        click(row(album.albumRecyclerView, 1)); // selects in delete mode
        click(album.albumDel);
        assertEquals(1, album.adapter.getItemCount());
        // A newly created activity also sees one item, so the deletion was stored and did not just
        // change the adapter.
        assertEquals(1, Robolectric.setupActivity(AddAlbumActivity.class).adapter.getItemCount());

        click(album.asIvDelete);
        click(album.albumAll);
        // After "select all" the button reads "取消全选" ("deselect all").
        assertEquals("取消全选", album.albumAll.getText().toString());
        click(album.albumDel);
        assertEquals(View.VISIBLE, album.emptyView.getVisibility());
    }
}
