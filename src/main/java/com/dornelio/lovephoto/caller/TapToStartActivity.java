/*
 * Holds AdData records of app name, package name, description and icon strings, each defaulting to
 * an empty string. Two static lists, one general and one for exit, are shared by all code in the
 * process through the static getters and setters.
 */
package com.dornelio.lovephoto.caller;

import java.util.ArrayList;

public class TapToStartActivity {
	
	 public static class AdData {
		 /**
		  * The setters replace the list reference, so a list fetched earlier through a getter
		  * keeps pointing at the old contents.
		  */
		 public static ArrayList<AdData> arrAdData = new ArrayList<AdData>();
		 public static ArrayList<AdData> arrAdDataExit = new ArrayList<TapToStartActivity.AdData>();
		
		String app_name = "";
		String package_name = "";
		String app_desc = "";
		String app_icon = "";
		
		public static ArrayList<AdData> getArrAdData() {
			return arrAdData;
		}
		public static void setArrAdData(ArrayList<AdData> arrAdData) {
			AdData.arrAdData = arrAdData;
		}
		public static ArrayList<AdData> getArrAdDataExit() {
			return arrAdDataExit;
		}
		public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
			AdData.arrAdDataExit = arrAdDataExit;
		}
		public String getApp_name() {
			return app_name;
		}
		public String getPackage_name() {
			return package_name;
		}
		public String getApp_desc() {
			return app_desc;
		}
		public String getApp_icon() {
			return app_icon;
		}
		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}
		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}
		public void setApp_desc(String app_desc) {
			this.app_desc = app_desc;
		}
		public void setApp_icon(String app_icon) {
			this.app_icon = app_icon;
		}
		 
	 }
}
