/*
 * Fills a grid of call-screen themes, each cell showing its receive and end button bitmaps. On
 * every cell bind it reads the stored theme number from Preferences_Value under "THEME_NO" and
 * shows the selected marker only where it equals the cell's list position, not
 * ThemesClass.theme_no. Cells are recycled through the ViewHolder tag.
 */
package com.dornelio.lovephoto.caller.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dornelio.lovephoto.caller.Preferences_Value;
import com.dornelio.lovephoto.caller.R;
import com.dornelio.lovephoto.caller.classes.ThemesClass;

import java.util.ArrayList;

public class ThemesAdapter extends BaseAdapter {
	public LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Replaced by the constructor argument, so the adapter reads the caller's list directly.
	 */
	ArrayList<ThemesClass> array_class = new ArrayList<ThemesClass>();
	ThemesClass class_data;
	int selected_theme_position;

	Bitmap bmp_theme_bg, bmp_button_receive, bmp_button_end;

	SharedPreferences share;

	public ThemesAdapter(Context context, int textViewResourceId,
			ArrayList<ThemesClass> array_class) {
		mContext = context;
		this.array_class = array_class;
		share = PreferenceManager.getDefaultSharedPreferences(mContext);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return array_class.size();
	}

	@Override
	public ThemesClass getItem(int position) {
		return array_class.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated and looked up only for new cells; recycled ones reuse the holder stored in
			// the tag.
			convertView = mInflater.inflate(R.layout.theme_grid_raw, null);
			holder.rel_main_layout = (RelativeLayout) convertView
					.findViewById(R.id.themes_row_main_layout);
			holder.img_btn_receive = (ImageView) convertView
					.findViewById(R.id.themes_row_img_receive);
			holder.img_btn_end = (ImageView) convertView
					.findViewById(R.id.themes_row_img_end);
			holder.img_selected = (ImageView) convertView
					.findViewById(R.id.themes_row_img_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any exception is printed and the recycled cell keeps whatever images and marker it last
		// showed.
		try {

			class_data = getItem(position);
			bmp_theme_bg = class_data.theme_bg;
			bmp_button_receive = class_data.theme_receive_button;
			bmp_button_end = class_data.theme_end_button;

			holder.img_btn_receive.setImageBitmap(bmp_button_receive);
			holder.img_btn_end.setImageBitmap(bmp_button_end);

			// Read afresh for each cell, so after the stored number changes, a
			// notifyDataSetChanged call moves the marker.
			selected_theme_position = Preferences_Value.getThemeNo("THEME_NO",
					mContext);
			if (selected_theme_position == position) {
				holder.img_selected.setVisibility(View.VISIBLE);
			} else {
				holder.img_selected.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public class ViewHolder {
		ImageView img_btn_receive, img_btn_end, img_selected;
		RelativeLayout rel_main_layout;
	}
}
