// Stand-in for the OkGo HTTP library: a reply whose HTTP status is not a success.
package com.lzy.okgo.exception;

public class HttpException extends Exception {

    public HttpException(int code, String message) {
        super("HTTP " + code + " " + message);
    }
}
