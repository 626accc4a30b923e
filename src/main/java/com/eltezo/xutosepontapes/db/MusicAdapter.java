/*
 * Reads and writes the "music" SQLite table, whose text columns are keyed by an autoincrement _id.
 * The constructor creates a DBHelper with the name and version from GlobalVariables. open() must
 * run before any other method, since all of them use the db field it sets. addMusic inserts a row
 * from a MusicModel, each update method rewrites one or two columns of the row whose _id matches,
 * and getSingleEntry maps the row with _id 1 back into a MusicModel, or returns null.
 */
package com.eltezo.xutosepontapes.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.eltezo.xutosepontapes.models.MusicModel;

public class MusicAdapter {

	/**
	 * Read once at class initialization, so both values reach DBHelper through the constructor.
	 */
	private static final int DATABASE_VERSION = GlobalVariables.getDatabaseVersion();
	private static final String DATABASE_NAME = GlobalVariables.getDatabaseName();

	private static final String MUSICTABLE 	= "music";

	/**
	 * These names are joined into CREATE_TABLE_MUSIC when the class initializes, so reassigning
	 * one later changes queries but not that statement.
	 */
	public static String colMusicId="_id";
	public static String colDateTime1="datetime1";
	public static String colUpdatedDateTime1="updatedatetime1";
	public static String colSyncronized1="syncronized1";	
	public static String colUUID="uuidd";	
	public static String colDifTime="diftime";	
	public static String colTocou1="tocou1";
	public static String colAgendou1="agendou1";
	public static String colkillswitch="killswitch";	

	/**
	 * "if not exists" makes the statement a no-op when the table is already present; every column
	 * but _id is TEXT.
	 */
	public static final String CREATE_TABLE_MUSIC=
			"CREATE TABLE if not exists " 	+ MUSICTABLE 	+ "("
					+ colMusicId 				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ colDifTime	 			+ " TEXT,"
					+ colDateTime1 				+ " TEXT,"
					+ colUpdatedDateTime1 		+ " TEXT,"
					+ colSyncronized1 			+ " TEXT,"
					+ colUUID 					+ " TEXT,"
					+ colTocou1 				+ " TEXT,"
					+ colAgendou1 				+ " TEXT,"
					+ colkillswitch 			+ " TEXT"
					+")";


	/**
	 * Null until open() is called.
	 */
	public SQLiteDatabase db;
	private final Context context; 
	private DBHelper dbHelper;

	public  MusicAdapter(Context _context) 
	{
		context = _context;
		dbHelper = new DBHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
	}  

	/**
	 * Returns this so construction and opening chain, as in new MusicAdapter(ctx).open().
	 */
	public  MusicAdapter open() throws SQLException 
	{
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() 
	{
		db.close();
	}

	public  SQLiteDatabase getDatabaseInstance()
	{
		return db;
	}

	/**
	 * _id is left out so SQLite assigns the next autoincrement value; a null model field is stored
	 * as NULL.
	 */
	public void addMusic (MusicModel musicModel){
		ContentValues values=new ContentValues();
		values.put(colDifTime, musicModel.difTime);
		values.put(colDateTime1, musicModel.datetime1);
		values.put(colUpdatedDateTime1, musicModel.updatedatetime1);
		values.put(colSyncronized1, musicModel.syncronized1);
		values.put(colUUID, musicModel.uuidd);
		values.put(colTocou1, musicModel.tocou1);
		values.put(colAgendou1, musicModel.agendou1);
		values.put(colkillswitch, musicModel.killswitch);
		db.insert(MUSICTABLE, null, values);
	}

	/**
	 * The database is closed after the delete, so open() must be called again before any further
	 * use of this adapter.
	 */
	public void deleteMusic(MusicModel musicArg){
		db.delete(MUSICTABLE, colMusicId+" = ?" , new String[] { String.valueOf(musicArg.getId()) });
		db.close();
	}

	/**
	 * String.valueOf on a String returns it unchanged, so id "3" updates only the row with _id 3;
	 * an id with no matching row updates nothing.
	 */
	public void updateDifTime(String diftime, String id){
		ContentValues values=new ContentValues();
		values.put(colDifTime, diftime);
		db.update(MUSICTABLE, values, colMusicId+"=?", new String[] { String.valueOf(id) });
	}
	public void updateDate1(String datetime1, String updatedatetime1,String id){
		ContentValues values=new ContentValues();
		values.put(colDateTime1, datetime1);
		values.put(colUpdatedDateTime1, updatedatetime1);
		db.update(MUSICTABLE, values, colMusicId+"=?", new String[] { String.valueOf(id) });
	}
	public void updateSync1(String syncronized1, String id){
		ContentValues values=new ContentValues();
		values.put(colSyncronized1, syncronized1);
		db.update(MUSICTABLE, values, colMusicId+"=?", new String[] { String.valueOf(id) });
	}
	public void updateAgendouETocou1(String flagAgendou1, String flagTocou1, String id){
		ContentValues values=new ContentValues();
		values.put(colAgendou1, flagAgendou1);
		values.put(colTocou1, flagTocou1);
		db.update(MUSICTABLE, values, colMusicId+"=?", new String[] { String.valueOf(id) });
	}	
	public void updateTocou1(String flag, String id){
		ContentValues values=new ContentValues();
		values.put(colTocou1, flag);
		db.update(MUSICTABLE, values, colMusicId+"=?", new String[] { String.valueOf(id) });
	}
	public void updateAgendou1(String flag, String id){
		ContentValues values=new ContentValues();
		values.put(colAgendou1, flag);
		db.update(MUSICTABLE, values, colMusicId+"=?", new String[] { String.valueOf(id) });
	}
	public void updateKillSwitch(String flag, String id){
		ContentValues values=new ContentValues();
		values.put(colkillswitch, flag);
		db.update(MUSICTABLE, values, colMusicId+"=?", new String[] { String.valueOf(id) });
	}

	/**
	 * Only the row with _id 1 is looked up; with no such row the cursor is closed and null is
	 * returned, otherwise each column is copied by name into a new MusicModel.
	 */
	public MusicModel getSingleEntry()
	{
		MusicModel musicModel = null;
		Cursor cursor = db.query(MUSICTABLE, null, " _id=?", new String[]{"1"}, null, null, null);
		if(cursor.getCount()<1) // Music Does not Exists
		{
			cursor.close();
		}
		else // Music Exists
		{
			cursor.moveToFirst();

			musicModel = new MusicModel();
			musicModel.setId(cursor.getString(cursor.getColumnIndex(colMusicId)));
			musicModel.setDifTime(cursor.getString(cursor.getColumnIndex(colDifTime)));
			musicModel.setDatetime1(cursor.getString(cursor.getColumnIndex(colDateTime1)));
			musicModel.setUpdatedatetime1(cursor.getString(cursor.getColumnIndex(colUpdatedDateTime1)));
			musicModel.setSyncronized1(cursor.getString(cursor.getColumnIndex(colSyncronized1)));
			musicModel.setUuid(cursor.getString(cursor.getColumnIndex(colUUID)));
			musicModel.setTocou1(cursor.getString(cursor.getColumnIndex(colTocou1)));
			musicModel.setAgendou1(cursor.getString(cursor.getColumnIndex(colAgendou1)));
			musicModel.setKillswitch(cursor.getString(cursor.getColumnIndex(colkillswitch)));

			cursor.close();
		}
		return musicModel;
	}


}
