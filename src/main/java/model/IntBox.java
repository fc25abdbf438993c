/*
 * Holds one mutable int; CODE_ALT is fixed at 1001 when the class initializes.
 */
package model;

public class IntBox {
    public int value;

    public static int CODE_BASE = 1000;

    public static int CODE_ALT = CODE_BASE + 1;

    public IntBox(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
