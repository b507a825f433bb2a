// Stand-in for the OkGo HTTP library: a reply whose HTTP status is not a success.
package com.lzy.okgo.exception;

public class HttpException extends Exception {

    private final int code;

    public HttpException(int code, String message) {
        super("HTTP " + code + " " + message);
        this.code = code;
    }

    public int code() {
        return code;
    }
}
