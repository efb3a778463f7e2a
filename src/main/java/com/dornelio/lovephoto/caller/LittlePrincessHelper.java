/*
 * Holds app-wide static settings on the Application subclass: font asset names, store and ad
 * identifiers, crop file names, the folder name and the theme drawable naming scheme.
 * IncomingcallActivity appends a one-based theme number to theme_receive_img_prefix and
 * theme_end_img_prefix to find its button drawables.
 */
package com.dornelio.lovephoto.caller;

import android.app.Application;

public class LittlePrincessHelper extends Application {

	public static String 	contact_name;
	public static String contact_no;
	public static String select_video_path;
	public static int 	currentMusicVolume,currentRingVolume;
	public static boolean openfromcontact;
	public static String roboto_font_path = "Roboto-Regular.ttf";
	public static String aller_font_path = "Aller_Rg.ttf";

	public static String admob_interstial_ad_unit = "ca-app-pub-0000000000000000/0000000000";

	public static String rate_url = "https://play.google.com/store/apps/details?id=";

	public static String more_url = "https://play.google.com/store/apps/developer?id=Example+Developer";

	public static String home_static_left_url = "http://apps.example/2016/ExampleDeveloper/LovePhotoCallerID/home_static_left.php";
	public static String home_static_right_url ="http://apps.example/2016/ExampleDeveloper/LovePhotoCallerID/home_static_right.php";

	public static String camera_cropphoto_name = "cameracropped.jpg";
	public static String galley_cropphoto_name = "gallerycropped.jpg";
	public static int total_theme = 14;
	public static String theme_bg_img_prefix = "theme_";
	public static String theme_receive_img_prefix = "theme_call_";
	public static String theme_end_img_prefix = "theme_end_";

	public static String photo_path = "";
	public static String Folder_Name = "LovePhotoCallerID";
}
