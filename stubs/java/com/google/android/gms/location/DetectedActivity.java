package com.google.android.gms.location;

/**
 * Stand-in for Play services' detected activity (DetectedActivityComparator): the activity's type
 * and the confidence in it, under the obfuscated names the comparator calls.
 */
public final class DetectedActivity {
	private final int type;
	private final int confidence;

	public DetectedActivity(int type, int confidence) {
		this.type = type;
		this.confidence = confidence;
	}

	/** getType */
	public int a() {
		return type;
	}

	/** getConfidence */
	public int b() {
		return confidence;
	}
}
