/*
 * Reacts to an unauthorized reply from OkHttp by starting a silent re-login with the stored
 * credentials, and sends the user to the login screen if that fails. The retry runs later on the
 * main thread through LoginHelper.autoLogin, so it never delays the failed call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.prilanor.csfc.networkservice.model.response.LoginResponse;
import com.prilanor.csfc.personinfo.LoginActivity;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * token 过期自动刷新
 */
public class TokenAuthenticator implements Authenticator {

    private Context context;

    public TokenAuthenticator(Context context) {
        this.context = context;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        // Only HTTP_UNAUTHORIZED starts a re-login. Any other code that reaches here also returns
        // null and is not retried.
        if (response.code() == AppConstants.HTTP_UNAUTHORIZED) {
            // This runs on OkHttp's thread and context is the Application: the new login goes
            // through the screen in front, on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Takes the front activity at the moment the runnable runs, not when the 401
                    // arrived. autoLogin uses it for stored credentials and the loading dialog.
                    final Activity activity = AppActivityStack.getInstance().getTopActivity();
                    LoginHelper.autoLogin(activity, new LoginHelper.LoginListener() {
                        @Override
                        public void onSuccess(LoginResponse response) {
                            // A successful autoLogin has already saved the new user, so later
                            // requests read the new token from UserPreferences.
                            Logger.d("网络请求", "刷新token===>");
                        }

                        @Override
                        public void onFailure(String msg) {
                            // Any failure, including missing stored credentials, opens the login
                            // screen from the front activity.
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                        }
                    });
                }
            });
        }

        // The refused request is not sent again with the same token: its caller gets the 401.
        return null;
    }

}
