/*
 * Builds content URIs for the journal, issue and article tables by appending each table name to
 * one provider base URI.
 */
package com.valronor.gmr.ajo.database;

import android.net.Uri;

public final class JBSMContract {
	/**
	 * The authority here must match the one the tests query and pass to applyBatch.
	 */
	private static final Uri BASE_URI = Uri.parse("content://com.valronor.gmr.ajo.database.provider");

	public static final class JournalsTable {
		public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "journal");
	}

	public static final class IssueTable {
		public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "issue");
	}

	public static final class ArticleTable {
		public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "article");
	}
}
