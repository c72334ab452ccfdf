package com.dortefen.ImageProcessService;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

/**
 * Provider over a single table. A URI ending in "items" addresses the whole table, and
 * "items/<id>" addresses one row by _ID.
 */
public class ImageProcessProvider extends ContentProvider {

	// The incoming URI matches the main table URI pattern
	private static final int MAIN = 1;

	// The incoming URI matches the main table row ID URI pattern
	private static final int MAIN_ID = 2;

	/**
	 * match returns NO_MATCH for any URI not added below, so that URI reaches the throwing
	 * branches.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	/**
	 * A block that instantiates and sets static objects
	 */
	static {
		// Add a pattern that routes URIs terminated with "items" to a MAIN
		// operation
		URI_MATCHER.addURI(ImageProcessContract.AUTHORITY, "items", MAIN);

		// Add a pattern that routes URIs terminated with "items" plus an
		// integer to a MAIN_ID operation
		URI_MATCHER.addURI(ImageProcessContract.AUTHORITY, "items/#", MAIN_ID);

	}

	public ImageProcessProvider() {
		super();
	}

	private DatabaseHelper dbHelper;

	/**
	 * Defines a database helper class that manages open, create, and upgrade of
	 * the database
	 */
	static class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * Database name and version.
		 */
		private static final String DB_NAME = "image_process_provider.db";
		/**
		 * Raising this value makes onUpgrade drop the table on existing installs, which loses
		 * every stored row.
		 */
		private static final int DB_VERSION = 2;

		/**
		 * Constructor. Calling super() with values of name and version of the
		 * database, plus a CursorFactory (set to null).
		 * 
		 * @param context
		 *            Application context for this application.
		 */
		DatabaseHelper(Context context) {

			super(context, DB_NAME, null, DB_VERSION);
		}

		/**
		 * Create the database at first use.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// An INTEGER PRIMARY KEY column aliases the SQLite rowid, so the id returned by insert
			// is the row's _ID.
			db.execSQL("CREATE TABLE " + ImageProcessContract.MAIN_TABLE_NAME + " ("
					+ ImageProcessContract.Main._ID + " INTEGER PRIMARY KEY,"
					+ ImageProcessContract.Main.COLUMN_NAME_URI + " TEXT,"
					+ ImageProcessContract.Main.COLUMN_NAME_ORIGINAL_PATH + " TEXT,"
					+ ImageProcessContract.Main.COLUMN_NAME_FILTER_PARAMETER + " BLOB"
					+ ImageProcessContract.LINE_END);
		}

		/**
		 * Destroy and recreate upon upgrade.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The table is dropped for every version step; no data is migrated.
			Log.w("ImageProcessProvider", "Upgrading database from version " + oldVersion + " to " + newVersion
					+ ", which will destroy all old data");
			// Kills the table and existing data
			db.execSQL("DROP TABLE IF EXISTS " + ImageProcessContract.MAIN_TABLE_NAME);

			// Recreates the database with a new version
			onCreate(db);
		}
	}

	/**
	 * Initializes the content provider when it is created.
	 */
	@Override
	public boolean onCreate() {

		// Creates a new helper object. Note that the database itself isn't
		// opened until
		// something tries to access it, and it's only created if it doesn't
		// already exist.
		dbHelper = new DatabaseHelper(getContext());

		// Assumes that any failures will be reported by a thrown exception.
		return true;
	}

	/**
	 * This method is called when a client calls
	 * {@link ContentResolver#query(Uri, String[], String, String[], String)}.
	 * Queries the database and returns a cursor containing the results.
	 * 
	 * @return A cursor containing the results of the query.
	 * @throws IllegalArgumentException
	 *             if the incoming URI pattern is invalid.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		// Constructs a new query builder and sets its table name
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(ImageProcessContract.MAIN_TABLE_NAME);

		/**
		 * Adjust the "where" clause based on URI pattern-matching.
		 */
		switch (URI_MATCHER.match(uri)) {
		// If the incoming URI is for main table.
		case MAIN:

			break;

		// For "items/#", segment 0 is "items" and segment 1 is the id. The matcher accepts only
		// digits there.
		case MAIN_ID:
			/**
			 * Because this URI was for a single row, the _ID value part is
			 * present. Get the second path segment from the URI; this is the
			 * _ID value. Then, append the value to the WHERE clause for the
			 * query
			 */
			qb.appendWhere(ImageProcessContract.Main._ID + "=" + uri.getPathSegments().get(1));
			break;

		default:
			// If the URI doesn't match any of the known patterns, throw an
			// exception.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		/*
		 * Gets a readable database object
		 */
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		/*
		 * Gets a cursor by running the query against the database. The
		 * incoming parameters are passed through unchanged.
		 */
		Cursor c = qb.query(db, projection, // Projection to return
				selection, // selection columns for the where clause
				selectionArgs, // selection values for the where clause
				null, // don't group the rows
				null, // don't filter by row groups
				sortOrder // sort order
				);

		// Tells the Cursor what URI to watch, so it knows when its source data
		// changes
		c.setNotificationUri(getContext().getContentResolver(), uri);
		// The cursor watches the request URI. insert notifies the new row's URI, which lies under
		// "items".
		return c;
	}

	/**
	 * This is called when a client calls
	 * {@link ContentResolver#insert(Uri, ContentValues)}.
	 * 
	 * @param uri
	 *            The content URI for the top-level table
	 * @param values
	 *            An Object that contains key-value pairs used as column names
	 *            and values
	 * @return the URI of the row inserted into the main table.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db;

		// SQLiteDatabase.insert returns -1 when the row cannot be written.
		long rowID;

		/*
		 * This implementation permits insertions only for the main table.
		 */
		if (URI_MATCHER.match(uri) != MAIN) {

			// If the current pattern is anything other than MAIN, throw an
			// exception
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		/*
		 * Gets a writeable database. This will trigger its creation if it
		 * doesn't already exist.
		 */
		db = dbHelper.getWritableDatabase();

		// Performs the insert and returns the ID of the new row.
		rowID = db.insert(ImageProcessContract.MAIN_TABLE_NAME, // The table to
																// insert into.
				null, // No null column hack.
				values // A map of column names, and the values to insert into
						// the columns.
				);

		// If the insert succeeded, the rowID exists.
		if (rowID > 0) {

			/*
			 * Creates a URI with the main table pattern and the new row ID
			 * appended to it.
			 */

			Uri mainUri = ContentUris.withAppendedId(ImageProcessContract.CONTENT_ID_URI_BASE, rowID);

			/*
			 * Notifies registered observers that rows were updated.
			 */
			getContext().getContentResolver().notifyChange(mainUri, null);
			// The new row's URI has the "items/#" form that MAIN_ID matches. For example, rowID 7
			// gives .../items/7.
			return mainUri;
		}

		// If the insert didn't succeed, then the rowID is <= 0. Throws an
		// exception.
		throw new SQLException("Failed to insert row into " + uri);
	}

	/**
	 * This is called when a client calls
	 * {@link ContentResolver#delete(Uri, String, String[])}.
	 * 
	 * @param uri
	 *            The usage pattern of the incoming URI specifies whether the
	 *            incoming URI applies to the whole table or a single row
	 *            within the table.
	 * @param selection
	 *            A SQL statement used to limit the scope of a deletion
	 *            operation
	 * @param selectionArgs
	 *            A String array containing values that replace the ? tokens in
	 *            the selection String
	 * @return The number of rows deleted
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The database is opened before the URI is checked. An unknown URI still throws after the
		// switch, because no case matches it.
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		String finalWhere;

		// Does the delete based on the incoming URI pattern.
		switch (URI_MATCHER.match(uri)) {

		// If the incoming pattern matches the general pattern for tables,
		// does a delete based on the
		// incoming "where" columns and arguments.
		case MAIN:

			// Do the delete
			return db.delete(ImageProcessContract.MAIN_TABLE_NAME, // The
																	// database
																	// table
																	// name
					selection, // The incoming where clause column names
					selectionArgs // The incoming where clause values
					);

			// If the incoming URI matches a single row in the table,
			// does a delete based on the matched _ID
		case MAIN_ID:

			/*
			 * Starts a final WHERE clause by restricting it to the desired row
			 * ID.
			 */
			finalWhere = ImageProcessContract.Main._ID + " = " + uri.getPathSegments().get(1);

			// The id clause contains no "?" placeholders, so selectionArgs still bind, in order,
			// to the caller's selection.
			if (selection != null) {

				// Adds the incoming selection clause to the final WHERE clause.
				finalWhere = finalWhere + " AND " + selection;
			}

			/*
			 * Perform the delete.
			 */
			return db.delete(ImageProcessContract.MAIN_TABLE_NAME, // The
																	// database
																	// table
																	// name.
					finalWhere, // The final WHERE clause
					selectionArgs // The incoming where clause values.
					);
		}

		// If the incoming pattern is invalid, throws an exception.
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	/**
	 * This is called when a client calls
	 * {@link ContentResolver#update(Uri, ContentValues, String, String[])}.
	 * 
	 * @param uri
	 *            The URI pattern that indicates whether the incoming URI refers
	 *            to multiple table rows or a single row.
	 * @param values
	 *            A Map of column names and the new values for those columns
	 * @param selection
	 *            The where clause that limits the rows to update
	 * @param selectionArgs
	 *            An array of String arguments that replace the placeholder
	 *            input params (?) in the selection value
	 * 
	 * @return The number of rows that were updated
	 * 
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		String finalWhere;

		// Decode the incoming URI and do the update
		switch (URI_MATCHER.match(uri)) {

		// If the URI matches the whole table, update the rows matching the
		// incoming selection
		case MAIN:
			// With a null selection, every row in the table is updated. The delete MAIN branch
			// acts the same way: a null selection removes all rows.
			return db.update(ImageProcessContract.MAIN_TABLE_NAME, values, selection, selectionArgs);

		// If the URI matches a single table row, update the row corresponding
		// to the row ID
		case MAIN_ID:
			/*
			 * Restricts the update to the row whose ID column matches the
			 * Uri's second path segment and adds that restriction to the final
			 * WHERE clause
			 */
			String id = uri.getPathSegments().get(1);
			// Segment 1 is the numeric id from "items/#". A caller selection is ANDed after it,
			// and selectionArgs keep their positions.
			finalWhere = ImageProcessContract.Main._ID + " = "
					+ uri.getPathSegments().get(1);

			// If there were incoming selection criteria, appends them to the
			// final
			// WHERE clause
			if (null != selection) {

				// Adds the user-supplied WHERE clause after an "AND"
				finalWhere = finalWhere + " AND " + selection;
			}

			// Does the update and returns the number of rows updated.
			return db.update(ImageProcessContract.MAIN_TABLE_NAME, // The
																	// database
																	// table
																	// name.
					values, // A map of column names, and the values to insert
							// into the columns.
					finalWhere, // The final WHERE clause
					selectionArgs // The incoming where clause values
					);

		default:

			// If the URI pattern doesn't match any permitted patterns, throws
			// an exception.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	/**
	 * Names shared by the provider and its clients: authority, URIs, table name and columns.
	 */
	public static final class ImageProcessContract implements BaseColumns {
		// This class cannot be instantiated
		private ImageProcessContract() {
		}

		/*
		 * URI definitions
		 */

		public static final String LINE_END = ");";

		/**
		 * The scheme part for this provider's URI
		 */
		private static final String SCHEME = "content://";

		/**
		 * Path part for the Main URI
		 */
		private static final String PATH_TABLE_NAME = "items";

		/**
		 * Authority part for this provider
		 */
		public static final String AUTHORITY = "com.dortefen.ImageProcessProvider";

		/**
		 * The content URI for the top-level ImageProcess authority
		 */
		public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + "/" + PATH_TABLE_NAME);

		/**
		 * The content URI base for a single item. Callers must append a
		 * numeric id to this Uri to retrieve an item
		 */
		public static final Uri CONTENT_ID_URI_BASE = Uri.parse(SCHEME + AUTHORITY + "/" + PATH_TABLE_NAME + "/");

		/**
		 * The content URI match pattern for a single item, specified by its ID.
		 */
		public static final Uri CONTENT_ID_URI_PATTERN = Uri.parse(SCHEME + AUTHORITY + "/" + PATH_TABLE_NAME + "//#");

		/*
		 * Column definitions
		 */

		/**
		 * Column definitions for the main data table.
		 */
		public static class Main implements BaseColumns {
			// This class cannot be instantiated
			private Main() {
			}

			/**
			 * Column name for the image uri
			 * <P>
			 * Type: TEXT
			 * </P>
			 */
			public static final String COLUMN_NAME_URI = "uri";

			/**
			 * Column name for the original image path
			 * <P>
			 * Type: TEXT
			 * </P>
			 */
			public static final String COLUMN_NAME_ORIGINAL_PATH = "original_path";
			/**
			 * Column name for filter parameter
			 * <P>
			 * Type: BLOB
			 * </P>
			 */
			public static final String COLUMN_NAME_FILTER_PARAMETER = "filter_parameter";
		}

		// Table name
		public static final String MAIN_TABLE_NAME = "imageprocess";

		/**
		 * A projection of all columns in the main table
		 */
		public static final String[] DEFAULT_PROJECTION = new String[] { Main._ID, Main.COLUMN_NAME_URI,
				Main.COLUMN_NAME_ORIGINAL_PATH, Main.COLUMN_NAME_FILTER_PARAMETER, };
	}
}
