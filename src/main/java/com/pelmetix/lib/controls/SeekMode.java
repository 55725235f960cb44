/*
 * Integer codes for the two value scales of the seek bar.
 */
package com.pelmetix.lib.controls;

/**
 * Scales of SmartSeekBar.
 */
final class SeekMode {
    static final int LINEAR = 0;
    static final int POWER_OF_TWO = 1;
}
