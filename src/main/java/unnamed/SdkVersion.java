/*
 * Boolean flags that compare the running API level with named platform releases. They are all
 * computed once when the class initializes and are fixed for the process. Each release gets
 * at-least, exactly and at-most flags. Several flags use the same expression under two or three
 * names, such as atLeastSdk9, atLeastSdk9Copy and atLeastSdk9Alt, so they always agree. API level
 * 20 has no flag of its own.
 */
package unnamed;

import android.os.Build;

/**
 * Constants for various SDK levels
 */
public final class SdkVersion
{
	/**
	 * The device's Build.VERSION.SDK_INT, for example 19 on a KitKat device; every flag below
	 * derives from this one value.
	 */
	public static final int sdkVersion = Build.VERSION.SDK_INT;
	
	public static final boolean atLeastSdk7;
	
	/**
	 * exactlySdk7 and exactlySdk7Copy are equal by construction, as are the other Copy pairs.
	 */
	public static final boolean exactlySdk7;
	
	public static final boolean exactlySdk7Copy;
	
	public static final boolean atLeastSdk7Copy;
	
	/**
	 * Inclusive, so atMostSdk7 is true on level 7 and on every older level.
	 */
	public static final boolean atMostSdk7;
	
	public static final boolean atLeastSdk8;
	
	public static final boolean exactlySdk8;
	
	public static final boolean exactlySdk8Copy;
	
	public static final boolean atLeastSdk8Copy;
	
	public static final boolean atMostSdk8;
	
	public static final boolean atLeastSdk9;
	
	/**
	 * True on level 9 or 10 only, the two GINGERBREAD releases.
	 */
	public static final boolean sdk9Or10;
	
	public static final boolean sdk9Or10Copy;
	
	public static final boolean atLeastSdk9Copy;
	
	/**
	 * Inclusive bound of level 10, so it always equals !atLeastSdk11.
	 */
	public static final boolean atMostSdk10;
	
	public static final boolean atLeastSdk11;
	
	public static final boolean exactlySdk11;
	
	public static final boolean exactlySdk12;
	
	public static final boolean exactlySdk13;
	
	public static final boolean exactlySdk11Copy;
	
	public static final boolean atLeastSdk11Copy;
	
	public static final boolean atMostSdk11;
	
	public static final boolean exactlySdk12Copy;
	
	public static final boolean atLeastSdk12;
	
	public static final boolean atMostSdk12;
	
	public static final boolean exactlySdk13Copy;
	
	public static final boolean atLeastSdk13;
	
	public static final boolean atMostSdk13;
	
	public static final boolean atLeastSdk14;
	
	public static final boolean exactlySdk14;
	
	public static final boolean exactlySdk15;
	
	/**
	 * True only on levels 14 and 15, the same as atLeastSdk14 && atMostSdk15.
	 */
	public static final boolean sdk14Or15;
	
	public static final boolean atLeastSdk14Copy;
	
	public static final boolean atMostSdk15;
	
	public static final boolean atLeastSdk16;
	
	public static final boolean exactlySdk16;
	
	public static final boolean exactlySdk16Copy;
	
	public static final boolean atLeastSdk16Copy;
	
	public static final boolean atMostSdk16;
	
	public static final boolean atLeastSdk17;
	
	public static final boolean exactlySdk17;
	
	public static final boolean exactlySdk17Copy;
	
	public static final boolean atLeastSdk17Copy;
	
	public static final boolean atMostSdk17;
	
	public static final boolean atLeastSdk18;
	
	public static final boolean exactlySdk18;
	
	public static final boolean exactlySdk18Copy;
	
	public static final boolean atLeastSdk18Copy;
	
	public static final boolean atMostSdk18;
	
	public static final boolean atLeastSdk19;
	
	public static final boolean exactlySdk19;
	
	public static final boolean exactlySdk19Copy;
	
	public static final boolean atLeastSdk19Copy;
	
	/**
	 * True through level 19. On level 20 it is false while atLeastSdk21 is also false, because
	 * level 20 lies between KITKAT and LOLLIPOP.
	 */
	public static final boolean atMostSdk19;
	
	public static final boolean atLeastSdk21;
	
	public static final boolean exactlySdk21;
	
	public static final boolean exactlySdk21Copy;
	
	public static final boolean atLeastSdk21Copy;
	
	public static final boolean atMostSdk21;
    
    public static final boolean atLeastSdk22;

    public static final boolean exactlySdk22;

    public static final boolean exactlySdk22Copy;

    public static final boolean atLeastSdk22Copy;

    public static final boolean atMostSdk22;

    public static final boolean atLeastSdk9Alt;

	public static final boolean atLeastSdk10;
	
	public static final boolean atLeastSdk11Alt;

	public static final boolean atLeastSdk12Alt;

	public static final boolean atLeastSdk13Alt;

	public static final boolean atLeastSdk14Alt;

	public static final boolean atLeastSdk15;

	public static final boolean atLeastSdk16Alt;

	public static final boolean atLeastSdk17Alt;

	public static final boolean atLeastSdk18Alt;

	public static final boolean atLeastSdk19Alt;

	public static final boolean atLeastSdk21Alt;

    public static final boolean atLeastSdk22Alt;

    /**
     * The VERSION_CODES fields are compile-time constants, so their values are inlined and the
     * comparisons work on devices older than the release that named them.
     */
    static
	{
		// ECLAIR_MR1 is level 7. Example on level 8: atLeastSdk7 is true, while exactlySdk7 and
		// atMostSdk7 are false.
		atLeastSdk7 = sdkVersion >= Build.VERSION_CODES.ECLAIR_MR1;
		exactlySdk7 = sdkVersion == Build.VERSION_CODES.ECLAIR_MR1;
		exactlySdk7Copy = sdkVersion == Build.VERSION_CODES.ECLAIR_MR1;
		atLeastSdk7Copy = sdkVersion >= Build.VERSION_CODES.ECLAIR_MR1;
		atMostSdk7 = sdkVersion <= Build.VERSION_CODES.ECLAIR_MR1;
		
		atLeastSdk8 = sdkVersion >= Build.VERSION_CODES.FROYO;
		exactlySdk8 = sdkVersion == Build.VERSION_CODES.FROYO;
		exactlySdk8Copy = sdkVersion == Build.VERSION_CODES.FROYO;
		atLeastSdk8Copy = sdkVersion >= Build.VERSION_CODES.FROYO;
		atMostSdk8 = sdkVersion <= Build.VERSION_CODES.FROYO;
		
		atLeastSdk9 = sdkVersion >= Build.VERSION_CODES.GINGERBREAD;
		
		// Two equality tests instead of a range, which is the same as a level from 9 to 10
		// inclusive.
		sdk9Or10 = ( sdkVersion == Build.VERSION_CODES.GINGERBREAD )
		           || ( sdkVersion == Build.VERSION_CODES.GINGERBREAD_MR1 );
		sdk9Or10Copy = ( sdkVersion == Build.VERSION_CODES.GINGERBREAD )
		               || ( sdkVersion == Build.VERSION_CODES.GINGERBREAD_MR1 );
		atLeastSdk9Copy = sdkVersion >= Build.VERSION_CODES.GINGERBREAD;
		// Uses GINGERBREAD_MR1, level 10, so atMostSdk10 is true on levels 9 and 10 although there
		// is no atMostSdk9 flag.
		atMostSdk10 = sdkVersion <= Build.VERSION_CODES.GINGERBREAD_MR1;
		
		// The HONEYCOMB releases are levels 11 to 13. On level 12, atLeastSdk11, exactlySdk12 and
		// atMostSdk12 are true and atMostSdk11 is false.
		atLeastSdk11 = sdkVersion >= Build.VERSION_CODES.HONEYCOMB;
		exactlySdk11 = sdkVersion == Build.VERSION_CODES.HONEYCOMB;
		exactlySdk12 = sdkVersion == Build.VERSION_CODES.HONEYCOMB_MR1;
		exactlySdk13 = sdkVersion == Build.VERSION_CODES.HONEYCOMB_MR2;
		exactlySdk11Copy = sdkVersion == Build.VERSION_CODES.HONEYCOMB;
		// Same comparison as atLeastSdk11 above.
		atLeastSdk11Copy = sdkVersion >= Build.VERSION_CODES.HONEYCOMB;
		atMostSdk11 = sdkVersion <= Build.VERSION_CODES.HONEYCOMB;
		
		exactlySdk12Copy = sdkVersion == Build.VERSION_CODES.HONEYCOMB_MR1;
		atLeastSdk12 = sdkVersion >= Build.VERSION_CODES.HONEYCOMB_MR1;
		atMostSdk12 = sdkVersion <= Build.VERSION_CODES.HONEYCOMB_MR1;
		
		exactlySdk13Copy = sdkVersion == Build.VERSION_CODES.HONEYCOMB_MR2;
		atLeastSdk13 = sdkVersion >= Build.VERSION_CODES.HONEYCOMB_MR2;
		atMostSdk13 = sdkVersion <= Build.VERSION_CODES.HONEYCOMB_MR2;
		
		// Levels 14 and 15 share one block: exactlySdk14 and exactlySdk15 split it, and there is
		// no atMostSdk14.
		atLeastSdk14 = sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
		exactlySdk14 = sdkVersion == Build.VERSION_CODES.ICE_CREAM_SANDWICH;
		exactlySdk15 = sdkVersion == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
		sdk14Or15 = ( sdkVersion == Build.VERSION_CODES.ICE_CREAM_SANDWICH )
		            || ( sdkVersion == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 );
		atLeastSdk14Copy = sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
		atMostSdk15 = sdkVersion <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
		
		// Levels 16 to 22 each repeat one pattern: at-least, two exact, a second at-least and an
		// at-most flag.
		atLeastSdk16 = sdkVersion >= Build.VERSION_CODES.JELLY_BEAN;
		exactlySdk16 = sdkVersion == Build.VERSION_CODES.JELLY_BEAN;
		exactlySdk16Copy = sdkVersion == Build.VERSION_CODES.JELLY_BEAN;
		atLeastSdk16Copy = sdkVersion >= Build.VERSION_CODES.JELLY_BEAN;
		atMostSdk16 = sdkVersion <= Build.VERSION_CODES.JELLY_BEAN;
		
		atLeastSdk17 = sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1;
		exactlySdk17 = sdkVersion == Build.VERSION_CODES.JELLY_BEAN_MR1;
		exactlySdk17Copy = sdkVersion == Build.VERSION_CODES.JELLY_BEAN_MR1;
		atLeastSdk17Copy = sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1;
		atMostSdk17 = sdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR1;
		
		atLeastSdk18 = sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2;
		exactlySdk18 = sdkVersion == Build.VERSION_CODES.JELLY_BEAN_MR2;
		exactlySdk18Copy = sdkVersion == Build.VERSION_CODES.JELLY_BEAN_MR2;
		atLeastSdk18Copy = sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2;
		atMostSdk18 = sdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2;
		
		atLeastSdk19 = sdkVersion >= Build.VERSION_CODES.KITKAT;
		exactlySdk19 = sdkVersion == Build.VERSION_CODES.KITKAT;
		exactlySdk19Copy = sdkVersion == Build.VERSION_CODES.KITKAT;
		atLeastSdk19Copy = sdkVersion >= Build.VERSION_CODES.KITKAT;
		atMostSdk19 = sdkVersion <= Build.VERSION_CODES.KITKAT;
		
		// LOLLIPOP is level 21. On level 22, atLeastSdk21 is true and both exactlySdk21 and
		// atMostSdk21 are false.
		atLeastSdk21 = sdkVersion >= Build.VERSION_CODES.LOLLIPOP;
		exactlySdk21 = sdkVersion == Build.VERSION_CODES.LOLLIPOP;
		exactlySdk21Copy = sdkVersion == Build.VERSION_CODES.LOLLIPOP;
		atLeastSdk21Copy = sdkVersion >= Build.VERSION_CODES.LOLLIPOP;
		atMostSdk21 = sdkVersion <= Build.VERSION_CODES.LOLLIPOP;
		
        // LOLLIPOP_MR1 is level 22, the highest level tested. On any newer device every at-least
        // flag is true and every exact, either-of-two and at-most flag is false.
        atLeastSdk22 = sdkVersion >= Build.VERSION_CODES.LOLLIPOP_MR1;
        exactlySdk22 = sdkVersion == Build.VERSION_CODES.LOLLIPOP_MR1;
        exactlySdk22Copy = sdkVersion == Build.VERSION_CODES.LOLLIPOP_MR1;
        atLeastSdk22Copy = sdkVersion >= Build.VERSION_CODES.LOLLIPOP_MR1;
        atMostSdk22 = sdkVersion <= Build.VERSION_CODES.LOLLIPOP_MR1;
        
        // The Alt group repeats the at-least tests for each level from 9 to 22 except 20. It adds
        // levels 10 and 15, which have no other at-least flag.
        atLeastSdk9Alt = sdkVersion >= Build.VERSION_CODES.GINGERBREAD;

		atLeastSdk10 = sdkVersion >= Build.VERSION_CODES.GINGERBREAD_MR1;
		
		atLeastSdk11Alt = sdkVersion >= Build.VERSION_CODES.HONEYCOMB;

		atLeastSdk12Alt = sdkVersion >= Build.VERSION_CODES.HONEYCOMB_MR1;

		atLeastSdk13Alt = sdkVersion >= Build.VERSION_CODES.HONEYCOMB_MR2;

		atLeastSdk14Alt = sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

		atLeastSdk15 = sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;

		atLeastSdk16Alt = sdkVersion >= Build.VERSION_CODES.JELLY_BEAN;

		atLeastSdk17Alt = sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1;

		atLeastSdk18Alt = sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2;

		atLeastSdk19Alt = sdkVersion >= Build.VERSION_CODES.KITKAT;

		atLeastSdk21Alt = sdkVersion >= Build.VERSION_CODES.LOLLIPOP;

        atLeastSdk22Alt = sdkVersion >= Build.VERSION_CODES.LOLLIPOP_MR1;
	}
}
