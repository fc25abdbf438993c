/*
 * Callback interface reporting one of three states, expanded, collapsed or idle, through a single
 * method.
 */
package com.dorromex.baselib.widget.nestrecyclerview;

public interface ChangeListener {
    enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    void onStateChanged(State state);
}
