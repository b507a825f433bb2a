/*
 * Maps numeric network and payment status codes to Chinese reason texts that the screens show in
 * error toasts; valueOf(int) finds the constant for a raw code.
 */
package com.prilanor.csfc.networkservice.utils;

/**
 * 请求状态码 网络统一状态码
 *
 */
public enum ZSLOperationCode {
    //服务请求异常
    NETWORKERROR(20002, "网络异常"),
    CONNECT_ERROR(20007, "网络连接错误"),
    REQUESTERROR(20003, "网络请求异常"),
    REQUEST_TIMEOUT(20004, "网络连接超时"),

    RESPONSE_CHANGE(20006, "请求改变"),

    //支付状态
    PAYSUCCESS(9000, "支付成功"),
    PAYFail(178, "支付失败"),
    PAYCANCLE(6001, "支付取消");

    private final int value;

    private String reason;

    ZSLOperationCode(int value, String reason) {
        this.value = value;
        this.reason = reason;
    }

    /**
     * Scans values() one by one; an unknown code such as 500 throws IllegalArgumentException
     * instead of returning null.
     */
    public static ZSLOperationCode valueOf(int value) {
        for (ZSLOperationCode code : ZSLOperationCode.values()) {
            if (code.value == value) {
                return code;
            }
        }
        throw new IllegalArgumentException("No matching constant for ["
                + value + "]");
    }

    public int getValue() {
        return value;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Each constant is one shared instance, so this changes the reason every later caller sees.
     */
    public void setReason(String reason) {
        this.reason = reason;
    }
}
