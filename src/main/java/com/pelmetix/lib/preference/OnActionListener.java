/*
 * A callback receiving the action id of the pressed button.
 */
package com.pelmetix.lib.preference;

/**
 * Told which action of a MultiActionPreference was pressed.
 */
public interface OnActionListener {
    void onActionSelected(int action);
}
