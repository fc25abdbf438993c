package com.fennovel.xsbrowser.widget.overview.helpers;

/**
 * Handed along when a card is bound to its place in the stack; the stack view passes none.
 */
public interface TaskCallbacks {
}
