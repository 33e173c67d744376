/*
 * Returns uniform random ints in inclusive ranges.
 */
package jp.caldelix.concatmemory.utils;

public class RandomUtility {

    /** 0から指定数までの乱数を取得 */
    public static int getRandomNumberFrom0(int num) {

        // For num 3: 0 to 3.
        return (int)(Math.random() * (num + 1));
    }

    /** 1から指定数までの乱数を取得 */
    public static int getRandomNumberFrom1(int num) {

        // For num 3: 1 to 3.
        return (int)(Math.random() * num + 1);
    }
}
