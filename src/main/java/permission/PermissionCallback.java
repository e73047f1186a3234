package permission;

import java.util.List;

/**
 * Outcome of a permission request. onDenied receives the denied permission names.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(List<String> permissions);
}
