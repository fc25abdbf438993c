/*
 * Holds one mutable text value, exposed by a field and a getter.
 */
package model;

public class StringBox {
    public String text;

    public StringBox(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
