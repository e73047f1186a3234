// Stands in for the RxImagePicker library's builder: b_2.a().b(camera).a(multi).a(min, max).a(context)
// opens ImagePickerActivity and emits the picked images once (an empty list when cancelled).
package e.o.a;

import android.content.Context;
import android.content.Intent;

import com.rx.img.activity.ImagePickerActivity;
import com.rx.img.bean.Image;

import java.util.List;

import io.reactivex.Observable;

public class b_2 {
    boolean multi;
    int max = 1;

    public static b_2 a() {
        return new b_2();
    }

    /** Camera tile: not offered by this picker (callers pass false). */
    public b_2 b(boolean camera) {
        return this;
    }

    /** true: several pictures may be picked. */
    public b_2 a(boolean multi) {
        this.multi = multi;
        return this;
    }

    /** At most max pictures (min: none required). */
    public b_2 a(int min, int max) {
        this.max = max;
        return this;
    }

    public Observable<List<Image>> a(Context context) {
        return Observable.create(emitter -> {
            ImagePickerActivity.emitter = emitter;
            Intent intent = new Intent(context, ImagePickerActivity.class)
                    .putExtra(ImagePickerActivity.EXTRA_MAX, multi ? max : 1);
            if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }
}
