/*
 * Sends GET, POST and multipart POST requests through OkGo to paths under manageUrl and reports
 * each outcome through ResultCallback. Every public entry point funnels into getInternal,
 * postInternal or postMultipart. These check the network, optionally add the stored user's token
 * header, serialize the parameters to JSON and encrypt them into one requestData field, then hand
 * off to executeGet or executePost. Those pick between a plain JsonCallback and a
 * LoadingDialogCallback, both of which map OkGo results onto onSuccess or a ZSLOperationCode
 * error. init must run first, because its activity and tag are used for the network check, token
 * lookup, toasts and dialogs.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.prilanor.csfc.networkservice.model.bean.LoginBean;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 网络请求管理
 */
public class NetworkClient {

    /**
     * 回调
     */
    public interface ResultCallback<T> {
        /**
         * Called only with a non-null parsed body; a null body goes to onError with
         * RESPONSE_CHANGE instead.
         */
        void onSuccess(Response<T> response, T result);

        /**
         * response is null when nothing was sent because no network was available.
         */
        void onError(Response<T> response, ZSLOperationCode code);
    }

    //默认请求的baseUrl
    public static String manageUrl = "http://manage.example";
    public static String imageUrl = "http://image.example";

    private static NetworkClient instance;
    /**
     * Attached to every request, so all of them can be cancelled together by this tag through
     * OkGo.
     */
    private String tag;
    /**
     * Shared by every request after init. A later init call changes which screen the following
     * dialogs and toasts use.
     */
    private Activity activity;

    /**
     * The unlocked check skips the lock once the instance exists. The second check inside the lock
     * stops two threads from both creating one.
     */
    public static NetworkClient getInstance() {
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) {
                    instance = new NetworkClient();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    //get请求

    /**
     * @param message  加载框中要显示的提示消息
     */
    public <T> void get(String url, Class<T> clazz, Map<String, ?> params, ResultCallback<T> callback, String... message) {
        // The overloads differ only in the token flag and whether a dialog is shown. The forms
        // without showDialog always show it.
        getInternal(url, clazz, params, true, true, callback, message);
    }

    /**
     * @param message    加载框中要显示的提示消息
     */
    public <T> void get(String url, Class<T> clazz, Map<String, ?> params, boolean showDialog, ResultCallback<T> callback, String... message) {
        getInternal(url, clazz, params, true, showDialog, callback, message);
    }

    /**
     * @param message  加载框中要显示的提示消息
     */
    public <T> void getWithoutToken(String url, Class<T> clazz, Map<String, ?> params, ResultCallback<T> callback, String... message) {
        // The WithoutToken variants never add the token header, for calls made before a user is
        // stored, such as login.
        getInternal(url, clazz, params, false, true, callback, message);
    }

    /**
     * @param message    加载框中要显示的提示消息
     */
    public <T> void getWithoutToken(String url, Class<T> clazz, Map<String, ?> params, boolean showDialog, ResultCallback<T> callback, String... message) {
        getInternal(url, clazz, params, false, showDialog, callback, message);
    }

    /**
     * @param showDialog 是否显示提示框
     * @param loadingMessage 加载框中要显示的提示消息
     */
    public <T> void getInternal(String url, Class<T> clazz, Map<String, ?> params, boolean withToken, boolean showDialog, ResultCallback<T> callback, String... loadingMessage) {
        // When offline nothing is sent: a toast appears and onError gets a null response with
        // NETWORKERROR, so callbacks must not assume a response exists.
        if (CommonUtils.isNetworkAvailable(activity)) {
            // url is appended as it is, so it must start with a slash; /app/member/login gives
            // manageUrl followed by that path.
            String netUrl = manageUrl + url;
            Logger.d("网络请求", "请求的url===>" + netUrl);
            GetRequest<T> request = OkGo.<T>get(netUrl).tag(tag);
            if (withToken) {
                LoginBean user = UserPreferences.getInstance().getUser(activity);
                // With no stored user the request still goes out, just without the header.
                if (null != user) {
                    request.headers(new HttpHeaders("token", user.getToken()));
                }
            }
            // Null or empty params add no requestData at all. Otherwise the whole map becomes one
            // JSON string, such as {"loginName":"a"}, encrypted with a fixed 16-character key and
            // sent hex-encoded. If encryption fails, encrypt returns null and that null is what
            // gets passed as requestData.
            if (params != null && params.size() > 0) {
                String paramJson = JsonUtil.toJson(params);
                String param = AesCipher.encrypt("YOUR_AES_KEY_16B", paramJson);
                Logger.d("网络请求", "加密json===>" + param);
                request.params(new HttpParams("requestData", param));
            }
            // Only the first message vararg is used. With none, an empty string is passed, and
            // LoadingDialogCallback replaces it with its default text.
            executeGet(request, clazz, showDialog, loadingMessage.length > 0 ? loadingMessage[0] : "", callback);
        } else {
            ToastUtils.show(activity, "暂无可用网络,请检查网络连接");
            if (callback != null) {
                callback.onError(null, ZSLOperationCode.NETWORKERROR);
            }
        }
    }


    //post请求

    /**
     * @param message  加载框中要显示的提示消息
     */
    public <T> void post(String url, Class<T> clazz, Map<String, ?> params, ResultCallback<T> callback, String... message) {
        // The POST overloads mirror the GET ones: the forms without the boolean show the dialog,
        // and the boolean forms let the caller turn it off.
        postInternal(url, clazz, params, true, true, callback, message);
    }

    /**
     * @param message    加载框中要显示的提示消息
     */
    public <T> void post(String url, Class<T> clazz, Map<String, ?> params, boolean showDialog, ResultCallback<T> callback, String... message) {
        postInternal(url, clazz, params, true, showDialog, callback, message);
    }

    /**
     * @param message  加载框中要显示的提示消息
     */
    public <T> void postWithoutToken(String url, Class<T> clazz, Map<String, ?> params, ResultCallback<T> callback, String... message) {
        postInternal(url, clazz, params, false, true, callback, message);
    }

    /**
     * @param message    加载框中要显示的提示消息
     */
    public <T> void postWithoutToken(String url, Class<T> clazz, Map<String, ?> params, boolean showDialog, ResultCallback<T> callback, String... message) {
        postInternal(url, clazz, params, false, showDialog, callback, message);
    }

    /**
     * @param showDialog 是否显示提示框
     * @param loadingMessage 加载框中要显示的提示消息
     */
    public <T> void postInternal(String url, Class<T> clazz, Map<String, ?> params, boolean withToken, boolean showDialog, ResultCallback<T> callback, String... loadingMessage) {
        // Follows the same steps as getInternal but builds a POST request.
        if (CommonUtils.isNetworkAvailable(activity)) {
            String netUrl = manageUrl + url;
            Logger.d("网络请求", "请求的url===>" + netUrl);
            PostRequest<T> request = OkGo.<T>post(netUrl).tag(tag);
            if (withToken) {
                LoginBean user = UserPreferences.getInstance().getUser(activity);
                if (null != user) {
                    request.headers(new HttpHeaders("token", user.getToken()));
                }
            }
            if (params != null && params.size() > 0) {
                String paramJson = JsonUtil.toJson(params);
                String param = AesCipher.encrypt("YOUR_AES_KEY_16B", paramJson);
                Logger.d("网络请求", "加密json===>" + param);
                request.params(new HttpParams("requestData", param));
            }
            executePost(request, clazz, showDialog, loadingMessage.length > 0 ? loadingMessage[0] : "", callback);
        } else {
            ToastUtils.show(activity, "暂无可用网络,请检查网络连接");
            if (callback != null) {
                callback.onError(null, ZSLOperationCode.NETWORKERROR);
            }
        }
    }


    //图片上传

    /**
     * @param message    加载框中要显示的提示消息
     */
    public <T> void upload(String url, Class<T> clazz, Map<String, ?> params, HashMap<String, File> files, boolean showDialog, ResultCallback<T> callback, String... message) {
        // upload sends the token header whenever a user is stored; uploadWithoutToken never sends
        // it.
        postMultipart(url, clazz, params, files, true, showDialog, callback, message);
    }

    /**
     * @param message    加载框中要显示的提示消息
     */
    public <T> void uploadWithoutToken(String url, Class<T> clazz, Map<String, ?> params, HashMap<String, File> files, boolean showDialog, ResultCallback<T> callback, String... message) {
        postMultipart(url, clazz, params, files, false, showDialog, callback, message);
    }

    /**
     * Follows the same flow as postInternal, but forces the request to multipart so the encrypted
     * parameters and the files travel as separate parts of one body.
     */
    private <T> void postMultipart(String url, Class<T> clazz, Map<String, ?> params, HashMap<String, File> files, boolean withToken, boolean showDialog, ResultCallback<T> callback, String... message) {
        if (CommonUtils.isNetworkAvailable(activity)) {
            String netUrl = manageUrl + url;
            Logger.d("网络请求", "请求的url===>" + netUrl);
            PostRequest<T> request = OkGo.<T>post(netUrl).tag(tag);
            request.isMultipart(true);
            if (withToken) {
                LoginBean user = UserPreferences.getInstance().getUser(activity);
                if (null != user) {
                    request.headers(new HttpHeaders("token", user.getToken()));
                }
            }
            if (params != null && params.size() > 0) {
                String paramJson = JsonUtil.toJson(params);
                String param = AesCipher.encrypt("YOUR_AES_KEY_16B", paramJson);
                Logger.d("网络请求", "加密json===>" + param);
                request.params(new HttpParams("requestData", param));
            }
            // Each map key becomes the form field name of its file. A null map sends the
            // parameters only.
            if (null != files) {
                Iterator<Map.Entry<String, File>> iterator = files.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, File> entry = iterator.next();
                    request.params(entry.getKey(), entry.getValue());
                    Logger.d("网络请求", "图片上传的" + entry.getKey());
                }
            }
            executePost(request, clazz, showDialog, message.length > 0 ? message[0] : "", callback);
        } else {
            ToastUtils.show(activity, "暂无可用网络,请检查网络连接");
            if (callback != null) {
                callback.onError(null, ZSLOperationCode.NETWORKERROR);
            }
        }
    }

    /**
     * executeGet and executePost differ only in request type. The dialog variant also needs init's
     * activity to build its dialog.
     */
    private <T> void executeGet(GetRequest<T> request, Class<T> clazz, boolean showDialog, String message, ResultCallback<T> callback) {
        if (showDialog) {
            request.execute(newDialogCallback(clazz, message, callback));
        } else {
            request.execute(newCallback(clazz, callback));
        }
    }

    private <T> void executePost(PostRequest<T> request, Class<T> clazz, boolean showDialog, String message, ResultCallback<T> callback) {

        if (showDialog) {
            request.execute(newDialogCallback(clazz, message, callback));
        } else {
            request.execute(newCallback(clazz, callback));
        }
    }

    /**
     * The callback used when no dialog is shown. It forwards a non-null body to the caller and
     * classifies failures by exception type.
     */
    @NonNull
    private <T> JsonCallback<T> newCallback(Class<T> clazz, ResultCallback<T> callback) {
        return new JsonCallback<T>(clazz) {
            @Override
            public void onSuccess(Response<T> response) {
                Logger.d("网络请求", "返回结果onSuccess===>" + String.valueOf(response.body()));
                if (callback != null) {
                    T t = response.body();
                    // A null body is reported as RESPONSE_CHANGE rather than success, for example
                    // when Gson turns an empty JSON reply into null.
                    if (null == t) {
                        callback.onError(response, ZSLOperationCode.RESPONSE_CHANGE);
                    } else {
                        callback.onSuccess(response, t);
                    }
                }
            }

            @Override
            public void onError(Response<T> response) {
                Logger.d("网络请求", "===onError-->" + response.code() + "====ExceptionMessage-->" + response.getException().getMessage());
                if (callback != null) {
                    Throwable throwable = response.getException();
                    // An unreachable host or refused connection maps to CONNECT_ERROR and a socket
                    // timeout to REQUEST_TIMEOUT. Anything else maps to REQUESTERROR.
                    if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
                        callback.onError(response, ZSLOperationCode.CONNECT_ERROR);
                    } else if (throwable instanceof SocketTimeoutException) {
                        callback.onError(response, ZSLOperationCode.REQUEST_TIMEOUT);
                    } else {
                        callback.onError(response, ZSLOperationCode.REQUESTERROR);
                    }
                }
            }
        };
    }

    /**
     * Uses the same result mapping as newCallback, wrapped around LoadingDialogCallback, so the
     * dialog opens on start and closes in the super calls.
     */
    @NonNull
    private <T> LoadingDialogCallback<T> newDialogCallback(Class<T> clazz, String message, ResultCallback<T> callback) {
        return new LoadingDialogCallback<T>(activity, clazz, message) {
            @Override
            public void onSuccess(Response<T> response) {
                // super runs first, so the dialog is already gone before the caller's code runs,
                // for example before it opens a new screen.
                super.onSuccess(response);
                if (callback != null) {
                    T t = response.body();
                    if (null == t) {
                        callback.onError(response, ZSLOperationCode.RESPONSE_CHANGE);
                    } else {
                        callback.onSuccess(response, t);
                    }
                }
            }

            @Override
            public void onError(Response<T> response) {
                super.onError(response);
                // Logged after the dialog is closed; the exception is then classified exactly as
                // in newCallback.
                Logger.d("网络请求", "===onError-->" + response.code() + "====ExceptionMessage-->" + response.getException().getMessage());

                if (callback != null) {
                    Throwable throwable = response.getException();
                    if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
                        callback.onError(response, ZSLOperationCode.CONNECT_ERROR);
                    } else if (throwable instanceof SocketTimeoutException) {
                        callback.onError(response, ZSLOperationCode.REQUEST_TIMEOUT);
                    } else {
                        callback.onError(response, ZSLOperationCode.REQUESTERROR);
                    }
                }
            }
        };
    }

}
