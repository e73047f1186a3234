/*
 * Result callback for a permission request: onGranted, or onDenied with the refused permission
 * names.
 */
package permission;

import java.io.Serializable;
import java.util.List;

public interface PermissionCallback extends Serializable {
    void onGranted();

    void onDenied(List<String> permissions);
}
