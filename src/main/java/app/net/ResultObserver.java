/*
 * The base for every request in these view models. It forwards each emitted value to onSuccess and
 * keeps no Disposable.
 */
package app.net;

import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands every response to onSuccess, whatever its result; callers check result. A transport error
 * is only logged.
 */
public abstract class ResultObserver<T> implements Observer<T> {

    public abstract void onSuccess(T value);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // onSuccess is not called here, so the caller's LiveData receives nothing for a transport
        // error.
        Logger.e(e, "request failed");
    }

    @Override
    public void onComplete() {
    }
}
