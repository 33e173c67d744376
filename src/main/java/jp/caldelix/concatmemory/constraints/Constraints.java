/*
 * Shared compile-time constants: timing values, card-count limits, the ranking size, and the
 * string keys used for passing values and for the preferences file.
 */
package jp.caldelix.concatmemory.constraints;

public class Constraints {

    public final static int DIRECTION_SECOND = 2;
    /**
     * The tutorial resets its time text to this value, shown as "5.000".
     */
    public final static int MAX_SECOND = 5;
    /** 『1』枚数記憶枚数制限 */
    public final static int MAX_NO_1 = 8;
    /** 『2』枚数記憶枚数制限 */
    public final static int MAX_NO_2 = 16;
    /** ランキングデータ保持最大件数 */
    public final static int MAX_RANKING = 20;

    /** 定数 キーワード */
    public final static String PARAM_KEY_ANSWERS = "answers";
    public final static String PARAM_KEY_COUNT = "count";
    public final static String PARAM_KEY_MODE = "mode";
    public static final String PARAM_KEY_DATETIME = "datetime";
    public static final String PARAM_KEY_YYYY = "yyyy";
    public static final String PARAM_KEY_MM = "mm";
    public static final String PARAM_KEY_DD = "dd";

    /** プリファレンス定数 */
    public static final String PREFERENCE_SETTINGS_NAME = "ConcatMemorySettings";
    public static final String PREF_KEY_SETTINGS_MUSIC = "music";
    public static final String PREF_KEY_SETTINGS_EFFECT = "effect";
    public static final String PREF_KEY_SETTINGS_VIBRATE = "vibrate";
}
