/*
 * Converts text to pinyin by walking it left to right: at each position the longest dictionary
 * word starting there gives its readings, otherwise one character goes through pinyin4j. A Config
 * collects dictionaries and init swaps it in as a whole, so one toPinyin call reads one set. The
 * shared FORMAT is set once in the static block before any conversion.
 */
package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 汉字转拼音: each Chinese character becomes its most common reading (lower case, no tone), other
 * characters stay as they are. Words of the dictionaries given to init take their own readings, so
 * that "重庆" gives "chongqing" where the characters alone would give "zhongqing".
 */
public final class PinyinConverter {

    /** Words whose characters are read otherwise than usual, with the reading of each character. */
    public interface Dict {
        /**
         * The key is the word and the value holds one reading per syllable; the readings are added
         * as given, while the position moves by the key's length.
         */
        Map<String, String[]> words();
    }

    public static final class Config {
        /**
         * Searched in the order added; on a tie in word length the first one found wins, since
         * only a strictly longer key replaces it.
         */
        private final List<Dict> dicts = new ArrayList<>();

        public Config with(Dict dict) {
            dicts.add(dict);
            return this;
        }
    }

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
    /**
     * volatile, so a Config set by init on one thread is seen by toPinyin on others.
     */
    private static volatile Config config = new Config();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // ü is written as v.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinConverter() {
    }

    public static Config newConfig() {
        return new Config();
    }

    /**
     * Replaces the whole configuration; the default Config has no dictionaries, so each character
     * is then converted alone.
     */
    public static void init(Config newConfig) {
        config = newConfig;
    }

    /**
     * The pinyin of text, one syllable (or other character) after another, with separator between
     * them; e.g. ("长沙市", " ") gives "chang sha shi" once a dictionary reads 长沙 as chang sha.
     */
    public static String toPinyin(String text, String separator) {
        List<String> syllables = new ArrayList<>();
        int i = 0;
        // Each pass consumes one dictionary word or one character, so i always grows and the loop
        // ends; an empty key never matches, as its length is not greater than 0, and empty text
        // gives an empty result.
        while (i < text.length()) {
            String[] readings = null;
            int length = 0;
            // Every entry of every dictionary is checked at every position, so the cost grows with
            // text length times dictionary size.
            for (Dict dict : config.dicts) {
                for (Map.Entry<String, String[]> word : dict.words().entrySet()) {
                    // With keys 长沙 and 长沙市 both present, text 长沙市 takes the three-character key,
                    // because only a strictly longer key replaces the current match.
                    if (word.getKey().length() > length && text.startsWith(word.getKey(), i)) {
                        readings = word.getValue();
                        length = word.getKey().length();
                    }
                }
            }
            // No word starts here, so the single character is converted.
            if (readings == null) {
                readings = new String[]{pinyinOf(text.charAt(i))};
                length = 1;
            }
            for (String reading : readings) {
                syllables.add(reading);
            }
            i += length;
        }
        StringBuilder pinyin = new StringBuilder();
        for (int j = 0; j < syllables.size(); j++) {
            // The separator goes only between syllables, never before the first; each reading of a
            // dictionary word counts as its own syllable.
            pinyin.append(j == 0 ? "" : separator).append(syllables.get(j));
        }
        return pinyin.toString();
    }

    private static String pinyinOf(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0) {
                // For a character with several readings, the first that pinyin4j lists is taken.
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The format above is a valid combination.
        }
        // Reached when pinyin4j returns null or an empty array, and after the caught format
        // exception.
        return String.valueOf(c);
    }
}
