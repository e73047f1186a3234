/*
 * Requests runtime permissions through a nearly invisible dialog fragment and reports the result
 * to a PermissionCallback. newInstance puts the permissions and callback into the arguments and
 * shows the fragment. onViewCreated reads them back, picks a request code and calls
 * checkPermissions. That method either reports success at once or asks the system, whose answer
 * arrives in onRequestPermissionsResult. Both paths call the callback once, clear it and dismiss
 * the fragment.
 */
package com.thl.thl_advertlibrary.permissions;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import permission.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionDialogFragment extends DialogFragment {
    /**
     * Stays null until onViewCreated fills it from the arguments.
     */
    public String[] permissions;

    public static final String permissionArrayKey = "key_permission_array";
    public static final String listenerKey = "key_listener";
    /**
     * Set in onViewCreated and compared against the code that comes back in the result.
     */
    public int requestCode;

    public static final String TAG = PermissionDialogFragment.class.getSimpleName();

    public PermissionCallback listener;

    /**
     * 申请权限列表
     *
     * @param manager     FragmentManager
     * @param permissions 所申请的权限
     *                    牢记：凡是有需要动态获取的权限，一定要在AndroidManifest文件中静态获取
     * @param listener    对应的权限回调，PermissionCallback
     */
    public static PermissionDialogFragment newInstance(FragmentManager manager, String[] permissions, PermissionCallback listener) {
        Bundle bundle = new Bundle();
        bundle.putStringArray(permissionArrayKey, permissions);
        // The callback travels inside the arguments as a Serializable, so it is read back from
        // them rather than only kept in the field.
        bundle.putSerializable(listenerKey, listener);

        PermissionDialogFragment fragment = new PermissionDialogFragment();
        fragment.setArguments(bundle);
        // Showing the fragment starts the flow; the request itself happens later, in
        // onViewCreated.
        fragment.show(manager, TAG);
        return fragment;
    }


    public void checkPermissions() {
        // Below API 23 permissions are granted at install, so the loop is skipped and success is
        // reported. Otherwise the first missing permission triggers one request for the whole
        // array, including permissions already held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                    //这个地方是activity中的方法，fragment也是有这个方法的
                    requestPermissions(permissions, requestCode);
                    return;
                }
            }
        }
        // The callback is cleared right after its single call, before the fragment is dismissed.
        listener.onGranted();
        listener = null;
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(2, 2));
        //把这个dialog设置的宽高为2个像素，这样有涉及动态获取权限的时候，用户也几乎分辨不出来。
        return relativeLayout;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Collects the permissions that are still not granted, using a live check rather than
        // grantResults.
        List<String> permissionList = null;
        //判断是否这次是所需要申请的权限code
        if (this.requestCode == requestCode) {
            //遍历权限，查看申请的6.0以上的权限是否已经全部申请成功
            for (String permission : permissions) {
                // E.g. a request for CAMERA and RECORD_AUDIO where only CAMERA was allowed gives
                // [RECORD_AUDIO], which is passed to onDenied.
                if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                    if (permissionList == null) {
                        permissionList = new ArrayList<>();
                    }
                    permissionList.add(permission);
                }
            }
        }
        //判断是否全部申请成功
        if (permissionList == null || permissionList.size() == 0) {
            listener.onGranted();
        } else {
            listener.onDenied(permissionList);
        }
        listener = null;
        dismissAllowingStateLoss();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        permissions = getArguments().getStringArray(permissionArrayKey);
        //制造一个随机数，当作权限申请code值
        requestCode = (int) (Math.random() * 20);
        // The listener must be restored before checkPermissions, which may call it right away.
        listener = (PermissionCallback) getArguments().getSerializable(listenerKey);
        checkPermissions();
    }
}
