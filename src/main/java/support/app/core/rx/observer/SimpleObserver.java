package support.app.core.rx.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** An Observer where only onNext must be written. */
public abstract class SimpleObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
