/*
 * Supplies the CardHolder whose lifecycle callbacks and view a caller drives.
 */
package app.card.lifecycle;

public interface CardHolderProvider {
    CardHolder getHolder();
}
