package apache.rio.kluas_base.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.thl.thl_advertlibrary.permissions.PermissionDialogFragment;

import java.util.List;

import permission.PermissionCallback;

/**
 * Screen base that, after the view steps, asks for getPermissions() (if any) and answers with
 * onPermissionsGranted or onPermissionsDenied.
 */
public abstract class BaseActivity extends NoPermissBaseActivity {
    /** False for a screen that calls checkPermissions() itself, at a moment of its own. */
    public boolean requestPermissionsOnCreate = true;

    public String[] getPermissions() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (requestPermissionsOnCreate && getPermissions() != null) {
            checkPermissions();
        }
    }

    public void checkPermissions() {
        PermissionDialogFragment.newInstance(getSupportFragmentManager(), getPermissions(), new PermissionCallback() {
            @Override
            public void onGranted() {
                onPermissionsGranted();
            }

            @Override
            public void onDenied(List<String> permissions) {
                onPermissionsDenied(permissions);
            }
        });
    }

    public void onPermissionsGranted() {
    }

    public void onPermissionsDenied(List<String> deniedPermissions) {
    }
}
