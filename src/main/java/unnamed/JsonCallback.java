/*
 * Base OkGo callback that reads the whole HTTP body as a string, logs it, and turns it into an
 * object of the class given at construction, using Gson through JsonUtil. Subclasses supply the
 * success and error handling.
 */
package unnamed;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

/**
 * 数据转换类
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    /**
     * Set only by the one-argument constructor; the no-argument one leaves it null.
     */
    private Class<T> type;

    public JsonCallback() {

    }

    public JsonCallback(Class<T> clazz) {
        type = clazz;
    }

    @Override
    public void onCacheSuccess(Response<T> response) {
        super.onCacheSuccess(response);

        Logger.d("你好","json======>jinlalile进来了................");
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws IOException {
        // string() reads the body fully and can be called only once per response.
        String json = response.body().string();
        Logger.d("网络请求返回结果json", "返回结果json===>" + json);
        return JsonUtil.fromJson(json, type);
    }
}
