/*
 * Gives tab pages the attached activity and context, login and VIP checks read from UserPrefs, and
 * helpers that start screens from the fragment. A subclass supplies the layout id and overrides
 * only the setup hooks it needs.
 */
package apache.rio.kluas_base.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import prefs.UserPrefs;

/**
 * Tab page base: inflates getLayoutId(), then runs initView, initData and initListener in that order.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Both fields are set in onAttach, so they stay null until the fragment is attached.
     */
    public Activity activity;
    public Context mContext;

    public abstract int getLayoutId();

    public void initView(View view) {
    }

    public void initData() {
    }

    public void initListener() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = getActivity();
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container only supplies layout parameters here.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs each time the view is created, so these hooks run again whenever the
        // view is rebuilt, for example after it was destroyed while the fragment was kept.
        initView(view);
        initData();
        initListener();
    }

    public boolean isLogin() {
        return UserPrefs.isLoggedIn();
    }

    public boolean isVip() {
        return UserPrefs.isVip();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        // getContext() is null while the fragment is detached, so call this only while it is
        // attached.
        Intent intent = new Intent(getContext(), cls);
        // A null bundle starts the screen with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
