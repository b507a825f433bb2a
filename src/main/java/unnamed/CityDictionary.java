/*
 * Supplies PinyinConverter with fixed readings for city names whose characters are usually read
 * another way. The map is filled once in the constructor, and getInstance creates the single
 * instance on its first call.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * City names among the bundled cities whose characters are read otherwise than usual, such as
 * 长沙 (chang sha, not zhang sha) or 厦门 (xia men, not sha men).
 */
public final class CityDictionary implements PinyinConverter.Dict {

    private static CityDictionary instance;

    /**
     * Key is a two-character name; value holds one syllable per character.
     */
    private final Map<String, String[]> words = new HashMap<>();

    private CityDictionary() {
        words.put("重庆", new String[]{"chong", "qing"});
        words.put("长春", new String[]{"chang", "chun"});
        words.put("长沙", new String[]{"chang", "sha"});
        words.put("长治", new String[]{"chang", "zhi"});
        words.put("蚌埠", new String[]{"beng", "bu"});
        words.put("六安", new String[]{"lu", "an"});
        words.put("厦门", new String[]{"xia", "men"});
        words.put("成都", new String[]{"cheng", "du"});
        words.put("昌都", new String[]{"chang", "du"});
        words.put("那曲", new String[]{"na", "qu"});
    }

    /**
     * synchronized so two threads making the first call at once still share one instance.
     */
    public static synchronized CityDictionary getInstance(Context context) {
        if (instance == null) {
            instance = new CityDictionary();
        }
        return instance;
    }

    @Override
    public Map<String, String[]> words() {
        // The same map instance is returned on every call, not a copy.
        return words;
    }
}
