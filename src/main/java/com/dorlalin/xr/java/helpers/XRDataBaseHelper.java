/*
 * Keeps a local SQLite store of scanned markers in four tables: history, favorites, coupons and
 * brochures. The store is seeded by copying a prebuilt xr.sqlite from the app's assets to external
 * storage, or to the app's files directory when external storage is unavailable. The constructor
 * picks the file path and calls createDataBase, which reuses or opens the static shared
 * SQLiteDatabase handle and copies the asset only when the file is missing or will not open.
 * Insert methods reopen the handle if needed, replace or refuse a row with the same marker id,
 * trim a table holding ten rows, then insert. Update and delete methods match rows by marker title
 * and need the handle already open. getHistoryDetails and queryDataBase are static and read
 * through the same shared handle, so an instance must have opened it first.
 */
package com.dorlalin.xr.java.helpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.historyfavorites.DBModel;
import com.dorlalin.xr.java.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Extends SQLiteOpenHelper, but every method here opens the file directly through
 * SQLiteDatabase.openDatabase rather than getWritableDatabase, so the helper's onCreate and
 * onUpgrade callbacks are not reached from this code.
 */
public class XRDataBaseHelper extends SQLiteOpenHelper {

	/**
	 * Values 0 to 3 are passed to getHistoryDetails to choose the table to read; any other value
	 * matches no branch there, and the list comes back empty.
	 */
	public static final int HISTORY_TABLE_INDEX = 0;
	public static final int FAVOTITE_TABLE_INDEX = 1;
	public static final int COUPONS_TABLE_INDEX = 2;
	public static final int BROCHURE_TABLE_INDEX = 3;
	/**
	 * Table names are concatenated straight into SQL. createTableIfNotExist only builds the coupon
	 * and brochure tables, so the history and favorite tables must already exist in the copied
	 * database file.
	 */
	public static final String HISTORY_TABLE = "xr_history";
	public static final String FAVOTITE_TABLE = "xr_favorite";
	public static final String COUPONS_TABLE = "xr_coupon";
	public static final String BROCHURE_TABLE = "xr_brochure";

	/**
	 * Column names as used in the database file and in the CREATE TABLE statements below; changing
	 * a value stops existing files from being read through these keys.
	 */
	public static final String KEY_HISTORY_TITLE = "history_title";
	public static final String KEY_HISTORY_DESCRIPTION = "history_description";
	public static final String KEY_FAVOTITE_TITLE = "favorite_title";
	public static final String KEY_FAVOTITE_DESCRIPTION = "favorite_description";
	public static final String KEY_FAVOTITE_RATING = "rating";
	public static final String KEY_COUPON_TITLE = "coupon_title";
	public static final String KEY_COUPON_DESCRIPTION = "coupon_description";
	public static final String KEY_BROCHURE_TITLE = "brochure_title";
	public static final String KEY_BROCHURE_DESCRIPTION = "brochure_description";
	/**
	 * The value is the column name exactly as written here; all update and delete methods match
	 * rows on this column, not on marker_id.
	 */
	public static final String KEY_MARKER_TITLE = "marker_titel";
	public static final String KEY_MARKER_ID = "marker_id";
	public static final String KEY_MARKER_DESCRIPTION = "marker_description";
	public static final String KEY_MARKER_IMAGE_URL = "marker_image_url";
	public static final String KEY_SCANNED_DATE = "scanned_date";
	public static final String KEY_OBJECT_TYPE = "object_type";
	public static final String KEY_THUMBNAIL_URL = "thumbnails_url";
	public static final String KEY_DOCUMENT_URL = "document_url";
	/**
	 * Static, so every instance and both static methods share one handle. A second instance's
	 * constructor finds it open in checkDataBase and reuses it instead of copying again.
	 */
	private static SQLiteDatabase mSqLiteDatabase = null;
	/**
	 * Format pattern taking a table name, for example String.format(SELECT_QUERY, HISTORY_TABLE)
	 * gives "select * from xr_history;".
	 */
	public static final String SELECT_QUERY = "select * from %s;";
	/**
	 * Used both as the asset name to copy from and as the file name on disk.
	 */
	private static final String DATABASE_NAME = "xr.sqlite";
	/**
	 * Passed to the superclass only; onUpgrade just logs, so raising it migrates nothing.
	 */
	private static final int DATA_VERSION = 1;
	/**
	 * Absolute location of the database copy, fixed once in the constructor and used by check,
	 * copy and open.
	 */
	File file = null;

	public XRDataBaseHelper() {
		// UIBinding._Activity must already be set: it is the context for the superclass and
		// supplies the asset manager, package name and files directory used below.
		super(UIBinding._Activity, DATABASE_NAME, null, DATA_VERSION);
		if (UIBinding.isExternalStorageAvailable()) {
			// The external path is the storage root plus "/Android", then the path of
			// Environment.getDataDirectory(), then the package name and "/databasefile/xr.sqlite".
			file = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath()+"/Android"+Environment.getDataDirectory()+"/"+UIBinding._Activity.getPackageName()+"/databasefile/"+DATABASE_NAME);
		} else{
			// Without external storage, the file sits directly in the app's files directory, with
			// no subfolder.
			file = new File(UIBinding._Activity.getFilesDir().getAbsolutePath()+"/"+DATABASE_NAME);
		}

		try {
			// Only IOException is caught here, so the Error that createDataBase throws when
			// opening fails propagates out of the constructor.
			createDataBase();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public void createDataBase() throws IOException {
		// When checkDataBase succeeds, it has already left the shared handle open, so nothing else
		// is needed.
		if (!checkDataBase()) {
			// Reached when the file is missing or exists but would not open; in the second case
			// the copy overwrites it with the asset.
			copyDataBase();

			try {
				// Opened right after the copy so the shared handle points at the fresh file.
				openDataBase();
			} catch (SQLiteException sqle) {
				sqle.printStackTrace();
				// Open failures become java.lang.Error, which callers catching IOException or
				// Exception do not intercept.
				throw new Error("Error opening database");
			} catch (Exception e) {
				e.printStackTrace();
				throw new Error("Error opening database");
			}
		}
	}

	private boolean checkDataBase() {
		boolean bDbCheck = false;
		try {

			// A missing file returns false without touching the handle, which sends createDataBase
			// into the copy.
			if (file.exists()) {
				// An already open shared handle counts as a valid database, even if another
				// instance opened it.
				if (mSqLiteDatabase != null && mSqLiteDatabase.isOpen()) {
					bDbCheck = true;
				} else {
					// OPEN_READWRITE without CREATE_IF_NECESSARY, so this only succeeds on an
					// existing file and stores the result in the shared static handle.
					mSqLiteDatabase = SQLiteDatabase.openDatabase(
							file.getAbsolutePath(), null,
							SQLiteDatabase.OPEN_READWRITE);
					bDbCheck = mSqLiteDatabase != null;
				}
			}
		} catch (Exception e) {
			// Any open failure, such as a corrupt file, ends as false, and createDataBase then
			// replaces the file from the asset.
			e.printStackTrace();
		}
		return bDbCheck;
	}

	private void copyDataBase() {
		InputStream myInput = null;
		OutputStream myOutput = null;

		String outFileName;

		try {
			
			// mkdirs also creates missing parent folders. If it fails, the failure only shows up
			// when FileOutputStream throws below.
			if (!file.exists()) {

				// The folder is only prepared when the target file is absent; when a bad file is
				// being replaced, its folder already exists.
				String directoryName = "";
				if (UIBinding.isExternalStorageAvailable()) {
					directoryName = "/Android"+ Environment.getDataDirectory()+"/"+UIBinding._Activity.getPackageName()+"/databasefile";
					String sdCardDir = Environment
							.getExternalStorageDirectory().getAbsolutePath();
					File myNewFolder = new File(sdCardDir + directoryName);
					// mkdirs builds the whole chain, for example Android, data, the package folder
					// and databasefile, in one call.
					myNewFolder.mkdirs();
				}else{
					directoryName = "";
					String filesDir = UIBinding._Activity.getFilesDir().getAbsolutePath();
					File myNewFolder = new File(filesDir + directoryName);
					// directoryName is empty here, so this only ensures that the files directory
					// itself exists.
					myNewFolder.mkdir();
				}

			}
			Log.v("1 Opening the assest folder db ", "@@# XRDataBaseHelper::opened="+UIBinding._Activity.getAssets()+"/"+DATABASE_NAME);
			// Throws if the asset is absent; the catch below then closes what was opened and
			// deletes the target file.
			myInput = UIBinding._Activity.getAssets().open(
					DATABASE_NAME);

			outFileName = file.getAbsolutePath();

			Log.i("2 Copy the db to the path ", "@@# XRDataBaseHelper::copy="+outFileName);

			// FileOutputStream truncates an existing file, so a database that failed to open is
			// fully replaced, not appended to.
			myOutput = new FileOutputStream(outFileName);

			// Transfering bytes from inputfile to outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at the end of the asset, which ends the loop; each pass writes only
			// the bytes actually read, up to 1024.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			Log.i("Copied the database file", "@@# XRDataBaseHelper::copied="+outFileName);
			// Closing the streams
			myOutput.flush();
			// Streams are closed here on success; the catch block closes them only when an
			// exception skipped these lines.
			myOutput.close();
			myInput.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A partial copy is removed, so it is not opened later as a whole database.
			try {
				if (myOutput != null) {
					myOutput.close();
				}
				if (myInput != null) {
					myInput.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			// After this delete, createDataBase still calls openDataBase, which fails on the
			// missing file and turns into an Error.
			file.delete();
		}

	}

	public void openDataBase() throws SQLException {
		String path = file.getAbsolutePath();
		Log.i("", "@@# XRDataBaseHelper::openDataBase path: "+path);
		// The old handle is closed before reopening so the static field never holds more than one
		// live connection.
		if (mSqLiteDatabase != null) {
			mSqLiteDatabase.close();
			mSqLiteDatabase = null;
			mSqLiteDatabase = SQLiteDatabase.openDatabase(path,
					null, SQLiteDatabase.OPEN_READWRITE);
		} else {
			mSqLiteDatabase = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);
		}

	}

	/**
	 * Leaves the field null, so the insert methods detect this and reopen through createDataBase;
	 * update, delete and static reads do not.
	 */
	public void closeDataBase() {
		if (mSqLiteDatabase != null) {
			mSqLiteDatabase.close();
			mSqLiteDatabase = null;
		}
	}

	/**
	 * Empty, because the schema comes from the copied asset file, and coupon and brochure tables
	 * are built on demand by createTableIfNotExist.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only logs; no schema change happens for any version pair.
		Log.i("", "@@# XRDataBaseHelper:: onUpgrade oldVersion: "+oldVersion+" newVersion: "+newVersion);
	}

	/**
	 * Returns true when at least one row with this marker id existed and the delete ran. It
	 * returns false when none matched, when the handle is null, or when the query failed. The
	 * history and favorite inserts use this so a rescanned marker gets a fresh row rather than a
	 * second one.
	 */
	public boolean checkAndDeleteIfExist(String markerID, String tableName) {
		Log.i("", "@@# XRDataBaseHelper::checkAndDeleteIfExist(): where:markerID "+markerID+" tableName:"+tableName);

		boolean bDeleteSuccess =false;

		Cursor cursor =null;
		if (mSqLiteDatabase != null) {
			Log.i("", "@@# XRDataBaseHelper::checkAndDeleteIfExist(): mSqLiteDatabase");
			try{
				String[] columns = new String[]{KEY_MARKER_ID};
				String whereClause = KEY_MARKER_ID+"=?";
				String[] whereArgs = new String[]{markerID};
				String groupBy=null;
				String having=null;
				String orderBy=null;
				// Fetches only the marker_id column, since the result is used only to test whether
				// a match exists.
				cursor = mSqLiteDatabase.query(tableName, columns, whereClause, whereArgs, groupBy, having, orderBy, null);
				Log.i("", "@@# XRDataBaseHelper:: toDleteLastRecord checkIfExist cursor");
				if(cursor!=null && cursor.moveToFirst()){
					
					String where = KEY_MARKER_ID+"=?";
					Log.i("", "@@# XRDataBaseHelper::checkAndDeleteIfExist(): toDleteLastRecord where: "+where);
					// Deletes every row with this id, not just the first match; the returned count
					// is only logged.
					int deletedRows = mSqLiteDatabase.delete(tableName, where, new String[]{markerID});
					Log.i("", "@@# XRDataBaseHelper::checkAndDeleteIfExist(): deletedRows: "+deletedRows);
					bDeleteSuccess=true;
					cursor.close();
				}else{
					if(cursor!=null){
						cursor.close();
					}
				}
			}catch(Exception e){
				// A failed query or delete reports false, so callers then take the path for a new
				// marker.
				e.printStackTrace();
				if(cursor!=null){
					cursor.close();
				}
			}
		}
		return bDeleteSuccess;
	}
	
	/**
	 * Read-only counterpart of checkAndDeleteIfExist. It returns true only when a row with this
	 * marker id exists, and false on no match, a null handle or any exception. Coupon and brochure
	 * inserts use it to refuse duplicates.
	 */
	public boolean checkIfExist(String markerID, String tableName) {
		Log.i("", "@@# XRDataBaseHelper::checkIfExist(): where:markerID "+markerID+" tableName:"+tableName);
		Cursor cursor =null;
		if (mSqLiteDatabase != null) {
			Log.i("", "@@# XRDataBaseHelper::checkIfExist(): mSqLiteDatabase");
			try{
				String[] columns = new String[]{KEY_MARKER_ID};
				String whereClause = KEY_MARKER_ID+"=?";
				String[] whereArgs = new String[]{markerID};
				String groupBy=null;
				String having=null;
				String orderBy=null;
				cursor = mSqLiteDatabase.query(tableName, columns, whereClause, whereArgs, groupBy, having, orderBy, null);
				// The cursor is closed here before returning, and the finally block's isClosed
				// check avoids a second close.
				if(cursor!=null && cursor.moveToFirst() && cursor.getCount() > 0){
					Log.i("", "@@# XRDataBaseHelper::checkIfExist(): Already exist markerID="+markerID+" Count="+cursor.getCount());
					cursor.close();
					return true;	
				}
			}catch(Exception e){
				e.printStackTrace();
				Log.i("", "@@# XRDataBaseHelper::checkIfExist():ERROR="+e.getMessage());
			}finally{
				// Covers the no-match path and the exception path, where the cursor was not closed
				// above.
				if(cursor!=null && !cursor.isClosed()){
					cursor.close();
				}
			}
		}
		return false;
	}

	/**
	 * Returns true only when the table was missing and this call just created it, and only for the
	 * coupon or brochure table. An existing table, any other name, a null handle or any other
	 * error all give false.
	 */
	public boolean createTableIfNotExist(String tableName) {
		Log.i("", "@@# XRDataBaseHelper::createTableIfNotExist(): tableName="+tableName);
		Cursor cursor =null;
		boolean closeCursor = false;
		if (mSqLiteDatabase != null) {
			Log.i("", "@@# XRDataBaseHelper::createTableIfNotExist(): mSqLiteDatabase");
			try{
				// Probe query: it succeeds when the table exists, which leads to returning false,
				// and throws SQLiteException with "no such table" when it does not.
				cursor = mSqLiteDatabase.query(tableName, null, null, null, null,
						null, null, null);
				// Marks that a real cursor exists, so finally closes it; when the query threw,
				// cursor is still null and this stays false.
				closeCursor = true;
			
			} catch (SQLiteException sqliteError) {
				sqliteError.printStackTrace();
				if(cursor!=null && closeCursor){
					cursor.close();
				}
				// Only the missing-table error leads to creation; other SQLite errors end in
				// false.
				if (sqliteError.getMessage().contains("no such table")) {
					if (tableName.equalsIgnoreCase(BROCHURE_TABLE)) {
						// Both created tables use the same ten TEXT columns apart from the title
						// and description pair. IF NOT EXISTS keeps the statement harmless if the
						// table appeared meanwhile.
						final String CREATE_TABLE_BROCHURE = "CREATE TABLE "
								+ " IF NOT EXISTS "+BROCHURE_TABLE+" (" +
								""+KEY_BROCHURE_TITLE+" TEXT," +
								""+KEY_BROCHURE_DESCRIPTION+" TEXT," +
								""+KEY_MARKER_ID+" TEXT," +
								""+KEY_MARKER_TITLE+" TEXT," +
								""+KEY_MARKER_DESCRIPTION+" TEXT," +
								""+KEY_MARKER_IMAGE_URL+" TEXT," +
								""+KEY_SCANNED_DATE+" TEXT," +
								""+KEY_OBJECT_TYPE+" TEXT," +
								""+KEY_THUMBNAIL_URL+" TEXT," +
								""+KEY_DOCUMENT_URL+" TEXT)"; 
						mSqLiteDatabase.execSQL(CREATE_TABLE_BROCHURE);
						return true;
					} else if (tableName.equalsIgnoreCase(COUPONS_TABLE)) {
						final String CREATE_TABLE_COUPON = "CREATE TABLE "
								+ " IF NOT EXISTS "+COUPONS_TABLE+" (" +
								""+KEY_COUPON_TITLE+" TEXT," +
								""+KEY_COUPON_DESCRIPTION+" TEXT," +
								""+KEY_MARKER_ID+" TEXT," +
								""+KEY_MARKER_TITLE+" TEXT," +
								""+KEY_MARKER_DESCRIPTION+" TEXT," +
								""+KEY_MARKER_IMAGE_URL+" TEXT," +
								""+KEY_SCANNED_DATE+" TEXT," +
								""+KEY_OBJECT_TYPE+" TEXT," +
								""+KEY_THUMBNAIL_URL+" TEXT," +
								""+KEY_DOCUMENT_URL+" TEXT)"; 
						mSqLiteDatabase.execSQL(CREATE_TABLE_COUPON);
						return true;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(cursor!=null && !cursor.isClosed() && closeCursor){
					cursor.close();
				}
			}
		}
		return false;
	}
	
	/**
	 * Adds a history row and returns its row id. It returns -1 when reopening threw IOException or
	 * SQLiteDatabase.insert failed. A marker id already present is deleted and re-added, so each
	 * id keeps a single row.
	 */
	public long insertHistorydetails(String markerTitle, String title,
			String historyDesc, String scannedDate, String markerDesc,
			String markerImageURL, String objectType, String markerID,
			String thumbnailsURL) {

		// A handle that is null, for example after closeDataBase, or closed, for example after
		// close, gets reopened here.
		if (mSqLiteDatabase == null || !mSqLiteDatabase.isOpen()) {
			Log.i("", "kkk toDleteLastRecord mSqLiteDatabase.isOpen()");
			try {
				// Reuses the constructor's path logic: it reopens the existing file, or copies the
				// asset again if the file is gone.
				createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}

		}
		long rowId = 0;

		// Deleting first keeps marker ids unique; the table size does not grow, so no trimming is
		// needed on this branch.
		boolean exist = checkAndDeleteIfExist(markerID, HISTORY_TABLE);	
		if (exist) {
			Log.i("", "@@# XRDataBaseHelper::History table values are ready exits");
			final ContentValues values = new ContentValues();
			values.put(KEY_MARKER_TITLE, markerTitle);
			values.put(KEY_HISTORY_TITLE, title);
			values.put(KEY_HISTORY_DESCRIPTION, historyDesc);
			values.put(KEY_SCANNED_DATE, scannedDate);
			values.put(KEY_MARKER_DESCRIPTION, markerDesc);
			values.put(KEY_MARKER_IMAGE_URL, markerImageURL);
			values.put(KEY_OBJECT_TYPE, objectType);
			values.put(KEY_MARKER_ID, markerID);
			values.put(KEY_THUMBNAIL_URL, thumbnailsURL);
			// Replacement row with the new values.
			rowId = mSqLiteDatabase.insert(HISTORY_TABLE, null, values);
		} else {
			// The status is either "success" or "fail"; both are non-empty, so the insert below
			// runs even when trimming failed.
			String status = deleteFirstRecordIfFull(HISTORY_TABLE);
			if (status != null && !TextUtils.isEmpty(status)) {
				final ContentValues values = new ContentValues();
				values.put(KEY_MARKER_TITLE, markerTitle);
				values.put(KEY_HISTORY_TITLE, title);
				values.put(KEY_HISTORY_DESCRIPTION, historyDesc);
				values.put(KEY_SCANNED_DATE, scannedDate);
				values.put(KEY_MARKER_DESCRIPTION, markerDesc);
				values.put(KEY_MARKER_IMAGE_URL, markerImageURL);
				values.put(KEY_OBJECT_TYPE, objectType);
				values.put(KEY_MARKER_ID, markerID);
				values.put(KEY_THUMBNAIL_URL, thumbnailsURL);

				// With 9 rows nothing was trimmed and this makes 10; with 10 rows, one marker's
				// rows were removed first.
				rowId = mSqLiteDatabase.insert(HISTORY_TABLE, null,
						values);
			}
		}

		return rowId;
	}

	/**
	 * Same flow as insertHistorydetails for the favorite table, with a rating column added.
	 */
	public long insertFavoriteDetails(String markerTitle, String title,
			String favoriteDesc, String scannedDate, String markerDesc,
			String markerImageURL, String objectType, String ratings,
			String markerID, String thumbnailsURL) {

		if (mSqLiteDatabase == null || !mSqLiteDatabase.isOpen()) {
			Log.i("", "@@# XRDataBaseHelper:: toDleteLastRecord mSqLiteDatabase.isOpen()");
			try {
				createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}

		}
		long rowId = 0;

		// Duplicate marker ids are replaced here, not refused as in the coupon and brochure
		// inserts.
		boolean exist = checkAndDeleteIfExist(markerID, FAVOTITE_TABLE);

		if (exist) {
			Log.i("", "@@# XRDataBaseHelper:: values are ready exits");
			// Unlike the history row, no scanned date is written to the favorite row; scannedDate
			// is accepted but not stored.
			final ContentValues values = new ContentValues();
			values.put(KEY_MARKER_TITLE, markerTitle);
			values.put(KEY_FAVOTITE_TITLE, title);
			values.put(KEY_FAVOTITE_DESCRIPTION, favoriteDesc);
			values.put(KEY_MARKER_DESCRIPTION, markerDesc);
			values.put(KEY_MARKER_IMAGE_URL, markerImageURL);
			values.put(KEY_OBJECT_TYPE, objectType);
			values.put(KEY_FAVOTITE_RATING, ratings);
			values.put(KEY_MARKER_ID, markerID);
			values.put(KEY_THUMBNAIL_URL, thumbnailsURL);
			rowId = mSqLiteDatabase.insert(FAVOTITE_TABLE, null, values);
		} else {
			String status = deleteFirstRecordIfFull(FAVOTITE_TABLE);
			Log.i("", "@@# XRDataBaseHelper:: insertFavoriteDetails status: "+status);
			if (status != null && !TextUtils.isEmpty(status)) {
				final ContentValues values = new ContentValues();
				values.put(KEY_MARKER_TITLE, markerTitle);
				values.put(KEY_FAVOTITE_TITLE, title);
				values.put(KEY_FAVOTITE_DESCRIPTION, favoriteDesc);
				values.put(KEY_MARKER_DESCRIPTION, markerDesc);
				values.put(KEY_MARKER_IMAGE_URL, markerImageURL);
				values.put(KEY_OBJECT_TYPE, objectType);
				values.put(KEY_FAVOTITE_RATING, ratings);
				values.put(KEY_MARKER_ID, markerID);
				values.put(KEY_THUMBNAIL_URL, thumbnailsURL);

				rowId = mSqLiteDatabase.insert(FAVOTITE_TABLE, null,
						values);
			}
		}

		return rowId;
	}

	/**
	 * Adds a coupon row. It returns the new row id, -1 on reopen or insert failure, or -99 when
	 * the marker id is already stored, in which case nothing changes. The row also records a local
	 * document path.
	 */
	public long insertCouponDetails(String markerTitle, String title,
			String couponDesc, String scannedDate, String markerDesc,
			String markerImageURL, String objectType,
			String markerID, String thumbnailsURL) {
		if (mSqLiteDatabase == null || !mSqLiteDatabase.isOpen()) {
			Log.i("", "@@# XRDataBaseHelper:: toDleteLastRecord mSqLiteDatabase.isOpen()");
			try {
				createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}

		}
		long insertResult = 0;
		String extension = thumbnailsURL.substring(thumbnailsURL.lastIndexOf("."));
		// The file name uses Util.MARKER_ID, not the markerID argument, for example
		// datapathDocuments + "/coupon_" + Util.MARKER_ID + ".png".
		String documentUrlLocal = UIBinding.datapathDocuments+"/coupon_"+Util.MARKER_ID+extension;

		// True means the table was created just now and is empty, so the duplicate and size checks
		// below are skipped.
		final boolean couponTableCreated = createTableIfNotExist(COUPONS_TABLE);
		Log.i("", "@@# XRDataBaseHelper:: tableCreated="+couponTableCreated);
		if (couponTableCreated) {
			final ContentValues values = new ContentValues();
			values.put(KEY_MARKER_TITLE, markerTitle);
			values.put(KEY_COUPON_TITLE, title);
			values.put(KEY_COUPON_DESCRIPTION, couponDesc);
			values.put(KEY_MARKER_DESCRIPTION, markerDesc);
			values.put(KEY_MARKER_IMAGE_URL, markerImageURL);
			values.put(KEY_OBJECT_TYPE, objectType);
			values.put(KEY_SCANNED_DATE, scannedDate);
			values.put(KEY_MARKER_ID, markerID);
			values.put(KEY_THUMBNAIL_URL, thumbnailsURL);
			values.put(KEY_DOCUMENT_URL, documentUrlLocal);
			insertResult = mSqLiteDatabase.insert(COUPONS_TABLE, null,
					values);
		} else {
			
			// An existing coupon keeps its old row; -99 tells the caller it was not added again.
			boolean exist = checkIfExist(markerID, COUPONS_TABLE);
			if (exist) {
				Log.i("", "@@# XRDataBaseHelper::insertCouponDetails(): COUPONS_TABLE already exist");
				insertResult = -99;
			} else {
			
				// Trims the table at exactly ten rows before adding, as in the history insert.
				String status = deleteFirstRecordIfFull(COUPONS_TABLE);
				Log.i("", "@@# XRDataBaseHelper:: insertCouponDetails status: "+status);
				if (status != null && !TextUtils.isEmpty(status)) {
					final ContentValues values = new ContentValues();
					values.put(KEY_MARKER_TITLE, markerTitle);
					values.put(KEY_COUPON_TITLE, title);
					values.put(KEY_COUPON_DESCRIPTION, couponDesc);
					values.put(KEY_MARKER_DESCRIPTION, markerDesc);
					values.put(KEY_MARKER_IMAGE_URL, markerImageURL);
					values.put(KEY_OBJECT_TYPE, objectType);
					values.put(KEY_SCANNED_DATE, scannedDate);
					values.put(KEY_MARKER_ID, markerID);
					values.put(KEY_THUMBNAIL_URL, thumbnailsURL);
					values.put(KEY_DOCUMENT_URL, documentUrlLocal);
					insertResult = mSqLiteDatabase.insert(COUPONS_TABLE, null,
						values);
				}
			}
		}

		return insertResult;

	}

	/**
	 * Mirrors insertCouponDetails for the brochure table: it returns the row id, -1 on failure or
	 * -99 for an existing marker id, and the document path uses the "brochure_" prefix.
	 */
	public long insertBrochureDetails(String markerTitle, String title,
			String brochureDesc, String scannedDate, String markerDesc,
			String markerImageURL, String objectType,
			String markerID, String thumbnailsURL) {
		if (mSqLiteDatabase == null || !mSqLiteDatabase.isOpen()) {
			Log.i("", "@@# XRDataBaseHelper:: toDleteLastRecord mSqLiteDatabase.isOpen()");
			try {
				createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}

		}
		long insertResult = 0;
		// Same precondition as the coupon insert: without a dot in thumbnailsURL, this substring
		// call throws.
		String extension = thumbnailsURL.substring(thumbnailsURL.lastIndexOf("."));
		String documentUrlLocal = UIBinding.datapathDocuments+"/brochure_"+Util.MARKER_ID+extension;

		final boolean brochureTableCreated = createTableIfNotExist(BROCHURE_TABLE);
		Log.i("", "@@# XRDataBaseHelper::insertBrochureDetails(): tableCreated="+brochureTableCreated);
		if (brochureTableCreated) {
			final ContentValues values = new ContentValues();
			values.put(KEY_MARKER_TITLE, markerTitle);
			values.put(KEY_BROCHURE_TITLE, title);
			values.put(KEY_BROCHURE_DESCRIPTION, brochureDesc);
			values.put(KEY_MARKER_DESCRIPTION, markerDesc);
			values.put(KEY_MARKER_IMAGE_URL, markerImageURL);
			values.put(KEY_OBJECT_TYPE, objectType);
			values.put(KEY_SCANNED_DATE, scannedDate);
			values.put(KEY_MARKER_ID, markerID);
			values.put(KEY_THUMBNAIL_URL, thumbnailsURL);
			values.put(KEY_DOCUMENT_URL, documentUrlLocal);
			insertResult = mSqLiteDatabase.insert(BROCHURE_TABLE, null,
					values);
		} else {
			boolean exist = checkIfExist(markerID, BROCHURE_TABLE);
			if (exist) {
				Log.i("", "@@# XRDataBaseHelper::insertBrochureDetails(): BROCHURE_TABLE already exist");
				// Existing brochure rows are left untouched.
				insertResult = -99;
			} else {
				String status = deleteFirstRecordIfFull(BROCHURE_TABLE);
				Log.i("", "@@# XRDataBaseHelper:: insertBrochureDetails status: "+status);
				if (status != null && !TextUtils.isEmpty(status)) {
					final ContentValues values = new ContentValues();
					values.put(KEY_MARKER_TITLE, markerTitle);
					values.put(KEY_BROCHURE_TITLE, title);
					values.put(KEY_BROCHURE_DESCRIPTION, brochureDesc);
					values.put(KEY_MARKER_DESCRIPTION, markerDesc);
					values.put(KEY_MARKER_IMAGE_URL, markerImageURL);
					values.put(KEY_OBJECT_TYPE, objectType);
					values.put(KEY_SCANNED_DATE, scannedDate);
					values.put(KEY_MARKER_ID, markerID);
					values.put(KEY_THUMBNAIL_URL, thumbnailsURL);
					values.put(KEY_DOCUMENT_URL, documentUrlLocal);
					insertResult = mSqLiteDatabase.insert(BROCHURE_TABLE, null,
							values);
				}

			}
		}


		return insertResult;

	}

	/**
	 * Rewrites every history row whose marker title matches. The marker id, title and thumbnail
	 * columns are not changed. It uses the shared handle without reopening, so it fails with
	 * NullPointerException after closeDataBase.
	 */
	public void updateHistorydetails(String markerTitle, String title,
			String historyDesc, String scannedDate, String markerDesc,
			String markerImageURL, String objectType) {

		final ContentValues values = new ContentValues();

		values.put(KEY_HISTORY_TITLE, title);
		values.put(KEY_HISTORY_DESCRIPTION, historyDesc);
		values.put(KEY_SCANNED_DATE, scannedDate);
		values.put(KEY_MARKER_DESCRIPTION, markerDesc);
		values.put(KEY_MARKER_IMAGE_URL, markerImageURL);
		values.put(KEY_OBJECT_TYPE, objectType);

		// Rows are matched by marker title; two markers sharing a title are both updated.
		String where = KEY_MARKER_TITLE + " = ?";

		mSqLiteDatabase.update(HISTORY_TABLE, values, where, new String[]{markerTitle});
		Log.i("", "@@# XRDataBaseHelper::UPDATE HISTORY_TABLE");
	}

	/**
	 * Same title-based update for favorites, writing the rating but no scanned date; it needs the
	 * handle already open.
	 */
	public void updateFavoritedetails(String markerTitle, String title,
			String favoriteDesc, String rating, String markerDesc,
			String markerImageURL, String objectType) {

		final ContentValues values = new ContentValues();

		values.put(KEY_FAVOTITE_TITLE, title);
		values.put(KEY_FAVOTITE_DESCRIPTION, favoriteDesc);
		values.put(KEY_MARKER_DESCRIPTION, markerDesc);
		values.put(KEY_MARKER_IMAGE_URL, markerImageURL);
		values.put(KEY_OBJECT_TYPE, objectType);
		values.put(KEY_FAVOTITE_RATING, rating);

		String where = KEY_MARKER_TITLE + " = ?";

		mSqLiteDatabase.update(FAVOTITE_TABLE, values, where, new String[]{markerTitle});
		Log.i("", "@@# XRDataBaseHelper::UPDATE FAVOTITE_TABLE");

	}

	/**
	 * Title-based update of coupon rows; the stored document path and thumbnail URL keep their
	 * values.
	 */
	public void updateCoupondetails(String markerTitle, String title,
			String couponDescription, String scannedDate, String markerDesc,
			String markerImageURL, String objectType) {

		final ContentValues values = new ContentValues();

		values.put(KEY_COUPON_TITLE, title);
		values.put(KEY_COUPON_DESCRIPTION, couponDescription);
		values.put(KEY_MARKER_DESCRIPTION, markerDesc);
		values.put(KEY_MARKER_IMAGE_URL, markerImageURL);
		values.put(KEY_OBJECT_TYPE, objectType);
		values.put(KEY_SCANNED_DATE, scannedDate);

		String where = KEY_MARKER_TITLE + " = ?";

		mSqLiteDatabase.update(COUPONS_TABLE, values, where, new String[]{markerTitle});
		Log.i("", "@@# XRDataBaseHelper::UPDATE COUPONS_TABLE");

	}

	/**
	 * Title-based update of brochure rows, with the same open-handle requirement as the other
	 * update methods.
	 */
	public void updateBrochuredetails(String markerTitle, String title,
			String brochureDescription, String scannedDate, String markerDesc,
			String markerImageURL, String objectType) {
		final ContentValues values = new ContentValues();

		values.put(KEY_BROCHURE_TITLE, title);
		values.put(KEY_BROCHURE_DESCRIPTION, brochureDescription);
		values.put(KEY_MARKER_DESCRIPTION, markerDesc);
		values.put(KEY_MARKER_IMAGE_URL, markerImageURL);
		values.put(KEY_OBJECT_TYPE, objectType);
		values.put(KEY_SCANNED_DATE, scannedDate);

		String where = KEY_MARKER_TITLE + " = ?";
		mSqLiteDatabase.update(BROCHURE_TABLE, values, where, new String[]{markerTitle});
		Log.i("", "@@# XRDataBaseHelper::UPDATE BROCHURE_TABLE");
	}

	/**
	 * Removes every history row with this marker title; it needs the handle already open, since
	 * nothing here reopens it.
	 */
	public void deleteHistory(String markerTitle) {
		String where = KEY_MARKER_TITLE+"=?";
		mSqLiteDatabase.delete(HISTORY_TABLE, where, new String[]{markerTitle});

	}

	/**
	 * Title-based delete for favorites; same open-handle requirement.
	 */
	public void deleteFavorites(String markerTitle) {
		String where = KEY_MARKER_TITLE+"=?";
		mSqLiteDatabase.delete(FAVOTITE_TABLE, where, new String[]{markerTitle});
	}

	public void deleteCoupon(String markerTitle) {
		String where = KEY_MARKER_TITLE+"=?";
		// Calling isOpen on a null handle throws before the delete, so this also needs an open
		// handle.
		Log.i("", "@@# XRDataBaseHelper::deleteCoupon(): DB Opened="+mSqLiteDatabase.isOpen()+" readOnly="+mSqLiteDatabase.isReadOnly());
		mSqLiteDatabase.delete(COUPONS_TABLE, where, new String[]{markerTitle});

	}

	/**
	 * Title-based delete for brochures; same open-handle requirement.
	 */
	public void deleteBrochure(String markerTitle) {
		String where = KEY_MARKER_TITLE+"=?";
		mSqLiteDatabase.delete(BROCHURE_TABLE, where, new String[]{markerTitle});
	}

	// Drops the first record once the table holds 10 rows.
	private String deleteFirstRecordIfFull(String tableName) {
		Cursor cursor = null;
		try {
			// queryDataBase returns null on failure, and the getCount call below then throws,
			// which ends in "fail".
			cursor = queryDataBase("select * from " + tableName);
			final long count = cursor.getCount();
			Log.i("", "@@# XRDataBaseHelper:: toDleteLastRecord count: "+count+" DB_TABLE_NAME"+tableName);
			// Only a count of exactly 10 trims; a table with 11 or more rows gets no trimming and
			// grows by one more.
			if (count == 10) {
				// The first row is whichever the unordered select returns first; its marker id
				// decides what is removed.
				if (cursor.moveToFirst()) {
					final int markerIdColumn = cursor
							.getColumnIndex(KEY_MARKER_ID);
					final String value = cursor.getString(markerIdColumn);
					Log.i("", "@@# XRDataBaseHelper:: toDleteLastRecord value: "+value);
					String where = KEY_MARKER_ID +"=?";
					Log.i("", "@@# XRDataBaseHelper:: toDleteLastRecord where: "+where);
					
					// Deletes by marker id, so every row sharing that id goes at once; for
					// example, 10 rows become 9 before the caller's insert restores 10.
					int deletedRows = mSqLiteDatabase.delete(tableName, where, new String[]{value});
					Log.i("", "@@# XRDataBaseHelper:: toDleteLastRecord deletedRows: "+deletedRows);
				}
			}
			Log.i("", "@@# XRDataBaseHelper:: toDleteLastRecord last success");
			cursor.close();
			// "success" also covers tables with fewer than ten rows, where nothing was deleted.
			return "success";
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
			// Callers only test for a non-empty status, so "fail" still lets their insert go
			// ahead.
			return "fail";
		}finally{
			// Repeats the close done on both paths above; it is wrapped so that an exception here
			// cannot replace the returned status.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Despite its name, it reads any of the four tables into DBModel objects, one per row, in
	 * cursor order. It is static and uses the shared handle, so with no open handle queryDataBase
	 * returns null and the list is empty.
	 */
	public static ArrayList<DBModel> getHistoryDetails(int tableIndex) {
		ArrayList<DBModel> details = new ArrayList<DBModel>();
		Cursor cursor = null;

		try {
			// Maps the index constants to table names; an unknown index leaves cursor null and
			// reaches the error log below.
			if (tableIndex == HISTORY_TABLE_INDEX) {
				cursor = queryDataBase("select * from "
						+ HISTORY_TABLE);
			} else if (tableIndex == FAVOTITE_TABLE_INDEX) {
				cursor = queryDataBase("select * from "
						+ FAVOTITE_TABLE);
			} else if (tableIndex == COUPONS_TABLE_INDEX) {
				cursor = queryDataBase("select * from "
						+ COUPONS_TABLE);
			} else if (tableIndex == BROCHURE_TABLE_INDEX) {
				cursor = queryDataBase("select * from "
						+ BROCHURE_TABLE);
			}

			if (cursor != null) {
				Log.v("Db helper ", "@@# XRDataBaseHelper:: select query for history "+ cursor.getCount());
				// An empty table skips the loop and returns an empty list.
				if (cursor.getCount() > 0) {
					int iCtr = 0;
					// Positions on the first row so the do-while reads it before moveToNext
					// advances.
					cursor.moveToPosition(iCtr);
					do {

						DBModel model = new DBModel();

						// The table index is rechecked per row to pick which columns map to which
						// DBModel fields.
						if (tableIndex == HISTORY_TABLE_INDEX) {

							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_MARKER_TITLE)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_HISTORY_TITLE)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_HISTORY_DESCRIPTION)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_SCANNED_DATE)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_MARKER_DESCRIPTION)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_MARKER_IMAGE_URL)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_OBJECT_TYPE)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_MARKER_ID)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_THUMBNAIL_URL)));


							model.setMarkerTitle(cursor
									.getString(cursor
											.getColumnIndex(KEY_MARKER_TITLE)));

							model.setHistoryTitle(cursor
									.getString(cursor
											.getColumnIndex(KEY_HISTORY_TITLE)));

							model.setHistoryDescription(cursor
									.getString(cursor
											.getColumnIndex(KEY_HISTORY_DESCRIPTION)));
							model.setMarkerScanedDate(cursor
									.getString(cursor
											.getColumnIndex(KEY_SCANNED_DATE)));
							model.setMarkerDescription(cursor
									.getString(cursor
											.getColumnIndex(KEY_MARKER_DESCRIPTION)));

							model.setMarkerImageUrl(cursor
									.getString(cursor
											.getColumnIndex(KEY_MARKER_IMAGE_URL)));
							model.setObjectType(cursor
									.getString(cursor
											.getColumnIndex(KEY_OBJECT_TYPE)));
							model.setMarkerID(cursor
									.getString(cursor
											.getColumnIndex(KEY_MARKER_ID)));
							model.setThumbNailsURL(cursor
									.getString(cursor
											.getColumnIndex(KEY_THUMBNAIL_URL)));
							
							// History rows carry no rating or local document path.
							details.add(model);

						} else if (tableIndex == FAVOTITE_TABLE_INDEX) {
							
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_MARKER_TITLE)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_FAVOTITE_TITLE)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_FAVOTITE_DESCRIPTION)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_FAVOTITE_RATING)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_MARKER_DESCRIPTION)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_MARKER_IMAGE_URL)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_OBJECT_TYPE)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_MARKER_ID)));

							model.setMarkerTitle(cursor
									.getString(cursor
											.getColumnIndex(KEY_MARKER_TITLE)));

							// Favorite, coupon and brochure titles and descriptions are stored in
							// the same history title and description fields of DBModel, so one
							// model type serves every table.
							model.setHistoryTitle(cursor
									.getString(cursor
											.getColumnIndex(KEY_FAVOTITE_TITLE)));

							model.setHistoryDescription(cursor
									.getString(cursor
											.getColumnIndex(KEY_FAVOTITE_DESCRIPTION)));

							model.setRating(cursor
									.getString(cursor
											.getColumnIndex(KEY_FAVOTITE_RATING)));

							model.setMarkerDescription(cursor
									.getString(cursor
											.getColumnIndex(KEY_MARKER_DESCRIPTION)));

							model.setMarkerImageUrl(cursor
									.getString(cursor
											.getColumnIndex(KEY_MARKER_IMAGE_URL)));
							model.setObjectType(cursor
									.getString(cursor
											.getColumnIndex(KEY_OBJECT_TYPE)));
							model.setMarkerID(cursor
									.getString(cursor
											.getColumnIndex(KEY_MARKER_ID)));
							// No scanned date is read for favorites, matching their insert, which
							// does not store one.
							model.setThumbNailsURL(cursor
									.getString(cursor
											.getColumnIndex(KEY_THUMBNAIL_URL)));
							
							details.add(model);
						} else if (tableIndex == COUPONS_TABLE_INDEX) {
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_MARKER_TITLE)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_COUPON_TITLE)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_COUPON_DESCRIPTION)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_SCANNED_DATE)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_MARKER_DESCRIPTION)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_MARKER_IMAGE_URL)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_OBJECT_TYPE)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_MARKER_ID)));

							model.setMarkerTitle(cursor
									.getString(cursor
											.getColumnIndex(KEY_MARKER_TITLE)));

							model.setHistoryTitle(cursor
									.getString(cursor
											.getColumnIndex(KEY_COUPON_TITLE)));

							model.setHistoryDescription(cursor
									.getString(cursor
											.getColumnIndex(KEY_COUPON_DESCRIPTION)));

							model.setMarkerScanedDate(cursor
									.getString(cursor
											.getColumnIndex(KEY_SCANNED_DATE)));

							model.setMarkerDescription(cursor
									.getString(cursor
											.getColumnIndex(KEY_MARKER_DESCRIPTION)));

							model.setMarkerImageUrl(cursor
									.getString(cursor
											.getColumnIndex(KEY_MARKER_IMAGE_URL)));
							model.setObjectType(cursor
									.getString(cursor
											.getColumnIndex(KEY_OBJECT_TYPE)));
							model.setMarkerID(cursor
									.getString(cursor
											.getColumnIndex(KEY_MARKER_ID)));
							model.setThumbNailsURL(cursor
									.getString(cursor
											.getColumnIndex(KEY_THUMBNAIL_URL)));
							// The local document path from the document_url column goes into the
							// model's local thumbnail field.
							model.setThumbNailsURLLocal(cursor
									.getString(cursor
											.getColumnIndex(KEY_DOCUMENT_URL)));
							
							details.add(model);
						} else if (tableIndex == BROCHURE_TABLE_INDEX) {
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_MARKER_TITLE)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_BROCHURE_TITLE)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_BROCHURE_DESCRIPTION)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_SCANNED_DATE)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_MARKER_DESCRIPTION)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_MARKER_IMAGE_URL)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_OBJECT_TYPE)));
							Log.i("", "@@# XRDataBaseHelper::"+cursor.getString(cursor
									.getColumnIndex(KEY_MARKER_ID)));
							
							model.setMarkerTitle(cursor
									.getString(cursor
											.getColumnIndex(KEY_MARKER_TITLE)));

							model.setHistoryTitle(cursor
									.getString(cursor
											.getColumnIndex(KEY_BROCHURE_TITLE)));

							model.setHistoryDescription(cursor
									.getString(cursor
											.getColumnIndex(KEY_BROCHURE_DESCRIPTION)));

							model.setMarkerScanedDate(cursor
									.getString(cursor
											.getColumnIndex(KEY_SCANNED_DATE)));

							model.setMarkerDescription(cursor
									.getString(cursor
											.getColumnIndex(KEY_MARKER_DESCRIPTION)));

							model.setMarkerImageUrl(cursor
									.getString(cursor
											.getColumnIndex(KEY_MARKER_IMAGE_URL)));
							
							model.setObjectType(cursor
									.getString(cursor
											.getColumnIndex(KEY_OBJECT_TYPE)));
							model.setMarkerID(cursor
									.getString(cursor
											.getColumnIndex(KEY_MARKER_ID)));
							model.setThumbNailsURL(cursor
									.getString(cursor
											.getColumnIndex(KEY_THUMBNAIL_URL)));
							// Brochures carry the same local document path as coupons.
							model.setThumbNailsURLLocal(cursor
									.getString(cursor
											.getColumnIndex(KEY_DOCUMENT_URL)));
							
							details.add(model);
						}
						iCtr++;
					} while (cursor.moveToNext());
				}
			} else {
				Log.e("Db helper ", "@@# XRDataBaseHelper:: Cursor value is null.");
			}

		} catch (Exception e) {
			// A failure mid-loop, such as a column missing from the table, ends reading; rows
			// already added are still returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return details;
	}
	
	/**
	 * Runs raw SQL with no bind arguments and returns null on any failure, including a null shared
	 * handle, so every caller must check for null and close the cursor.
	 */
	public static Cursor queryDataBase(String query) {
		Log.v("query ", query);
		Cursor cursor = null;
		try {
			// The query text is run as given; the shown callers build it from the table name
			// constants only.
			cursor = mSqLiteDatabase.rawQuery(query, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * Closes the shared handle but leaves the field set, so the insert methods see a closed handle
	 * and reopen it through createDataBase. The superclass close runs only when the handle field
	 * is non-null.
	 */
	@Override
	public synchronized void close() {
		if (mSqLiteDatabase != null) {
			mSqLiteDatabase.close();
			super.close();
		}
	}

}
