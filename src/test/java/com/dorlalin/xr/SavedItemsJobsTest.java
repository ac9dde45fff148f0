/*
 * Robolectric tests play the engine's callbacks on UIBinding with comma-joined resource strings,
 * then check two things: the rows the database helper stores and what the saved-item lists and
 * detail screens show. The setup method builds the main screen from MainScreenJobsTest and the
 * local service from AppStart, and writes a small PNG into the served cache folder. The helpers
 * then tap menu rows and buttons, call settle() to let the UI finish, and read the messages queued
 * for the engine with sent(). Because sent() drains that queue, each assertion on it sees only
 * what was sent since the previous call.
 */
package com.dorlalin.xr;

import static com.dorlalin.xr.MainScreenJobsTest.sent;
import static com.dorlalin.xr.MainScreenJobsTest.settle;
import static com.dorlalin.xr.MainScreenJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.activity.WebViewActivity;
import com.dorlalin.xr.java.helpers.XRDataBaseHelper;
import com.dorlalin.xr.java.historyfavorites.DBModel;
import com.dorlalin.xr.java.menu.MainScreen;
import com.dorlalin.xr.java.utils.Util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 7: scans recorded, favorites, coupons and brochures saved, their lists and the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class SavedItemsJobsTest {

	/**
	 * The main-screen activity that every helper searches for views; a new one is built before
	 * each test.
	 */
	private Activity front;
	/**
	 * The local service's base URL; content, marker and thumbnail URLs are built on it so
	 * downloads reach the served cache folder.
	 */
	private String base;

	@Before
	public void start() throws Exception {
		front = MainScreenJobsTest.mainScreen();
		base = AppStart.server.baseUrl();
		// A 7x5 thumbnail on the service's host.
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png",
				new File(front.getCacheDir(), "served/t.png"));
		// Drains the messages queued during start-up so the first sent() in a test returns only
		// that test's own messages.
		sent();
	}

	@After
	public void stop() {
		AppStart.stop();
	}

	/** The engine's seven fields: type, id, content url, title, description, marker image, thumbnail. */
	private String fields(String type, String id, String title, String thumb) {
		// Example: fields("Video", "7", "Trailer", "none") gives
		// "Video,7,<base>/v.mp4,Trailer,About Trailer,<base>/m.png,none"; the description is
		// "About " plus the title, which the list assertions read back.
		return type + "," + id + "," + base + "/v.mp4," + title + ",About " + title + "," + base + "/m.png," + thumb;
	}

	private void menu(int position) throws Exception {
		// Opens the slide menu, clicks the given row of its list, settles, and drains sent() so
		// messages caused by opening the menu don't leak into later assertions.
		press(R.id.btn_menu);
		((ListView) front.findViewById(R.id.list)).performItemClick(null, position, 0);
		settle();
		sent();
	}

	private void press(int id) throws Exception {
		// Finds the view by id anywhere in the front window's decor view and taps it.
		tap(front.getWindow().getDecorView(), id);
	}

	private ListView list() {
		return (ListView) front.findViewById(R.id.list_db);
	}

	private void select(int row) throws Exception {
		// The row is used both as the visible child index and as the adapter position.
		list().performItemClick(list().getChildAt(row), row, 0);
		settle();
	}

	private String screen() {
		// The screen's texts in view order, as a list's toString, e.g. "[History, Trailer, About
		// Trailer, <date>]".
		return AppStart.texts(front.getWindow().getDecorView()).toString();
	}

	/** The texts of the app's message box in front; taps its OK. */
	private String alert() throws Exception {
		Dialog alert = ShadowDialog.getLatestDialog();
		// The latest dialog must still be showing, so a dismissed dialog fails the test instead of
		// returning stale text.
		assertTrue(alert.isShowing());
		String texts = AppStart.texts(alert.getWindow().getDecorView()).toString();
		tap(alert.getWindow().getDecorView(), R.id.img_dialog_ok);
		return texts;
	}

	private static List<String> stored(int table) {
		new XRDataBaseHelper();
		List<String> rows = new ArrayList<String>();
		for (DBModel m : XRDataBaseHelper.getHistoryDetails(table)) {
			// Row format by table: 0 gives "id:title", 1 adds ":rating" (e.g. "7:Trailer:4.0"),
			// and 2 or above adds ":local thumbnail path".
			rows.add(m.getMarkerID() + ":" + m.getHistoryTitle() + (table == 1 ? ":" + m.getRating() : "")
					+ (table > 1 ? ":" + m.getThumbNailsURLLocal() : ""));
		}
		return rows;
	}

	private void confirmDelete(int row, int button) throws Exception {
		// Taps the row's delete icon, then the given button (BUTTON_POSITIVE or BUTTON_NEGATIVE)
		// of the confirmation dialog that opened.
		list().getChildAt(row).findViewById(R.id.img_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		settle();
	}

	@Test
	public void scansAreRecordedNewestFirstAndDeleted() throws Exception {
		// Read before any scan, so the list's date column is compared against today's date as Util
		// formats it.
		String date = Util.getCurrentDate();
		UIBinding._AddToHistory("Poster", fields("Video", "7", "Trailer", base + "/t.png"));
		UIBinding._AddToHistory("Chair", fields("3D", "8", "Chair", "none"));
		// Scanning marker 7 again leaves a single row for it, stored after Chair's. The list shows
		// newest first, so it puts Trailer above Chair.
		UIBinding._AddToHistory("Poster", fields("Video", "7", "Trailer", base + "/t.png"));
		// The last scan also fills Util's current-marker fields and sets the rendering flag.
		assertEquals("7 Poster Video Trailer About Trailer " + base + "/v.mp4", Util.MARKER_ID + " " + Util.MARKER_NAME + " "
				+ Util.MARKER_OBJECT_TYPE + " " + Util.TITLE_VIDEO_OR_3D + " " + Util.DESC_VIDEO_OR_3D + " " + Util.VIDEO_OR_3D_URL);
		assertTrue(UIBinding.isRenderingVideo_or_3D);
		assertEquals("[8:Chair, 7:Trailer]", stored(0).toString());

		menu(1);
		assertEquals("[History, Trailer, About Trailer, " + date + ", Chair, About Chair, " + date + "]", screen());
		// Waits for the downloaded thumbnail: row 0's image must be a bitmap 7 pixels wide, as
		// written in start().
		AppStart.waitFor(() -> ((ImageView) list().getChildAt(0).findViewById(R.id.img_marker)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) list().getChildAt(0).findViewById(R.id.img_marker)).getDrawable()).getBitmap().getWidth() == 7);
		// Chair's thumbnail field is "none", so its row shows the no_image resource.
		Drawable none = ((ImageView) list().getChildAt(1).findViewById(R.id.img_marker)).getDrawable();
		assertEquals(R.drawable.no_image, shadowOf(none).getCreatedFromResId());

		// The negative button keeps both rows; the positive one then removes Chair from the list
		// and from table 0.
		confirmDelete(1, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, list().getCount());
		confirmDelete(1, DialogInterface.BUTTON_POSITIVE);
		assertEquals("[History, Trailer, About Trailer, " + date + "]", screen());
		assertEquals("[7:Trailer]", stored(0).toString());

		// Done removes the history view, shows the main frame and leaves the slide menu closed.
		press(R.id.btn_done);
		assertNull(front.findViewById(R.id.history_view));
		assertNotNull(front.findViewById(R.id.main_xr_frame_view));
		assertFalse(MainScreen.menuOut);
	}

	@Test
	public void historyKeepsTheTenNewestScans() throws Exception {
		for (int i = 1; i <= 11; i++) {
			// Eleven scans, each with a distinct marker id from 1 to 11.
			UIBinding._AddToHistory("Marker" + i, fields("3D", "" + i, "Item" + i, "none"));
		}
		List<String> rows = stored(0);
		assertEquals(10, rows.size());
		// Table 0 keeps ten rows: marker 1, the oldest, is dropped, and rows run oldest first from
		// 2 to 11.
		assertEquals("2:Item2", rows.get(0));
		assertEquals("11:Item11", rows.get(9));
	}

	@Test
	public void aResourceWithCommasInItsDescriptionAndNoThumbnailIsRecorded() throws Exception {
		// The description "Oak, three legs" contains a comma, so the string has eight comma parts,
		// and the thumbnail after the last comma is empty.
		String chair = "3D,8," + base + "/c.unity3d,Chair,Oak, three legs," + base + "/m.png,";
		UIBinding._AddToHistory("Chair", chair);
		UIBinding._AddToFavourites("Chair", chair);
		settle();
		// Adding the favorite shows a message box, which is read and closed here.
		alert();
		assertEquals("[8:Chair]", stored(0).toString());
		// Tables 0 and 1 both hold the whole description, the marker image URL and an empty
		// thumbnail.
		for (int table = 0; table < 2; table++) {
			DBModel m = XRDataBaseHelper.getHistoryDetails(table).get(0);
			assertEquals("Oak, three legs " + base + "/m.png ", m.getHistoryDescription() + " " + m.getMarkerImageUrl() + " " + m.getThumbNailsURL());
		}
	}

	@Test
	public void favoriteNeedsAScanThenKeepsItsRating() throws Exception {
		// The harmless mistake: the favorite button before anything was scanned.
		press(R.id.btn_favorite);
		// Before any scan the button only shows the scan-first message, and nothing is sent to the
		// engine.
		assertEquals("[" + front.getString(R.string.scan_marker_to_addfav) + "]", alert());
		assertEquals("[]", sent());

		UIBinding._AddToHistory("Poster", fields("Video", "7", "Trailer", base + "/t.png"));
		press(R.id.btn_favorite);
		// After a scan the same button opens the rating popup.
		Dialog popup = ShadowDialog.getLatestDialog();
		((RatingBar) popup.findViewById(R.id.ratingBar1)).setRating(4);
		// Tapping favoritesText closes the popup and sends AddToFavouritesCliked(). The test then
		// plays the engine's reply with _AddToFavourites.
		tap(popup.getWindow().getDecorView(), R.id.favoritesText);
		assertFalse(popup.isShowing());
		assertEquals("[AddToFavouritesCliked()]", sent());
		UIBinding._AddToFavourites("Poster", fields("Video", "7", "Trailer", base + "/t.png"));
		settle();
		assertEquals("[" + front.getString(R.string.successfully_added_to_favorites) + "]", alert());
		// The rating of 4 chosen in the popup is stored as 4.0.
		assertEquals("[7:Trailer:4.0]", stored(1).toString());

		menu(2);
		assertEquals("[Favorites, Trailer, About Trailer]", screen());
		assertEquals(4f, ((RatingBar) list().getChildAt(0).findViewById(R.id.ratingBar)).getRating(), 0f);
		// Selecting a favorite sends LoadHistory(marker,favorite) and removes the list. The detail
		// screen appears only after the engine calls _ActivateUIForHistory.
		select(0);
		assertEquals("[LoadHistory(Poster,favorite)]", sent());
		assertNull(front.findViewById(R.id.history_view));
		UIBinding._ActivateUIForHistory("favorite");
		settle();
		assertEquals("[Favorites Details, Trailer]", screen());
		// The favorite button is hidden on a favorite's own detail screen.
		assertEquals(View.GONE, front.findViewById(R.id.db_details).findViewById(R.id.btn_favorite).getVisibility());

		// Back: the engine loads its tab bar and the list comes again; its _ActivateUI then draws nothing.
		tap(front.findViewById(R.id.db_details), R.id.btn_back);
		assertTrue(sent().startsWith("[LoadTabBar()"));
		UIBinding._ActivateUI();
		settle();
		assertEquals("[Favorites, Trailer, About Trailer]", screen());
		assertNull(front.findViewById(R.id.db_details));
		// Back from the list returns to the main frame, with the slide menu still out.
		press(R.id.btn_back);
		assertNotNull(front.findViewById(R.id.main_xr_frame_view));
		assertTrue(MainScreen.menuOut);
	}

	@Test
	public void historyRowOpensTheDetailScreen() throws Exception {
		UIBinding._AddToHistory("Poster", fields("Video", "7", "Trailer", base + "/t.png"));
		menu(1);
		// Cleared so the assertion after select proves that selecting the row sets MARKER_ID to 7
		// again.
		Util.MARKER_ID = "";
		select(0);
		assertEquals("[LoadHistory(Poster,history)]", sent());
		assertEquals("7", Util.MARKER_ID);
		UIBinding._ActivateUIForHistory("history");
		settle();
		View detail = front.findViewById(R.id.db_details);
		assertEquals("[History Details, Trailer]", screen());
		tap(detail, R.id.btn_share);
		// Share opens a dialog that holds the mail image; it is dismissed before the next step.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.mailimage));
		ShadowDialog.getLatestDialog().dismiss();

		// Favorite popup on the detail, then "view": the favorites list, whose back returns to the history.
		tap(detail, R.id.btn_favorite);
		// "View" stops scanning and reloads the tab bar. The favorites list is empty because the
		// poster was only scanned.
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.viewFav);
		assertTrue(sent().startsWith("[StopScanningCalledFromIOS(AboutToShowSettings), LoadTabBar()"));
		UIBinding._ActivateUI();
		settle();
		assertEquals("[Favorites, " + front.getString(R.string.no_favorites_available) + "]", screen());
		// Back from a favorites list opened from the history detail asks the engine to load that
		// history entry again, instead of returning to the main screen.
		press(R.id.btn_back);
		assertEquals("[LoadHistory(Poster,history)]", sent());
		UIBinding._ActivateUIForHistory("history");
		settle();

		// Done on the detail removes it and asks for the tab bar; the main frame returns after
		// _ActivateUI.
		tap(front.findViewById(R.id.db_details), R.id.btn_done);
		assertNull(front.findViewById(R.id.db_details));
		assertEquals("[LoadTabBar()]", sent());
		UIBinding._ActivateUI();
		settle();
		assertNotNull(front.findViewById(R.id.main_xr_frame_view));
	}

	@Test
	public void aFirstInstallCopiesTheDatabaseIntoNewFoldersAndAClosedOneReopens() throws Exception {
		// External storage without the app's folders yet.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Deletes the Android folder tree with paths in reverse order, so children go before their
		// parents and the helper must create the folders anew.
		Files.walk(new File(Environment.getExternalStorageDirectory(), "Android").toPath())
				.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		XRDataBaseHelper db = new XRDataBaseHelper();
		// The database is closed before the insert, so insertHistorydetails must reopen it; a
		// positive result is taken as success.
		db.closeDataBase();
		assertTrue(db.insertHistorydetails("Poster", "Trailer", "About Trailer", "", "", "", "Video", "7", "none") > 0);
		assertEquals("[7:Trailer]", stored(0).toString());
	}

	@Test
	public void couponsAndBrochuresAreSavedOnceAndOpenTheirDocument() throws Exception {
		UIBinding._AddToHistory("Shoe", fields("Coupon", "11", "Half price", base + "/t.png"));
		// The local path stored for a coupon is datapathDocuments/coupon_<id> with the extension
		// of the coupon's URL, e.g. coupon_11.png.
		UIBinding._AddToCoupons("Shoe", fields("Coupon", "11", "Half price", base + "/shoe.png"));
		settle();
		assertEquals("[" + front.getString(R.string.successfully_added_to_coupons) + "]", alert());
		Dialog before = ShadowDialog.getLatestDialog();
		// The same marker again is refused without an alert.
		UIBinding._AddToCoupons("Shoe", fields("Coupon", "11", "Half price", base + "/shoe.png"));
		settle();
		// The repeated coupon opens no new dialog, and table 2 still holds one row.
		assertSame(before, ShadowDialog.getLatestDialog());
		assertEquals("[11:Half price:" + UIBinding.datapathDocuments + "/coupon_11.png]", stored(2).toString());
		UIBinding._AddToBrochures("Shoe", fields("Brochure", "11", "Catalog", base + "/cat.pdf"));
		settle();
		assertEquals("[" + front.getString(R.string.successfully_added_to_brochures) + "]", alert());
		// The repeated brochure likewise leaves one row, named brochure_11.pdf.
		UIBinding._AddToBrochures("Shoe", fields("Brochure", "11", "Catalog", base + "/cat.pdf"));
		assertEquals("[11:Catalog:" + UIBinding.datapathDocuments + "/brochure_11.pdf]", stored(3).toString());

		menu(3);
		assertEquals("[Coupons, Half price, About Half price, " + Util.getCurrentDate() + "]", screen());
		select(0);
		// Selecting a coupon starts WebViewActivity with the remote URL, the local path and the
		// coupon title's string id.
		Intent web = shadowOf(front).peekNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(base + "/shoe.png", web.getStringExtra("url"));
		assertEquals(UIBinding.datapathDocuments + "/coupon_11.png", web.getStringExtra("urlLocal"));
		assertEquals(R.string.menu_coupons, web.getIntExtra("title", -1));
		Activity document = AppStart.follow(front);
		// The document screen that opens shows its share button.
		assertEquals(View.VISIBLE, document.findViewById(R.id.btn_share_doc).getVisibility());
		press(R.id.btn_done);

		menu(4);
		assertEquals("[Brochures, Catalog, About Catalog, " + Util.getCurrentDate() + "]", screen());
		// Deleting the only brochure empties both table 3 and the list.
		confirmDelete(0, DialogInterface.BUTTON_POSITIVE);
		assertEquals("[]", stored(3).toString());
		assertEquals(0, list().getCount());
	}
}
