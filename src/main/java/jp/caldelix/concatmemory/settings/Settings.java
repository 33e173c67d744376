/*
 * Global sound, effect and vibration switches, all off until something assigns them.
 */
package jp.caldelix.concatmemory.settings;

public class Settings {

    /** プリファレンス設定用Bean */
    public static boolean isEnableSound = false;
    public static boolean isEnableEffect = false;
    public static boolean isEnableVibrate = false;
}
