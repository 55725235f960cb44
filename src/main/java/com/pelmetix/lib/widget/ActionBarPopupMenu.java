/*
 * Declares an empty final class with no members, which cannot be subclassed.
 */
package com.pelmetix.lib.widget;

public final class ActionBarPopupMenu {

}
