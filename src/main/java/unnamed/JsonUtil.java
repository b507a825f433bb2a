/*
 * Converts between JSON and Java objects with one shared Gson instance. Extra helpers parse a JSON
 * array element by element and read a text asset into a single string. The shared instance is
 * created the first time GsonHolder is touched, which happens on the first getGson call, so class
 * loading supplies the lazy one-time setup.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：Json <---> Object
 */
public class JsonUtil {

    //静态内部类持有的单例
    static class GsonHolder {
        /**
         * Class initialization of the holder runs once and is serialized by the JVM, so no lock is
         * needed.
         */
        private static Gson gson = new Gson();

        private GsonHolder() {
        }
    }

    private static Gson getGson() {
        return GsonHolder.gson;
    }

    public static <T> T fromJson(String s, Class<T> tClass) {
        return getGson().fromJson(s, tClass);
    }

    public static String toJson(Object obj) {
        return getGson().toJson(obj);
    }

    @SuppressWarnings("unchecked")
    public static HashMap<String, Object> fromJsonMap(String jsonString) {
        // 由于Java的编译时的类型擦拭的原因，这里需要一个明确的类型，如果使用泛型的话
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        // In this untyped form, JSON numbers come back as Double values and nested objects as
        // maps.
        return getGson().fromJson(jsonString, type);
    }


    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        // Returns an empty or partly filled list rather than throwing. If the text is not an
        // array, or an element fails to convert, the exception is printed and the elements
        // converted so far are kept: [a, b, bad, c] yields the first two.
        List<T> mList = new ArrayList<T>();
        try {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonArray Jarray = parser.parse(json).getAsJsonArray();
            for (JsonElement obj : Jarray) {
                T cse = gson.fromJson(obj, cls);
                mList.add(cse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mList;
    }


    /**
     * 从assets中读取文本文件中的内容
     */
    public static String readAsset(String fileName, Context context) {
        // Lines are appended without their line breaks, so a multi-line file comes back joined
        // into one line. On a read error the text read so far is returned.
        StringBuilder sb = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line = null;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the outer reader also closes the asset stream it wraps.
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }


}
