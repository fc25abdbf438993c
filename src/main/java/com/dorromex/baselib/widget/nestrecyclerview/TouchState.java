/*
 * Records whether touches go to the parent list, the child, or neither yet.
 */
package com.dorromex.baselib.widget.nestrecyclerview;

public enum TouchState {
    PARENT, CHILD, DEF
}
