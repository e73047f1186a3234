package lib.core.net.http.observer;

import com.blankj.utilcode.util.LogUtils;

import support.app.core.rx.observer.SimpleObserver;

/**
 * The one observer of every API call. Callbacks arrive on the main thread; the answer is parsed
 * into this observer's type argument.
 */
public abstract class BaseObserver<T> extends SimpleObserver<T> {

    @Override
    public void onError(Throwable e) {
        LogUtils.e("api error: " + e);
    }
}
