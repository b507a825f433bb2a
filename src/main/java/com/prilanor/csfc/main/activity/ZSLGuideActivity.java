/*
 * Configures the shared guide pager with three images from the app's own resources and an enter
 * button on the last page. When it ends, the next screen is login if no user is stored and the
 * main screen otherwise, with the same extra the splash sends.
 */
package com.prilanor.csfc.main.activity;

import android.os.Bundle;

import com.prilanor.csfc.personinfo.LoginActivity;
import com.bridenix.androidlibrary.ui.activity.ZSLGuideBaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserPreferences;

public class ZSLGuideActivity extends ZSLGuideBaseActivity {
    @Override
    public void initOther() {
        targetActivityName = "com.prilanor.csfc";
        showEnterOnLast = true;

        List<String> tips = new ArrayList<>();
        // Each image path points at a resource by its numeric id in this package.
        tips.add("android.resource://" + getPackageName() + "/2131230853");
        tips.add("android.resource://" + getPackageName() + "/2131230854");
        tips.add("android.resource://" + getPackageName() + "/2131230855");
        setImagePaths(tips);
    }

    @Override
    public Class<?> getNextActivity() {
        // Reads the stored user through UserPreferences, a different source from the saved
        // credentials the splash checks.
        if (UserPreferences.getInstance().getUser(this) == null) {
            return LoginActivity.class;
        }

        return MainActivity.class;
    }

    @Override
    public Bundle getNextBundle() {
        // Same extra as SplashActivity.navigateAndFinish sends.
        Bundle bundle = new Bundle();
        bundle.putBoolean("loginActivity", true);
        return bundle;
    }
}
