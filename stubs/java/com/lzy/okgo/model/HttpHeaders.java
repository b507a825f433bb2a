// Stand-in for the OkGo HTTP library: request headers.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {

    private final Map<String, String> headers = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    public HttpHeaders(String key, String value) {
        put(key, value);
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }

    public void put(HttpHeaders other) {
        // A null argument throws here, whereas OkGo's put ignores it.
        headers.putAll(other.headers);
    }

    public Map<String, String> asMap() {
        return headers;
    }
}
