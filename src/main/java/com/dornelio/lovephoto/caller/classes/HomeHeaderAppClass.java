/*
 * Holds an app's name, package name and icon URL, all empty by default.
 */
package com.dornelio.lovephoto.caller.classes;

public class HomeHeaderAppClass {
	public String app_name = "";
	public String app_pakage_name = "";
	public String app_icon_url = "";
}
