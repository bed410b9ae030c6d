package com.valronor.gmr.ajo.database;

public final class DatabaseQueries {
	// Each journal with each of its issues
	public static String getQueryForJournalIssueJoin() {
		return "SELECT journal.journal_id, journal.journal_name, issue.issue_id, issue.issue_name"
				+ " FROM journal JOIN issue ON journal.journal_id = issue.journal_id";
	}
}
