package com.dornelio.lovephoto.caller;

/**
 * Utility functions.
 * Common code.
 *
 */
public class Util {
    /**
     * Static app-wide flag that starts as true.
     */
    public static boolean speakerOff = true;
	
}
