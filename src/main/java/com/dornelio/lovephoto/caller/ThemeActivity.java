/*
 * Shows a grid of call-screen themes and saves the tapped position as the theme choice. onCreate
 * loads the fonts, sets the header, loads the ads and starts GetThemesTask. That task decodes the
 * receive and end button images for themes 1 to total_theme in the background. It then posts
 * message 0 to data_handler, which attaches the adapter on the main thread and hides the progress
 * dialog. A tap stores the position under "THEME_NO" and leaves through the interstitial, or
 * finishes directly if no ad is ready.
 */
package com.dornelio.lovephoto.caller;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dornelio.lovephoto.caller.adapter.ThemesAdapter;
import com.dornelio.lovephoto.caller.classes.ThemesClass;

import java.util.ArrayList;

public class ThemeActivity extends Activity{
	
	GridView gridview  ;
	ArrayList<ThemesClass> array_themes = new ArrayList<ThemesClass>();
	ThemesAdapter themes_adapter;
	ThemesClass themes_data;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	GetThemesTask get_themes_task;
	
	private CustomProgressDialog mCustomProgressDialog;
	
	
	AdView admob_banner_view;
	AdRequest banner_adRequest;
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;
	
	/**
	 * Static and set in onCreate, so other classes can use these typefaces once this screen has
	 * been created.
	 */
	public static Typeface aller_font_type, roboto_font_type;
	
	TextView txt_app_header;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_theme);	
		
		roboto_font_type = Typeface.createFromAsset(this.getAssets(), LittlePrincessHelper.roboto_font_path);
		aller_font_type = Typeface.createFromAsset(this.getAssets(), LittlePrincessHelper.aller_font_path);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		setupActionbar() ;
		LoadAd();
		
		mCustomProgressDialog = new CustomProgressDialog(ThemeActivity.this);
		
		gridview = (GridView)findViewById(R.id.gridview);
		
		get_themes_task = new GetThemesTask();
		get_themes_task.execute() ;
		
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
									
				// The grid position is zero-based while the items' theme_no starts at 1, so
				// tapping the first cell stores 0 for the theme whose theme_no is 1.
				int theme_no = position ;
				Preferences_Value.setThemeNo("THEME_NO", theme_no, ThemeActivity.this);

				themes_adapter.notifyDataSetChanged() ;
				
				// Choosing a theme also leaves the screen, the same way the back button does.
				BackPressedAd() ;		
				
			}
			

		});
	}
	
	private void setupActionbar(){

		txt_app_header = (TextView)findViewById(R.id.themes_txt_header);
		txt_app_header.setTypeface(aller_font_type);
		txt_app_header.setText("Choose Theme");	
	}
	
	private void LoadAd() {
		admob_banner_view = (AdView) findViewById(R.id.banner_ad);

		// Admob banner adRequest Builder
		banner_adRequest = new AdRequest.Builder()
				.build();

		admob_banner_view.loadAd(banner_adRequest);

		// admob interstitial ad
		admob_interstitial = new InterstitialAd(this) ;
		admob_interstitial.setAdUnitId(LittlePrincessHelper.admob_interstial_ad_unit);
		// Set an AdListener.
		admob_interstitial.setAdListener(new AdListener(){

			@Override
			public void onAdLoaded() {

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

			}

			// Finishing on close means the screen only leaves after the user dismisses the ad.
			@Override
			public void onAdClosed() {
				super.onAdClosed();

				BackScreen();
			}
		});

		AdRequest interstitial_adRequest = new AdRequest.Builder()
				.build();
		admob_interstitial.loadAd(interstitial_adRequest);

	}
	
	/**
	 * Creates the dialog again if it is missing, so the task's onPreExecute can always show it.
	 */
	public void showProgressBar() {
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.show("");
		} else {
			mCustomProgressDialog = new CustomProgressDialog(ThemeActivity.this);
			mCustomProgressDialog.show("");
		}
	}

	public void dismissProgressBar() {
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.dismiss("");
		}

	}
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch the
	 * grid. Message 0 attaches the adapter only when the list has items; 99 only hides the dialog.
	 */
	private Handler data_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				if (array_themes.size() > 0) {
					
					themes_adapter = new ThemesAdapter(ThemeActivity.this, R.layout.theme_grid_raw, array_themes);
					gridview.setAdapter(themes_adapter);

				}
				
				
				
				dismissProgressBar();
				
				break;

			case 99:

				dismissProgressBar();
				break;
			}
		}
	};
	
	
	
	public class GetThemesTask extends AsyncTask<String, Void, String> {
		

		@Override
		protected void onPreExecute() {
			showProgressBar();
		}

		@Override
		public String doInBackground(String... params) {

			try {
				// Clearing first keeps a rerun of the task from adding every theme twice.
				array_themes.clear();

				// Stays null, so each item's theme_bg is null and only the two button images are
				// filled.
				Bitmap theme_bitmap = null;
				
				for (int index = 1; index <= LittlePrincessHelper.total_theme; index++) {
					// Resource names are a prefix plus the index, such as the receive prefix
					// followed by 3 for the third theme; getIdentifier returns 0 when no drawable
					// has that name.
					String receive_name = LittlePrincessHelper.theme_receive_img_prefix + index;
					//name , dir, pkg
					int receive_thumb_res_id = getResources().getIdentifier(receive_name, "drawable", getPackageName());
					
					Bitmap theme_receive_bitmap = BitmapFactory.decodeResource(getResources(), receive_thumb_res_id);
					
					String end_name = LittlePrincessHelper.theme_end_img_prefix + index;
					//name , dir, pkg
					int end_thumb_res_id = getResources().getIdentifier(end_name, "drawable", getPackageName());
					
					Bitmap theme_end_bitmap = BitmapFactory.decodeResource(getResources(), end_thumb_res_id);
			
					themes_data = new ThemesClass();

					themes_data.theme_no = index;
					themes_data.theme_bg = theme_bitmap;
					themes_data.theme_receive_button = theme_receive_bitmap;
					themes_data.theme_end_button = theme_end_bitmap;
	
					array_themes.add(themes_data);
				}

				// The list is filled off the main thread and handed over by message, because only
				// the main thread may set the grid's adapter.
				data_handler.sendMessage(data_handler.obtainMessage(0));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			
			// Runs on the main thread even when an exception skipped the message, so the progress
			// dialog still closes.
			dismissProgressBar();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		BackPressedAd() ;
		
	}
	
	private void BackPressedAd(){
		if(admob_interstitial!=null){
			
			if (admob_interstitial.isLoaded()) {
				admob_interstitial.show();
			} else {
				BackScreen();
			}

			} else{
				BackScreen();
			}
	}
	
	protected void BackScreen() {
		finish();
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}

}
