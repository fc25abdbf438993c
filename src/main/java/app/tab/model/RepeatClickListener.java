/*
 * Declares no methods, so it serves only as a marker type.
 */
package app.tab.model;

public interface RepeatClickListener {
}
