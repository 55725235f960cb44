/*
 * Integer codes that limit the display to only the date or only the time.
 */
package com.pelmetix.lib.preference;

/**
 * Display modes of DateTimePreference; any other value shows both date and time.
 */
final class DateTimeMode {
    static final int DATE = 1;
    static final int TIME = 2;
}
