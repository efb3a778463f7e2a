/*
 * Integer codes 0, 1 and 2 for the GET, POST and PUT methods.
 */
package com.dornelio.lovephoto.caller;

public class Urls {
	
	public static final int GET = 0 ;
	public static final int POST = 1 ;
	public static final int PUT = 2 ;
	
}
