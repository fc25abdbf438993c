/*
 * Limits an int to the range min to max; for example, clamp(12, 0, 10) returns 10.
 */
package app.ui.scroll;

public class ClampUtil {

    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

}
