/*
 * Shows the privacy layout; the only input handled is the back icon, which finishes the activity.
 */
package apache.rio.pets.ui;

import apache.rio.pets.R;
import apache.rio.pets.base.RootNoPermissionActivity;

/** The privacy policy. */
public class PrivacyActivity extends RootNoPermissionActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    public void initListener() {
        findViewById(R.id.as_iv_bask).setOnClickListener(v -> finish());
    }
}
