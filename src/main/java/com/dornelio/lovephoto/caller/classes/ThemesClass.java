/*
 * Holds a theme number and its background, receive and end bitmaps, unset initially.
 */
package com.dornelio.lovephoto.caller.classes;

import android.graphics.Bitmap;

public class ThemesClass {

	public int theme_no = 0;
	public Bitmap theme_bg = null;
	public Bitmap theme_receive_button = null;
	public Bitmap theme_end_button = null;
}
