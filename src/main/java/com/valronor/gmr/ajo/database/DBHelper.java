/*
 * Keeps the app's tables in one SQLite database file, opened through a single shared helper bound
 * to the application context. On first open, onCreate turns each TABLES entry into a CREATE TABLE
 * statement. On a version change, onUpgrade drops every listed table and rebuilds them, so stored
 * rows do not survive an upgrade.
 */
package com.valronor.gmr.ajo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "jbsm.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops and
	 * recreates every table in TABLES and erases their rows.
	 */
	private static final int DATABASE_VERSION = 1;

	// Every table that JBSMContentProvider names, key first
	private static final String[][] TABLES = {
		{"journal", "journal_id TEXT PRIMARY KEY, journal_name TEXT"},
		{"issue", "issue_id TEXT PRIMARY KEY, journal_id TEXT, issue_name TEXT"},
		{"article", "article_id TEXT PRIMARY KEY, IssueID TEXT, journal_id TEXT, article_title TEXT"},
		{"journal_link", "journal_id TEXT PRIMARY KEY, url TEXT"},
		{"config", "name TEXT PRIMARY KEY, value TEXT"},
		{"society_link", "journal_id TEXT PRIMARY KEY, url TEXT"},
		{"section", "section_id TEXT PRIMARY KEY, article_id TEXT, section_title TEXT"},
		{"article_media_type", "article_id TEXT, media_type TEXT, PRIMARY KEY (article_id, media_type)"},
		{"author", "article_id TEXT, author_name TEXT, PRIMARY KEY (article_id, author_name)"},
		{"article_date", "article_id TEXT PRIMARY KEY, date TEXT"},
		{"aim_and_scope", "journal_id TEXT PRIMARY KEY, content TEXT"},
		{"editors_and_board", "journal_id TEXT PRIMARY KEY, content TEXT"},
		{"file_size", "article_id TEXT PRIMARY KEY, size INTEGER"},
		{"new_aip_table", "journal_id TEXT PRIMARY KEY, aip_count INTEGER"},
		{"highlight_object", "highlight_id TEXT PRIMARY KEY, article_id TEXT, content TEXT"},
		{"announcements", "announcement_id TEXT PRIMARY KEY, journal_id TEXT, content TEXT"},
		{"license", "license_id TEXT PRIMARY KEY, content TEXT"},
		{"AuthenticationTbl", "user_id TEXT PRIMARY KEY, token TEXT"},
		{"top_articles", "article_id TEXT PRIMARY KEY, journal_id TEXT, rank INTEGER"},
		{"dates", "name TEXT PRIMARY KEY, date TEXT"},
		{"open_access", "article_id TEXT PRIMARY KEY, status TEXT"},
		{"feed_central_app", "feed_id TEXT PRIMARY KEY, url TEXT"},
		{"feed_entries", "entry_id TEXT PRIMARY KEY, feed_id TEXT, title TEXT"},
		{"feed_central_journal", "feed_id TEXT PRIMARY KEY, journal_id TEXT, url TEXT"},
		{"journal_themes", "journal_id TEXT PRIMARY KEY, theme TEXT"},
		{"app_theme", "name TEXT PRIMARY KEY, value TEXT"},
		{"search_history", "search_text TEXT PRIMARY KEY, date TEXT"},
		{"users", "user_id TEXT PRIMARY KEY, user_name TEXT"},
		{"journal_user", "journal_id TEXT, user_id TEXT, PRIMARY KEY (journal_id, user_id)"},
		{"sequential_download", "article_id TEXT PRIMARY KEY, status TEXT"},
		{"parallel_download", "article_id TEXT PRIMARY KEY, status TEXT"},
		{"push_segment", "segment_id TEXT PRIMARY KEY, name TEXT"},
		{"push_section", "section_id TEXT PRIMARY KEY, name TEXT"},
	};

	/**
	 * Lazily created by getInstance and then kept for the life of the process.
	 */
	private static DBHelper sInstance;

	/**
	 * Synchronized so that two threads making the first call at once still get one helper rather
	 * than two instances on the same file.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if (sInstance == null) {
			// Holding the application context rather than the caller's context keeps a short-lived
			// component such as an activity from being retained by this static field.
			sInstance = new DBHelper(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * Private, so getInstance is the only way to get a helper; the null factory means SQLite's
	 * default cursors are used.
	 */
	private DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each entry is {name, column definitions}; for example {"config", "name TEXT PRIMARY KEY,
		// value TEXT"} becomes CREATE TABLE config (name TEXT PRIMARY KEY, value TEXT).
		for (String[] table : TABLES) {
			db.execSQL("CREATE TABLE " + table[0] + " (" + table[1] + ")");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS lets the drop succeed even when an older database lacks one of the listed
		// tables.
		for (String[] table : TABLES) {
			db.execSQL("DROP TABLE IF EXISTS " + table[0]);
		}
		// Rebuilding right after the drops leaves the same empty schema that a fresh install gets.
		onCreate(db);
	}
}
