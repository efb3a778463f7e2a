/*
 * Checks the theme picker with theme 3 stored. Creating the activity shows a progress dialog,
 * which must be closed once background loading has set the grid's adapter. The grid then holds 14
 * cells, and only cell 3 shows its selected mark. Clicking position 5 stores theme 5 and finishes
 * the activity.
 */
package com.dornelio.lovephoto.caller;

import static com.dornelio.lovephoto.caller.TestSupport.app;
import static com.dornelio.lovephoto.caller.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

	@Test
	public void gridShowsFourteenThemesMarksTheChosenAndStoresATap() throws Exception {
		Preferences_Value.setThemeNo("THEME_NO", 3, app());
		// Only create() runs here, so the progress dialog can be seen showing before start and
		// resume.
		ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class).create();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		ThemeActivity screen = controller.start().resume().visible().get();
		GridView grid = screen.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null);
		assertFalse(progress.isShowing());
		assertEquals(14, grid.getAdapter().getCount());
		for (int i = 0; i < 14; i++) {
			// A null convertView asks the adapter for a new cell, not a recycled one, so each
			// check reads that position's own mark.
			View cell = grid.getAdapter().getView(i, null, grid);
			assertEquals(i == 3 ? View.VISIBLE : View.GONE, cell.findViewById(R.id.themes_row_img_selected).getVisibility());
		}

		// The clicked view is null and the id is 0; only position 5 carries meaning.
		grid.performItemClick(null, 5, 0);
		assertEquals(5, Preferences_Value.getThemeNo("THEME_NO", app()));
		assertTrue(screen.isFinishing());
	}
}
