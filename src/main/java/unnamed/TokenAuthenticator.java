package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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
        if (response.code() == AppConstants.HTTP_UNAUTHORIZED) {

            LoginHelper.autoLogin((Activity) context, new LoginHelper.LoginListener() {
                @Override
                public void onSuccess(LoginResponse response) {
                    Logger.d("网络请求", "刷新token===>");
                }

                @Override
                public void onFailure(String msg) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            });
        }

        return response.request();
    }

}
