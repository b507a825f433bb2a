/*
 * Forwards each JPush tag, tag-check, alias and mobile-number operation result to the shared
 * PushCallbackDispatcher singleton, then lets the SDK base class handle it too.
 */
package com.prilanor.csfc.common.jiguang;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import unnamed.PushCallbackDispatcher;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        //tag增删查改的操作会在此方法中回调结果。
        PushCallbackDispatcher.getInstance().onTagOperatorResult(context, jPushMessage);
        // The dispatcher runs before the base implementation, so code registered with it sees each
        // result before the SDK's own handling.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        //查询某个tag与当前用户的绑定状态的操作会在此方法中回调结果。
        PushCallbackDispatcher.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        // Same order as the tag callback: dispatcher first, then the base class.
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        //alias相关的操作会在此方法中回调结果。
        PushCallbackDispatcher.getInstance().onAliasOperatorResult(context, jPushMessage);
        // The sequence number passed to the alias call comes back inside jPushMessage, so the
        // dispatcher can tell apart operations issued with different sequences.
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        //设置手机号码相关的操作会在此方法中回调结果。
        PushCallbackDispatcher.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }
}
