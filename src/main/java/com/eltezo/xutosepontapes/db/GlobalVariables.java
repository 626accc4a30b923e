/*
 * Holds the database file name and schema version that MusicAdapter passes to its DBHelper.
 */
package com.eltezo.xutosepontapes.db;

public class GlobalVariables {

	private static final int DATABASE_VERSION = 2;

	private static final String DATABASE_NAME = "music.db";


	public static int getDatabaseVersion() {
		return DATABASE_VERSION;
	}

	public static String getDatabaseName() {
		return DATABASE_NAME;
	}

}
