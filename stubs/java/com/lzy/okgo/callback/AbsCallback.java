// Stand-in for the OkGo HTTP library: the callback a request reports to.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

    /** Before the request is sent, on the caller's thread. */
    public void onStart(Request<T, ? extends Request> request) {
    }

    /** Turns the reply into the body; runs on okhttp's thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    /** Never called: this stand-in keeps no cache. */
    public void onCacheSuccess(Response<T> response) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Throwable exception = response.getException();
        if (exception != null) {
            exception.printStackTrace();
        }
    }

    /** After onSuccess or onError. */
    public void onFinish() {
    }

    /** While a download is received, on the main thread. */
    public void downloadProgress(Progress progress) {
    }
}
