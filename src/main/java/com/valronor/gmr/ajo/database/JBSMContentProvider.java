/*
 * Exposes the app's SQLite database to the rest of the program as a content provider, where each
 * path under one authority names a table or a kind of query. A static UriMatcher turns the request
 * URI into an int code, and query, insert, delete and update each switch on that code to pick a
 * table name or a SQL statement. Most query paths run a plain table query with the caller's
 * arguments, while the join, search and other raw paths treat the selection string as a complete
 * SQL statement. Writes notify observers on the request URI, and query cursors register a
 * notification URI so they can refresh. applyBatch runs a list of operations, which call back into
 * these methods, inside one transaction on the database from the shared DBHelper.
 */
package com.valronor.gmr.ajo.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public class JBSMContentProvider extends ContentProvider {
	/**
	 * Match codes returned by sURIMatcher.match; the same code picks the branch in query, insert,
	 * delete and update. Only their distinctness within the matcher matters, so the gaps and the
	 * out-of-order values 271, 272 and 281 change nothing.
	 */
	private static final int JOURNALS = 10;
	private static final int ARTICLES = 20;
	private static final int ISSUES = 30;
	private static final int JOURNALS_LINK = 40;
	private static final int CONFIG = 50;
	private static final int SOCIETY_LINK = 60;
	private static final int ARTICLES_REFERENCE = 70; 
	private static final int ARTICLES_MEDIA = 80;
	private static final int ARTICLES_AUTHORS = 90;
	private static final int JOURNALS_JOIN_ISSUES = 100;
	private static final int ARTICLES_JOIN_ISSUES = 110;
	private static final int ISSUE_JOIN_ARTICLE = 120;
	private static final int ARTICLE_DATE = 130;
	private static final int ISSUE_DATE = 140;
	private static final int AIP_DATE = 150;
	private static final int AIM_AND_SCOPE = 160;
	private static final int EDITORS = 170;
	private static final int FILE_SIZE = 180;
	private static final int ARTICLE_SEARCH_INFO = 210;
	private static final int ARTICLE_SEARCH_ID = 220;
	private static final int ARTICLE_JOIN_MEDIA = 230;
	private static final int NEW_AIP_COUNT = 240;
	private static final int HIGHLIGHT = 260;
	private static final int ANNOUNCEMENT = 270;
	private static final int LICENSE = 280;
	private static final int AUTHENTICATION = 281;
	private static final int NOTES = 271;
	private static final int ACCESS_CONTROLLER = 272;
	private static final int ARTICLES_JOIN_FILE_SIZE = 290;
	
	/**
	 * Codes 300 to 316: apart from 309 and 310, which are raw-SQL join queries, each maps to a
	 * table whose name equals its path, and all four operations handle it the same way.
	 */
	private static final int TOP_ARTICLES = 300;
	private static final int DATES = 301;
	private static final int OPEN_ACCESS = 302;
	private static final int FEED_CENTRAL_APP = 303;
	private static final int FEED_ENTERIES = 304;
	private static final int FEED_CENTRAL_JOURNAL = 305;
	private static final int JOURNAL_THEMES = 306;
	private static final int APP_THEME = 307;
	private static final int SEARCH_HISTORY = 308;
	private static final int ARTICLE_JOIN_JOURNAL = 309;
	private static final int ARTICLE_JOIN_MEDIA_JOURNAL = 310;
	private static final int USERS = 311;
	private static final int JOURNAL_USER = 312;
	private static final int SEQUENTIAL_DOWNLOAD_TABLE = 313;
	private static final int PARALLEL_DOWNLOAD_TABLE = 314;
	private static final int PUSH_SEGMENT_TABLE = 315;
	private static final int PUSH_SECTION_TABLE = 316;
	
	/**
	 * Set once in onCreate and used by every operation to get the writable database; applyBatch
	 * opens its transaction on the database from this helper, and the nested operations fetch
	 * theirs from it as well.
	 */
	private DBHelper mDbHelper;
	
	/**
	 * The root is built with NO_MATCH, so a URI whose path is not registered below matches as -1
	 * and falls to the default branch of each switch.
	 */
	private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Every pattern is a single literal segment under the authority with no # or * wildcard,
		// so a URI that carries a row id, such as .../journal/5, matches nothing and is treated as
		// unknown.
		sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "journal", JOURNALS);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "article", ARTICLES);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "issue", ISSUES);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "journal_link", JOURNALS_LINK);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "config", CONFIG);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "society_link", SOCIETY_LINK);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "section", ARTICLES_REFERENCE);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "article_media_type", ARTICLES_MEDIA);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "author", ARTICLES_AUTHORS);
		 // This path runs a fixed join supplied by DatabaseQueries; the other join and search
		 // paths expect the caller to pass the full SQL statement in the selection argument.
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "JournalJoinIssuesTbl", JOURNALS_JOIN_ISSUES);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "ArticleJoinIssuesTbl", ARTICLES_JOIN_ISSUES);
		 // The whole join expression is registered as one path segment, so a caller must build a
		 // URI whose single path segment is exactly this text; matching it runs the caller's
		 // selection as SQL.
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider",
				 "IssueTbl LEFT JOIN Articletbl ON IssueTbl.issue_id = Articletbl.IssueID", ISSUE_JOIN_ARTICLE);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "article_date", ARTICLE_DATE);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "issue_date", ISSUE_DATE);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "aip_date", AIP_DATE);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "aim_and_scope", AIM_AND_SCOPE);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "editors_and_board", EDITORS);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "file_size", FILE_SIZE);
		 
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "article_search_info", ARTICLE_SEARCH_INFO);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "article_search_id", ARTICLE_SEARCH_ID);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "article_count_media", ARTICLE_JOIN_MEDIA);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "ArticleJoinJournalTbl", ARTICLE_JOIN_JOURNAL);
		 // Registered on the same path as the line above; the query branches for both codes run
		 // the selection as raw SQL, so either match gives the same cursor, and neither code is
		 // accepted by insert, delete or update.
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "ArticleJoinJournalTbl", ARTICLE_JOIN_MEDIA_JOURNAL);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "new_aip_table", NEW_AIP_COUNT);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "highlight_object", HIGHLIGHT);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "announcements", ANNOUNCEMENT);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "notes_additional_info", NOTES);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "access_controller", ACCESS_CONTROLLER);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "license", LICENSE);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "ArticleJoinFileSizeTbl", ARTICLES_JOIN_FILE_SIZE);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "AuthenticationTbl", AUTHENTICATION);
	
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "top_articles", TOP_ARTICLES);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "dates", DATES);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "open_access", OPEN_ACCESS);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "feed_central_app", FEED_CENTRAL_APP);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "feed_entries", FEED_ENTERIES);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "feed_central_journal", FEED_CENTRAL_JOURNAL);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "journal_themes", JOURNAL_THEMES);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "app_theme", APP_THEME);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "search_history", SEARCH_HISTORY);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "users", USERS);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "journal_user", JOURNAL_USER);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "sequential_download", SEQUENTIAL_DOWNLOAD_TABLE);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "parallel_download", PARALLEL_DOWNLOAD_TABLE);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "push_segment", PUSH_SEGMENT_TABLE);
		 sURIMatcher.addURI("com.valronor.gmr.ajo.database.provider", "push_section", PUSH_SECTION_TABLE);
	}
	
	@Override
	public boolean onCreate() {
		// No database is opened here; each operation calls getWritableDatabase on the helper at
		// the moment it runs.
		mDbHelper=DBHelper.getInstance(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Stays null if anything below throws, because the catch block returns null instead of
		// rethrowing. Callers must check for null, and an unregistered URI yields null from query
		// rather than the IllegalArgumentException that insert, delete and update throw.
		Cursor cur = null;
		try{
		int matchType = sURIMatcher.match(uri);
		String tableName = "";
		// The writable database also serves reads; no read-only handle is used anywhere in this
		// provider.
		SQLiteDatabase dataBase = mDbHelper.getWritableDatabase();
		switch (matchType) {
		case JOURNALS:
			tableName = "journal";
			// Plain-table branches pass projection, selection, selectionArgs and sortOrder
			// straight through with no GROUP BY or HAVING; a null projection returns all columns
			// and a null selection returns every row.
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;

		case ARTICLES:
			tableName = "article";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case ISSUES:
			tableName = "issue";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case JOURNALS_LINK:
			tableName = "journal_link";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case CONFIG:
			tableName = "config";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case SOCIETY_LINK:
			tableName = "society_link";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case ARTICLES_REFERENCE:
			tableName = "section";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case ARTICLES_MEDIA:
			tableName = "article_media_type";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case ARTICLES_AUTHORS:
			tableName = "author";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case JOURNALS_JOIN_ISSUES:
			// Ignores projection, selection, selectionArgs and sortOrder; the SQL comes entirely
			// from DatabaseQueries.
			String issuesJournalQuery =  DatabaseQueries.getQueryForJournalIssueJoin();
			cur = dataBase.rawQuery(issuesJournalQuery, null);
				break;

		case ARTICLES_JOIN_ISSUES:
			// Here the selection string is the whole SQL statement and runs with no bind
			// arguments; projection, selectionArgs and sortOrder are ignored, so any values must
			// already be written into the string.
			cur = dataBase.rawQuery(selection, null);
				break;
				
		case ARTICLES_JOIN_FILE_SIZE:
			cur = dataBase.rawQuery(selection, null);
			break;
			
		case ISSUE_JOIN_ARTICLE:
			cur = dataBase.rawQuery(selection, null);
			// Registers on the issue table's contract URI and returns at once, skipping the
			// notification block after the switch, so this cursor hears changes notified there and
			// not on the request URI.
			cur.setNotificationUri(getContext().getContentResolver(),  JBSMContract.IssueTable.CONTENT_URI );
			return cur;
			
		case ARTICLE_DATE:
			tableName = "article_date";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case AIM_AND_SCOPE:
			tableName = "aim_and_scope";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case EDITORS:
			tableName = "editors_and_board";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case FILE_SIZE:
			// Queries on file_size take raw SQL in the selection, while insert, delete and update
			// treat the same path as the table "file_size".
			cur = dataBase.rawQuery(selection, null);
			break;
			
		case ARTICLE_SEARCH_INFO:
			cur = dataBase.rawQuery(selection, null);
			break;
			
		case ARTICLE_SEARCH_ID:
			// Raw queries that break out of the switch, such as this one, reach the last branch
			// below and watch their own request URI, which none of this provider's write methods
			// accepts.
			cur = dataBase.rawQuery(selection, null);
			break;
			
		case ARTICLE_JOIN_MEDIA:
			cur = dataBase.rawQuery(selection, null);
			break;
			
		case NEW_AIP_COUNT:
			tableName = "new_aip_table";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case HIGHLIGHT:
			tableName = "highlight_object";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case ANNOUNCEMENT:
			tableName = "announcements";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case NOTES:
			cur = dataBase.rawQuery(selection, null);
			// Returns before the notification block, so this cursor registers no notification URI
			// and no change notification reaches it.
			return cur;
			
		case ACCESS_CONTROLLER:
			cur = dataBase.rawQuery(selection, null);
			break;
			
		case LICENSE:
			tableName = "license";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case AUTHENTICATION:
			tableName = "AuthenticationTbl";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case ARTICLE_JOIN_JOURNAL:
			cur = dataBase.rawQuery(selection, null);
			break;	
		
		case ARTICLE_JOIN_MEDIA_JOURNAL:
			cur = dataBase.rawQuery(selection, null);
			break;	
			
		case TOP_ARTICLES:
			tableName = "top_articles";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case DATES:
			tableName = "dates";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case OPEN_ACCESS:
			tableName = "open_access";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;

		case FEED_CENTRAL_APP:
			tableName = "feed_central_app";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case FEED_ENTERIES:
			tableName = "feed_entries";
			// Uses the distinct overload, so identical result rows are collapsed into one; the
			// trailing null means no LIMIT.
			cur = dataBase.query(true, tableName, projection, selection, selectionArgs, null, null, sortOrder, null);
			break;
			
		case FEED_CENTRAL_JOURNAL:
			tableName = "feed_central_journal";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case JOURNAL_THEMES:
			tableName = "journal_themes";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case APP_THEME:
			tableName = "app_theme";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case SEARCH_HISTORY:
			tableName = "search_history";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
		
		case USERS:
			tableName = "users";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
		
		case JOURNAL_USER:
			tableName = "journal_user";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case SEQUENTIAL_DOWNLOAD_TABLE:
			tableName = "sequential_download";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
		
		case PARALLEL_DOWNLOAD_TABLE:
			tableName = "parallel_download";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		case PUSH_SEGMENT_TABLE:
			tableName = "push_segment";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;	
			
		case PUSH_SECTION_TABLE:
			tableName = "push_section";
			cur = dataBase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			break;
			
		default:
			// Thrown inside the try, so the catch below turns it into a printed stack trace and a
			// null cursor.
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		
		// Join and raw queries are watched through the URI of their base table
		if(matchType == ARTICLE_JOIN_MEDIA){
			// Cursors from the media-count raw query refresh on changes notified to the article
			// table's contract URI rather than on the article_count_media path.
			cur.setNotificationUri(getContext().getContentResolver(),  JBSMContract.ArticleTable.CONTENT_URI);
		}
		else if ((matchType == ARTICLES_JOIN_ISSUES)
				||(matchType == ARTICLE_SEARCH_INFO)){
			// The article–issue join and the search-info query share that article URI, so one
			// notification there refreshes both kinds of cursor.
			cur.setNotificationUri(getContext().getContentResolver(),  JBSMContract.ArticleTable.CONTENT_URI);
		}
		else if(matchType == JOURNALS_JOIN_ISSUES){
			// The fixed journal–issue join is watched on the journals table's contract URI.
			cur.setNotificationUri(getContext().getContentResolver(),  JBSMContract.JournalsTable.CONTENT_URI);
		}else{
			// Plain-table cursors watch the exact URI they were queried with, which is the same
			// URI insert, update and delete pass to notifyChange; a cursor on .../journal hears
			// every write made through .../journal.
			cur.setNotificationUri(getContext().getContentResolver(), uri);
		}
	        return cur;
		}catch(Exception e){
			// The exception is only printed to standard error; nothing is rethrown and the caller
			// sees just the null result.
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String getType(Uri uri) {
		// Returns null for every URI, so no MIME type is reported for any path.
		return null;	
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		 // Taken before any work so the slow-insert log below covers the database call and the
		 // notification.
		 long StartTime = System.currentTimeMillis();
		// Only the codes listed in this switch accept inserts; the join, search and other
		// raw-query codes reach the default branch and throw.
		int uritype = sURIMatcher.match(uri);
		 String tableName = "";
		 long id = 0;
		    SQLiteDatabase db = mDbHelper.getWritableDatabase();
		    switch (uritype) {
		    case JOURNALS:
		    	 tableName = "journal";
		    	 // CONFLICT_REPLACE: when the new row clashes with an existing one on a unique or
		    	 // primary key, SQLite removes the old row and inserts the new one, so the latest
		    	 // values win.
		    	 id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		      break;
		      
		    case ARTICLES:
		      tableName = "article";
		      // CONFLICT_IGNORE keeps the existing article when a key clashes;
		      // insertWithOnConflict then returns -1, so the URI returned below ends in /-1, for
		      // example article/-1.
		      id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		      break;
		      
		    case ISSUES:
		      tableName = "issue";
		      id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		      break;
		      
		    case JOURNALS_LINK:
		      tableName = "journal_link";
		      id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		      break;
		      
		    case CONFIG:
		      tableName = "config";
		      id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		      break;
		      
		    case SOCIETY_LINK:
		      tableName = "society_link";
		      id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		      break;
		      
		    case ARTICLES_REFERENCE:
		      tableName = "section";
		      id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		      break;
		      
		    case ARTICLES_MEDIA:
		      tableName = "article_media_type";
		      id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		      break;
		      
		    case ARTICLES_AUTHORS:
		      tableName = "author";
		      id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		      break;
		    
		    case ARTICLE_DATE:
			      tableName = "article_date";
			      id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		      break;
		      
		    case AIM_AND_SCOPE:
			      tableName = "aim_and_scope";
			      id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		      break;
		      
		    case EDITORS:
			      tableName = "editors_and_board";
			      id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		      break;
		      
		    case FILE_SIZE:
			      tableName = "file_size";
			      // Like article, the file_size, announcements and license tables keep the first
			      // row stored for a key and drop later duplicates.
			      id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		      break;
		      
		    case NEW_AIP_COUNT:
			      tableName = "new_aip_table";
			      id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		      break; 
		      
		    case HIGHLIGHT:
			      tableName = "highlight_object";
			      id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		      break;
		      
		    case ANNOUNCEMENT:
			      tableName = "announcements";
			      id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		      break;
		      
		    case LICENSE:
			      tableName = "license";
			      id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		      break;
		      
		    case AUTHENTICATION:
			      tableName = "AuthenticationTbl";
			      id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		      break;
		      
		    case TOP_ARTICLES:
		    	tableName = "top_articles";
		    	id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		    break;
		    
		    case DATES:
		    	tableName = "dates";
		      	id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		    break;
		    
		    case OPEN_ACCESS:
		    	tableName = "open_access";
		    	id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		    break;
		    
		    case FEED_CENTRAL_APP:
		    	tableName = "feed_central_app";
		    	id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		    break;
		    
		    case FEED_ENTERIES:
		    	tableName = "feed_entries";
		    	id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		    break;
		    
		    case FEED_CENTRAL_JOURNAL:
		    	tableName = "feed_central_journal";
		    	id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		    break;
		    
		    case JOURNAL_THEMES:
		    	tableName = "journal_themes";
		    	id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		    break;
		    
		    case APP_THEME:
		    	tableName = "app_theme";
		    	id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		    break;
		    
		    case SEARCH_HISTORY:
		    	tableName = "search_history";
		    	id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		    break;
		    
		    case USERS:
		    	tableName = "users";
		    	id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		    break;
		    
		    case JOURNAL_USER:
		    	tableName = "journal_user";
		    	id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		    break;
		    
		    case SEQUENTIAL_DOWNLOAD_TABLE:
		    	tableName = "sequential_download";
		    	id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		    break;
		    
		    case PARALLEL_DOWNLOAD_TABLE:
		    	tableName = "parallel_download";
		    	id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		    break;
		    
		    case PUSH_SEGMENT_TABLE:
		    	tableName = "push_segment";
		    	id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		    break;
		    
		    case PUSH_SECTION_TABLE:
		    	tableName = "push_section";
		    	id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		    break;
		    
		    default:
		    	// Not caught here, unlike in query, so an unregistered or query-only path such as
		    	// ArticleJoinIssuesTbl reaches the caller as an IllegalArgumentException and no
		    	// change is notified.
		    	throw new IllegalArgumentException("Unknown URI: " + uri);
		    }
		    // Fires for every handled insert, including an ignored conflict that returned -1, so
		    // observers may refresh when no row changed.
		    getContext().getContentResolver().notifyChange(uri, null);
		    	 // Inserts slower than 1000 ms log their duration and, through the throwaway
		    	 // Exception, the calling stack trace at debug level.
		    	 if(System.currentTimeMillis()-StartTime > 1000){
			          Log.d("DbDebug", "Long executing insert, took "+ (System.currentTimeMillis()-StartTime) + " ms");
			          Log.d("DbDebug", "INSERT: uri:"+uri+", uritype: "+uritype, new Exception());
			    }
		    // Builds a relative URI from the last path segment and the new row id, with no scheme
		    // or authority: inserting into .../journal and getting row 42 returns "journal/42".
		    return Uri.parse(uri.getLastPathSegment() + "/" + id);
	}
	
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		 long StartTime = System.currentTimeMillis();
		String tableName = "";
		// Accepts the same codes as insert and update; any other code reaches the default branch.
		int uritype= sURIMatcher.match(uri);
		
		    SQLiteDatabase db = mDbHelper.getWritableDatabase();
		    int rowsAffected = 0;
		    
		    // Obtain the name of the table from which to delete and pass it to the SQLiteOpenHelper 
		    // object
		    
		    switch (uritype) {
		    case JOURNALS:
		    	 tableName = "journal";
		      // A null selection removes every row of the table; the selection arguments bind to ?
		      // placeholders in the selection.
		      rowsAffected = db.delete(tableName, selection, selectionArgs);
		      break;
		      
		    case ARTICLES:
		      tableName = "article";
		      rowsAffected = db.delete(tableName, selection, selectionArgs);
		      break;
		      
		    case ISSUES:
		      tableName = "issue";
		      rowsAffected = db.delete(tableName, selection, selectionArgs);
		      break;
		      
		    case JOURNALS_LINK:
		      tableName = "journal_link";
		      rowsAffected = db.delete(tableName, selection, selectionArgs);
		      break;
		      
		    case CONFIG:
		      tableName = "config";
		      rowsAffected = db.delete(tableName, selection, selectionArgs);
		      break;
		      
		    case SOCIETY_LINK:
		      tableName = "society_link";
		      rowsAffected = db.delete(tableName, selection, selectionArgs);
		      break;
		      
		    case ARTICLES_REFERENCE:
		      tableName = "section";
		      rowsAffected = db.delete(tableName, selection, selectionArgs);
		      break;
		      
		    case ARTICLES_MEDIA:
			      tableName = "article_media_type";
			      rowsAffected = db.delete(tableName, selection, selectionArgs);
			      break;
		    case ARTICLES_AUTHORS:
			      tableName = "author";
			      rowsAffected = db.delete(tableName, selection, selectionArgs);
			      break;
		    case ARTICLE_DATE:
			      tableName = "article_date";
			      rowsAffected = db.delete(tableName, selection, selectionArgs);
			      break;
		    
		    case AIM_AND_SCOPE:
			      tableName = "aim_and_scope";
			      rowsAffected = db.delete(tableName, selection, selectionArgs);
			      break;
			      
		    case EDITORS:
			      tableName = "editors_and_board";
			      rowsAffected = db.delete(tableName, selection, selectionArgs);
			      break;
		    
		    case FILE_SIZE:
			      tableName = "file_size";
			      rowsAffected = db.delete(tableName, selection, selectionArgs);
			      break;
			      
		    case NEW_AIP_COUNT:
			      tableName = "new_aip_table";
			      rowsAffected = db.delete(tableName, selection, selectionArgs);
			      break;
		    
		    case HIGHLIGHT:
			      tableName = "highlight_object";
			      rowsAffected = db.delete(tableName, selection, selectionArgs);
			      break;
			      
		    case ANNOUNCEMENT:
			      tableName = "announcements";
			      rowsAffected = db.delete(tableName, selection, selectionArgs);
			      break;
		    
		    case LICENSE:
			      tableName = "license";
			      rowsAffected = db.delete(tableName, selection, selectionArgs);
			      break;
			      
		    case AUTHENTICATION:
			      tableName = "AuthenticationTbl";
			      rowsAffected = db.delete(tableName, selection, selectionArgs);
			      break;
			      
		    case TOP_ARTICLES:
		    	tableName = "top_articles";
		    	rowsAffected = db.delete(tableName, selection, selectionArgs);
		    break;
		    
		    case DATES:
		    	tableName = "dates";
		    	rowsAffected = db.delete(tableName, selection, selectionArgs);
		    break;
		    
		    case OPEN_ACCESS:
		    	tableName = "open_access";
		    	rowsAffected = db.delete(tableName, selection, selectionArgs);
		    break;
		    
		    case FEED_CENTRAL_APP:
		    	tableName = "feed_central_app";
		    	rowsAffected = db.delete(tableName, selection, selectionArgs);
		    break;
		    
		    case FEED_ENTERIES:
		    	tableName = "feed_entries";
		    	rowsAffected = db.delete(tableName, selection, selectionArgs);
		    break;
		    
		    case FEED_CENTRAL_JOURNAL:
		    	tableName = "feed_central_journal";
		    	rowsAffected = db.delete(tableName, selection, selectionArgs);
		    break;
		    
		    case JOURNAL_THEMES:
		    	tableName = "journal_themes";
		    	rowsAffected = db.delete(tableName, selection, selectionArgs);
		    break;
		    
		    case APP_THEME:
		    	tableName = "app_theme";
		    	rowsAffected = db.delete(tableName, selection, selectionArgs);
		    break;
		    
		    case SEARCH_HISTORY:
		    	tableName = "search_history";
		    	rowsAffected = db.delete(tableName, selection, selectionArgs);
		    break;
		    
		    case USERS:
		    	tableName = "users";
		    	rowsAffected = db.delete(tableName, selection, selectionArgs);
		    break;
		    
		    case JOURNAL_USER:
		    	tableName = "journal_user";
		    	rowsAffected = db.delete(tableName, selection, selectionArgs);
		    break;
		    
		    case SEQUENTIAL_DOWNLOAD_TABLE:
		    	tableName = "sequential_download";
		    	rowsAffected = db.delete(tableName, selection, selectionArgs);
		    break;
		    
		    case PARALLEL_DOWNLOAD_TABLE:
		    	tableName = "parallel_download";
		    	rowsAffected = db.delete(tableName, selection, selectionArgs);
		    break;
		    
		    case PUSH_SEGMENT_TABLE:
		    	tableName = "push_segment";
		    	rowsAffected = db.delete(tableName, selection, selectionArgs);
		    break;
		    
		    case PUSH_SECTION_TABLE:
		    	tableName = "push_section";
		    	rowsAffected = db.delete(tableName, selection, selectionArgs);
		    break;
		      default:
		    	// Thrown before notifyChange, so no observer is told of a change; delete has no
		    	// try block, so the exception reaches the caller.
		    	throw new IllegalArgumentException("Unknown URI: " + uri);
		      
		    }
		    // Notifies even when rowsAffected is 0, so observers may refresh after a delete that
		    // matched nothing.
		    getContext().getContentResolver().notifyChange(uri, null);
		    // Same 1000 ms threshold and stack-trace logging as insert.
		    if(System.currentTimeMillis()-StartTime > 1000){
		          Log.d("DbDebug", "Long executing delete, took "+ (System.currentTimeMillis()-StartTime) + " ms");
		          Log.d("DbDebug", "Delete: uri:"+uri+", uritype: "+uritype, new Exception());
		    }
		    return rowsAffected;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		 long StartTime = System.currentTimeMillis();
		int uritype = sURIMatcher.match(uri);
		 String tableName = "";
		 int rowsAffected = 0;
		    // Each branch changes only the columns present in values, in the rows matching
		    // selection; a null selection updates every row of the table.
		    SQLiteDatabase db = mDbHelper.getWritableDatabase();
		    
		    
		    switch (uritype) {
		    case JOURNALS:
		    	 tableName = "journal";
		      rowsAffected = db.update(tableName, values, selection, selectionArgs);
		      break;
		      
		    case ARTICLES:
		      tableName = "article";
		      rowsAffected = db.update(tableName, values, selection, selectionArgs);
		      break;
		      
		    case ISSUES:
		      tableName = "issue";
		      rowsAffected = db.update(tableName, values, selection, selectionArgs);
		      break;
		      
		    case JOURNALS_LINK:
		      tableName = "journal_link";
		      rowsAffected = db.update(tableName, values, selection, selectionArgs);
		      break;
		      
		    case CONFIG:
		      tableName = "config";
		      rowsAffected = db.update(tableName, values, selection, selectionArgs);
		      break;
		      
		    case SOCIETY_LINK:
		      tableName = "society_link";
		      rowsAffected = db.update(tableName, values, selection, selectionArgs);
		      break;
		      
		    case ARTICLES_REFERENCE:
		      tableName = "section";
		      rowsAffected = db.update(tableName, values, selection, selectionArgs);
		      break;
		      
		    case ARTICLES_MEDIA:
			      tableName = "article_media_type";
			      rowsAffected = db.update(tableName, values, selection, selectionArgs);
			      break;
			      
		    case ARTICLES_AUTHORS:
			      tableName = "author";
			      rowsAffected = db.update(tableName, values, selection, selectionArgs);
			      break;
			      
		    case ARTICLE_DATE:
			      tableName = "article_date";
			      rowsAffected = db.update(tableName, values, selection, selectionArgs);
			      break;
			      
		    case AIM_AND_SCOPE:
			      tableName = "aim_and_scope";
			      rowsAffected = db.update(tableName, values, selection, selectionArgs);
			      break;
			      
		    case EDITORS:
			      tableName = "editors_and_board";
			      rowsAffected = db.update(tableName, values, selection, selectionArgs);
			      break;
		    
		    case FILE_SIZE:
			      tableName = "file_size";
			      rowsAffected = db.update(tableName, values, selection, selectionArgs);
			      break;
			      
		    case NEW_AIP_COUNT:
			      tableName = "new_aip_table";
			      rowsAffected = db.update(tableName, values, selection, selectionArgs);
			      break;
			      
		    case HIGHLIGHT:
			      tableName = "highlight_object";
			      rowsAffected = db.update(tableName, values, selection, selectionArgs);
			      break;
			      
		    case ANNOUNCEMENT:
			      tableName = "announcements";
			      rowsAffected = db.update(tableName, values, selection, selectionArgs);
			      break;
		    
		    case LICENSE:
			      tableName = "license";
			      rowsAffected = db.update(tableName, values, selection, selectionArgs);
			      break;
			      
		    case AUTHENTICATION:
			      tableName = "AuthenticationTbl";
			      rowsAffected = db.update(tableName, values, selection, selectionArgs);
			      break;
			      
		    case TOP_ARTICLES:
		    	tableName = "top_articles";
		    	rowsAffected = db.update(tableName, values, selection, selectionArgs);
		    break;
		    
		    case DATES:
		    	tableName = "dates";
		    	rowsAffected = db.update(tableName, values, selection, selectionArgs);
		    break;
		    
		    case OPEN_ACCESS:
		    	tableName = "open_access";
		    	rowsAffected = db.update(tableName, values, selection, selectionArgs);
		    break;
			
		    case FEED_CENTRAL_APP:
		    	tableName = "feed_central_app";
		    	rowsAffected = db.update(tableName, values, selection, selectionArgs);
		    break;
		    
		    case FEED_ENTERIES:
		    	tableName = "feed_entries";
		    	rowsAffected = db.update(tableName, values, selection, selectionArgs);
		    break;
		    
		    case FEED_CENTRAL_JOURNAL:
		    	tableName = "feed_central_journal";
		    	rowsAffected = db.update(tableName, values, selection, selectionArgs);
		    break;
		    
		    case JOURNAL_THEMES:
		    	tableName = "journal_themes";
		    	rowsAffected = db.update(tableName, values, selection, selectionArgs);
		    break;
		    
		    case APP_THEME:
		    	tableName = "app_theme";
		    	rowsAffected = db.update(tableName, values, selection, selectionArgs);
		    break;
		    
		    case SEARCH_HISTORY:
		    	tableName = "search_history";
		    	rowsAffected = db.update(tableName, values, selection, selectionArgs);
		    break;
		    
		    case USERS:
		    	tableName = "users";
		    	rowsAffected = db.update(tableName, values, selection, selectionArgs);
		    break;
		    
		    case JOURNAL_USER:
		    	tableName = "journal_user";
		    	rowsAffected = db.update(tableName, values, selection, selectionArgs);
		    break;
		    
		    case SEQUENTIAL_DOWNLOAD_TABLE:
		    	tableName = "sequential_download";
		    	rowsAffected = db.update(tableName, values, selection, selectionArgs);
		    break;
		    
		    case PARALLEL_DOWNLOAD_TABLE:
		    	tableName = "parallel_download";
		    	rowsAffected = db.update(tableName, values, selection, selectionArgs);
		    break;
		    
		    case PUSH_SEGMENT_TABLE:
		    	tableName = "push_segment";
		    	rowsAffected = db.update(tableName, values, selection, selectionArgs);
		    break;
		    
		    case PUSH_SECTION_TABLE:
		    	tableName = "push_section";
		    	rowsAffected = db.update(tableName, values, selection, selectionArgs);
		    	break;
		      
		      default:
		    	throw new IllegalArgumentException("Unknown URI: " + uri);
		    }
		    
		    // Notifies only the request URI, even when no row matched; join cursors registered on
		    // a contract table URI hear of this update only when that URI is the one updated.
		    getContext().getContentResolver().notifyChange(uri, null);
		    
		    
		    if(System.currentTimeMillis()-StartTime > 1000){
		          Log.d("DbDebug", "Long executing update, took "+ (System.currentTimeMillis()-StartTime) + " ms");
		          // This log records the selection rather than the match code, so a slow update
		          // can be traced back to its where clause.
		          Log.d("DbDebug", "Update: uri:"+uri+", selection: "+selection, new Exception());
		    }
		    return rowsAffected;
	}
	
	
@Override
public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)

  throws OperationApplicationException {
	// The same helper supplies the database that the nested insert, update and delete calls use,
	// so their writes run inside the transaction begun below.
	SQLiteDatabase db = mDbHelper.getWritableDatabase();
	int operationsCount  = operations.size(); 
	// One result slot per operation, filled in order; apply receives the array and its own index
	// so an operation can read back-referenced values from earlier results, such as a row id from
	// an insert at index 0 used by the operation at index 1.
	ContentProviderResult[] results = new ContentProviderResult[operationsCount ];
	// All operations run in one transaction
	db.beginTransaction();
	
	try {
		for (int i = 0; i < operationsCount; i++) {
			// Each apply dispatches to this provider's insert, update, delete or query for the
			// operation's URI; an exception from any of them leaves the loop before the
			// transaction is marked successful.
			results[i] = operations.get(i).apply(this, results, i);
		}
		// Reached only when every operation in the list has applied without throwing, which marks
		// the transaction to commit.
		db.setTransactionSuccessful();
	} finally {
		
		// Commits if marked successful and otherwise rolls back every write made in the batch, so
		// a failure part-way leaves none of the batch applied; the exception then propagates to
		// the caller.
		db.endTransaction();
	}
	
	// Results line up by index with the operations list passed in.
	return results;
}
}
