/*
 * Lets background code call setValue: on the main thread the value is set at once, and elsewhere
 * it is posted and delivered later.
 */
package app.cache;

import androidx.lifecycle.MutableLiveData;

import app.util.AppUtils;

/**
 * A MutableLiveData whose setValue may be called from any thread.
 */
public class SafeLiveData<T> extends MutableLiveData<T> {

    @Override
    public void setValue(T value) {
        if (AppUtils.isMainThread()) {
            super.setValue(value);
        } else {
            // Posted values coalesce, so a newer post replaces one the main thread has not
            // delivered yet.
            postValue(value);
        }
    }
}
