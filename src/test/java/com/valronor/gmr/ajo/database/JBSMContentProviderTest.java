/*
 * Robolectric tests that reach the content provider only through a ContentResolver. Helper methods
 * build URIs and ContentValues, read one column into a list, and record change notifications. Each
 * test then checks one provider behaviour: the table set, CRUD and its notifications,
 * duplicate-key handling per table, distinct feed rows, join URIs that run caller SQL, batch
 * rollback, and unknown URIs.
 */
package com.valronor.gmr.ajo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JBSMContentProviderTest {
	private static final String AUTHORITY = "content://com.valronor.gmr.ajo.database.provider/";
	/**
	 * Mirrors the table names DBHelper creates; the first test checks that every one exists.
	 */
	private static final String[] TABLES = {"journal", "article", "issue", "journal_link", "config",
			"society_link", "section", "article_media_type", "author", "article_date", "aim_and_scope",
			"editors_and_board", "file_size", "new_aip_table", "highlight_object", "announcements",
			"license", "AuthenticationTbl", "top_articles", "dates", "open_access", "feed_central_app",
			"feed_entries", "feed_central_journal", "journal_themes", "app_theme", "search_history",
			"users", "journal_user", "sequential_download", "parallel_download", "push_segment",
			"push_section"};

	private final ContentResolver resolver =
			RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Appends a table name or join text to the authority, so uri("users") addresses the users
	 * table.
	 */
	private static Uri uri(String path) {
		return Uri.withAppendedPath(Uri.parse(AUTHORITY), path);
	}

	/**
	 * Takes alternating key and value strings, so values("user_id", "u1", "user_name", "Bea")
	 * gives two columns; every value is stored as a String.
	 */
	private static ContentValues values(String... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put(pairs[i], pairs[i + 1]);
		}
		return values;
	}

	/**
	 * Projects the single requested column and collects column 0 of each row in cursor order;
	 * try-with-resources closes the cursor even when an assertion fails.
	 */
	private List<String> column(Uri uri, String column, String selection, String[] args, String sortOrder) {
		List<String> found = new ArrayList<>();
		try (Cursor cursor = resolver.query(uri, new String[] {column}, selection, args, sortOrder)) {
			while (cursor.moveToNext()) {
				found.add(cursor.getString(0));
			}
		}
		return found;
	}

	/**
	 * With notifyForDescendants false, only changes reported for this exact URI are recorded, in
	 * the order they arrive.
	 */
	private List<Uri> observe(Uri uri) {
		List<Uri> changes = new ArrayList<>();
		resolver.registerContentObserver(uri, false, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange, Uri changed) {
				changes.add(changed);
			}
		});
		return changes;
	}

	@Test
	public void hostStartsProviderWithEveryTable() {
		// The selection here is a whole SQL statement sent through the access_controller path, and
		// the provider is expected to run it as given.
		List<String> tables = column(uri("access_controller"), "name",
				"SELECT name FROM sqlite_master WHERE type = 'table'", null, null);
		// containsAll passes when sqlite_master lists other tables too; the message prints the
		// tables actually found.
		assertTrue(tables.toString(), tables.containsAll(List.of(TABLES)));
	}

	@Test
	public void insertedJournalComesBackFromQuery() {
		resolver.insert(JBSMContract.JournalsTable.CONTENT_URI, values("journal_id", "start-j", "journal_name", "Start"));
		assertEquals(List.of("Start"), column(JBSMContract.JournalsTable.CONTENT_URI, "journal_name",
				"journal_id = ?", new String[] {"start-j"}, null));
	}

	@Test
	public void storeReadChangeAndRemoveRows() {
		Uri users = uri("users");
		// Clears the table before the observer is registered, so this delete does not add to the
		// recorded changes.
		resolver.delete(users, null, null);
		List<Uri> changes = observe(users);
		// The provider is expected to return a URI built from the table name and the row number of
		// the first insert.
		assertEquals(Uri.parse("users/1"), resolver.insert(users, values("user_id", "u1", "user_name", "Bea")));
		resolver.insert(users, values("user_id", "u2", "user_name", "Al"));
		// The LIKE pattern u% matches both rows, and ordering by user_name puts Al before Bea.
		assertEquals(List.of("Al", "Bea"), column(users, "user_name", "user_id LIKE ?", new String[] {"u%"}, "user_name"));
		assertEquals(1, resolver.update(users, values("user_name", "Cy"), "user_id = ?", new String[] {"u2"}));
		assertEquals(1, resolver.delete(users, "user_id = ?", new String[] {"u1"}));
		assertEquals(List.of("Cy"), column(users, "user_name", null, null, null));
		// Two inserts, one update and one delete give exactly four notifications, each on the
		// users URI.
		assertEquals(List.of(users, users, users, users), changes);

		// Both tables key on journal_id, so an update selected by that key must change exactly one
		// row.
		for (String table : new String[] {"aim_and_scope", "editors_and_board"}) {
			resolver.insert(uri(table), values("journal_id", "args-j", "content", "old"));
			assertEquals(1, resolver.update(uri(table), values("content", "new"), "journal_id = ?", new String[] {"args-j"}));
			assertEquals(List.of("new"), column(uri(table), "content", "journal_id = ?", new String[] {"args-j"}, null));
		}
	}

	@Test
	public void existingKeyIsReplacedOrIgnoredByTable() {
		Uri journals = JBSMContract.JournalsTable.CONTENT_URI;
		resolver.insert(journals, values("journal_id", "dup-j", "journal_name", "Old"));
		// journal replaces the row on a repeated key, so the later name New wins.
		resolver.insert(journals, values("journal_id", "dup-j", "journal_name", "New"));
		assertEquals(List.of("New"), column(journals, "journal_name", "journal_id = ?", new String[] {"dup-j"}, null));

		Uri articles = JBSMContract.ArticleTable.CONTENT_URI;
		resolver.insert(articles, values("article_id", "dup-a", "article_title", "First"));
		// article keeps the existing row on a repeated key, so First survives the second insert.
		resolver.insert(articles, values("article_id", "dup-a", "article_title", "Second"));
		assertEquals(List.of("First"), column(articles, "article_title", "article_id = ?", new String[] {"dup-a"}, null));
	}

	@Test
	public void feedEntriesAnswerDistinctRowsAndCursorWatchesItsUri() {
		Uri entries = uri("feed_entries");
		resolver.delete(entries, null, null);
		resolver.insert(entries, values("entry_id", "e1", "feed_id", "f1"));
		resolver.insert(entries, values("entry_id", "e2", "feed_id", "f1"));
		resolver.insert(entries, values("entry_id", "e3", "feed_id", "f2"));
		// Three rows share two feed ids, and the result is only f1 and f2, so the provider must
		// return distinct rows for this table.
		assertEquals(List.of("f1", "f2"), column(entries, "feed_id", null, null, "feed_id"));
		try (Cursor cursor = resolver.query(entries, null, null, null, null)) {
			// A query's cursor should watch the URI it was asked through.
			assertEquals(entries, cursor.getNotificationUri());
		}
	}

	@Test
	public void journalsJoinIssuesPairsEachIssueWithItsJournal() {
		resolver.insert(JBSMContract.JournalsTable.CONTENT_URI, values("journal_id", "jj1", "journal_name", "Alpha"));
		resolver.insert(JBSMContract.JournalsTable.CONTENT_URI, values("journal_id", "jj2", "journal_name", "Beta"));
		resolver.insert(JBSMContract.IssueTable.CONTENT_URI, values("issue_id", "ji1", "journal_id", "jj1"));
		resolver.insert(JBSMContract.IssueTable.CONTENT_URI, values("issue_id", "ji2", "journal_id", "jj2"));
		resolver.insert(JBSMContract.IssueTable.CONTENT_URI, values("issue_id", "ji3", "journal_id", "jj1"));
		List<String> pairs = new ArrayList<>();
		// Rows from the journal-issue join are watched on the journal table URI, not on the join
		// path.
		try (Cursor cursor = resolver.query(uri("JournalJoinIssuesTbl"), null, null, null, null)) {
			assertEquals(JBSMContract.JournalsTable.CONTENT_URI, cursor.getNotificationUri());
			while (cursor.moveToNext()) {
				String issue = cursor.getString(cursor.getColumnIndexOrThrow("issue_id"));
				// Counting only issue ids starting with ji keeps rows that other tests inserted
				// out of the comparison.
				if (issue.startsWith("ji")) {
					pairs.add(issue + ":" + cursor.getString(cursor.getColumnIndexOrThrow("journal_name")));
				}
			}
		}
		// Sorting with the natural order makes the check independent of join row order: ji1 and
		// ji3 pair with Alpha, and ji2 pairs with Beta.
		pairs.sort(null);
		assertEquals(List.of("ji1:Alpha", "ji2:Beta", "ji3:Alpha"), pairs);
	}

	@Test
	public void callersSqlRunsThroughJoinUrisAndWatchesTheirBaseTable() {
		resolver.insert(JBSMContract.IssueTable.CONTENT_URI, values("issue_id", "si1", "issue_name", "Spring"));
		resolver.insert(JBSMContract.ArticleTable.CONTENT_URI, values("article_id", "sa1", "IssueID", "si1"));
		resolver.insert(uri("file_size"), values("article_id", "sa1", "size", "42"));
		String join = "SELECT article.article_id, issue.issue_name FROM article JOIN issue"
				+ " ON article.IssueID = issue.issue_id WHERE article.article_id = 'sa1'";
		// For a join URI, the caller's selection is a full SELECT, so column 1 is issue_name,
		// Spring.
		try (Cursor cursor = resolver.query(uri("ArticleJoinIssuesTbl"), null, join, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("Spring", cursor.getString(1));
			assertEquals(JBSMContract.ArticleTable.CONTENT_URI, cursor.getNotificationUri());
		}
		// The path holds raw join text, and the cursor is expected to watch the issue table URI.
		Uri issueJoin = uri("IssueTbl LEFT JOIN Articletbl ON IssueTbl.issue_id = Articletbl.IssueID");
		try (Cursor cursor = resolver.query(issueJoin, null, "SELECT issue_id FROM issue", null, null)) {
			assertEquals(JBSMContract.IssueTable.CONTENT_URI, cursor.getNotificationUri());
		}
		Uri fileSize = uri("file_size");
		// The size was inserted as the string 42; the INTEGER column's type affinity stores it as
		// a number, so getInt reads 42.
		try (Cursor cursor = resolver.query(fileSize, null, "SELECT size FROM file_size WHERE article_id = 'sa1'", null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals(42, cursor.getInt(0));
			assertEquals(fileSize, cursor.getNotificationUri());
		}
	}

	@Test
	public void batchRunsInOneTransaction() throws Exception {
		Uri config = uri("config");
		ArrayList<ContentProviderOperation> ok = new ArrayList<>();
		ok.add(ContentProviderOperation.newInsert(config).withValues(values("name", "b1", "value", "1")).build());
		ok.add(ContentProviderOperation.newInsert(config).withValues(values("name", "b2", "value", "2")).build());
		resolver.applyBatch("com.valronor.gmr.ajo.database.provider", ok);
		assertEquals(List.of("b1", "b2"), column(config, "name", "name IN ('b1', 'b2')", null, "name"));

		ArrayList<ContentProviderOperation> failing = new ArrayList<>();
		failing.add(ContentProviderOperation.newInsert(config).withValues(values("name", "b3", "value", "3")).build());
		// The expected count of 1 fails because no row is named missing, so applyBatch throws
		// OperationApplicationException.
		failing.add(ContentProviderOperation.newUpdate(config).withValues(values("value", "x"))
				.withSelection("name = ?", new String[] {"missing"}).withExpectedCount(1).build());
		try {
			resolver.applyBatch("com.valronor.gmr.ajo.database.provider", failing);
			fail("the second operation should fail");
		} catch (OperationApplicationException expected) {
		}
		// An empty result for b3 shows that the first insert in the failed batch was rolled back
		// together with the failing update.
		assertEquals(List.of(), column(config, "name", "name = ?", new String[] {"b3"}, null));
	}

	@Test
	public void unknownUriQueriesNullAndRefusesChanges() {
		Uri unknown = uri("no_such_table");
		// A URI the provider does not recognise yields a null cursor rather than an exception.
		assertNull(resolver.query(unknown, null, null, null, null));
		Runnable[] changes = {
			() -> resolver.insert(unknown, values("a", "b")),
			() -> resolver.update(unknown, values("a", "b"), null, null),
			() -> resolver.delete(unknown, null, null),
		};
		// Insert, update and delete on the unknown URI must each throw IllegalArgumentException;
		// reaching fail means one did not.
		for (Runnable change : changes) {
			try {
				change.run();
				fail("expected IllegalArgumentException");
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
