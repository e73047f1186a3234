/*
 * Refuses blank feedback, then sends the text and the contact through UserApi.feedback. A success
 * answer shows a toast and closes the screen. A failed answer or a network error only shows a
 * toast, so the user stays on the form and can send again.
 */
package apache.rio.pets.ui;

import android.text.TextUtils;
import android.widget.EditText;

import apache.rio.pets.R;
import apache.rio.pets.base.RootNoPermissionActivity;
import apache.rio.pets.bean.BaseEntity;

import com.blankj.utilcode.util.ToastUtils;

import core.lib.pets.net.api.UserApi;
import lib.core.net.http.observer.BaseObserver;

/** Feedback: the content and an optional contact go to the server with the user's token. */
public class SuggestionActivity extends RootNoPermissionActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_suggestion;
    }

    @Override
    public void initListener() {
        findViewById(R.id.as_iv_bask).setOnClickListener(v -> finish());
        EditText content = findViewById(R.id.sg_et_content);
        EditText contact = findViewById(R.id.sg_et_contact);
        findViewById(R.id.sg_btn_submit).setOnClickListener(v -> {
            // Trimming is used only for this check: whitespace-only text is refused, but the text
            // is sent untrimmed.
            if (TextUtils.isEmpty(content.getText().toString().trim())) {
                ToastUtils.showShort(R.string.feedback_empty);
                return;
            }
            // The contact may be empty; it is sent as typed.
            UserApi.feedback(content.getText().toString(), contact.getText().toString(), new BaseObserver<BaseEntity>() {
                @Override
                public void onNext(BaseEntity entity) {
                    if (entity.isSuccess()) {
                        ToastUtils.showShort(R.string.feedback_ok);
                        finish();
                    } else {
                        ToastUtils.showShort(R.string.feedback_failed);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // super.onError runs first so BaseObserver's own error handling still happens
                    // before the toast.
                    super.onError(e);
                    ToastUtils.showShort(R.string.feedback_failed);
                }
            });
        });
    }
}
