/*
 * Base for screens that ask for no permissions. It keeps the screen as both activity and mContext,
 * releases a ButterKnife binding on destroy, and gives helpers for a see-through status bar and
 * for starting or switching screens.
 */
package apache.rio.kluas_base.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.Unbinder;

/**
 * Screen base: sets the layout, then runs initView, initData and initListener in that order.
 */
public abstract class NoPermissBaseActivity extends AppCompatActivity {
    public Activity activity;
    public Context mContext;
    /**
     * A subclass that binds views stores its Unbinder here so onDestroy can release it; when it is
     * left null, nothing is unbound.
     */
    public Unbinder unbinder;
    /** Set before super.onCreate to hide the status bar. */
    public boolean isFullScreen = false;

    public abstract int getLayoutId();

    public void initView(Bundle savedInstanceState) {
    }

    public void initData() {
    }

    public void initListener() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag goes on the window before the content view is set, so the first layout already
        // has no status bar.
        if (isFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        activity = this;
        mContext = this;
        // The layout is set before the hooks run, so initView can find its views. getLayoutId()
        // must return a valid layout resource.
        setContentView(getLayoutId());
        initView(savedInstanceState);
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy() runs first, then the binding is dropped. The null check allows screens
        // that never bind views.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /** Draws the screen under a transparent status bar with dark icons. */
    public void initStatusBar() {
        // The layout flags let content extend under the status bar, and the light-status-bar flag
        // turns its icons dark.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /** Opens the screen and closes this one. */
    public void switchActivity(Class<?> cls) {
        // The new screen is started before finish(), so this screen closes and is removed from the
        // back stack.
        openActivity(cls);
        finish();
    }
}
