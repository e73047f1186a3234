package lib.core.net.http.observer;

import com.blankj.utilcode.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The one observer of every API call. Callbacks arrive on the main thread; the answer is parsed
 * into this observer's type argument.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e("api error: " + e);
    }

    @Override
    public void onComplete() {
    }
}
