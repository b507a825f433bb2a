// Stand-in for the OkGo HTTP library: request parameters, text values and files.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {

    private final Map<String, List<String>> values = new LinkedHashMap<>();
    private final Map<String, List<File>> files = new LinkedHashMap<>();

    public HttpParams() {
    }

    public HttpParams(String key, String value) {
        put(key, value);
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            // A repeated key keeps every value here, whereas OkGo's put replaces the earlier
            // values by default.
            add(values, key, value);
        }
    }

    public void put(String key, File file) {
        if (key != null && file != null) {
            add(files, key, file);
        }
    }

    public void put(HttpParams other) {
        for (Map.Entry<String, List<String>> entry : other.values.entrySet()) {
            for (String value : entry.getValue()) {
                add(values, entry.getKey(), value);
            }
        }
        for (Map.Entry<String, List<File>> entry : other.files.entrySet()) {
            for (File file : entry.getValue()) {
                add(files, entry.getKey(), file);
            }
        }
    }

    public Map<String, List<String>> values() {
        return values;
    }

    public Map<String, List<File>> files() {
        return files;
    }

    private static <V> void add(Map<String, List<V>> map, String key, V value) {
        List<V> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        list.add(value);
    }
}
