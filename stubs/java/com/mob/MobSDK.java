// Stand-in for the Mob SDK (ShareSDK's base): there is no service to register with, so init has nothing to do.
package com.mob;

import android.content.Context;

public class MobSDK {

    private MobSDK() {
    }

    public static void init(Context context) {
    }
}
