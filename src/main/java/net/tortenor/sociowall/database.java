/*
 * Wraps a local SQLite database with three tables: people details (user id, name, username, image
 * address), people images (user id, image address, optional blob) and tag titles. Callers must
 * call open() before any insert, query or delete, because the data handle is assigned only there,
 * and call close() afterwards. Most query methods return cursors already moved to the first row,
 * so callers detect an empty result with getCount(). The tables are created by onCreate when the
 * database file is first opened.
 */
package net.tortenor.sociowall;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class database
{
	private static final String KEY_id="_id";
	private static final String KEY_USER_ID="user_id";
	private static final String KEY_USER_NAME="name";
	private static final String KEY_USER_USERNAME="username";
	private static final String KEY_USER_IMAGE_ADDRESS="user_image_address";
	private static final String KEY_TAG_TITLE="title";
	private static final String KEY_USER_IMAGE="image";
	private static final String TABLE_TAG_IMAGE="all_photo_tag";
	private static final String TABLE_PEOPLE_DETAIL = "all_follower_following_detail";    
	private static final String TABLE_PEOPLE_IMAGE = "all_follower_following_image";    
	private static String DATABASE_NAME = "sociowall_Database";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Column order matters here: adapters read cursor indices 1 to 4 as user id, name, username
	 * and address, following GET_PEOPLE_DETAIL's projection.
	 */
	private static final String CREATE_TABLE_TAG_PEOPLE_DETAIL = 
			"create table " + TABLE_PEOPLE_DETAIL +"("+KEY_id+" integer primary key autoincrement," +KEY_USER_ID+ " text not null,"+KEY_USER_NAME+" text not null,"+KEY_USER_USERNAME+" text not null,"+KEY_USER_IMAGE_ADDRESS+" text not null);";
	/**
	 * The image column allows null, so a row can hold an address with no bytes until
	 * UPDATE_USER_PHOTO fills it.
	 */
	private static final String CREATE_TABLE_TAG_PEOPLE_IMAGES = 
			"create table " +TABLE_PEOPLE_IMAGE+"("+KEY_id+" integer primary key autoincrement,"+KEY_USER_ID+ " text not null,"+KEY_USER_IMAGE_ADDRESS+" text not null,"+KEY_USER_IMAGE+" blob);";
	private static final String CREATE_TABLE_TAG_CATEGRIES = 
			"create table " +TABLE_TAG_IMAGE+"("+KEY_id+" integer primary key autoincrement,"+KEY_TAG_TITLE+" text not null);";
	private final Context context;
	private DatabaseHelper database_helper;
	private SQLiteDatabase data;
	public database(Context ctx)
	{
		this.context=ctx;
		database_helper=new DatabaseHelper(context);
	}
	/**
	 * SQLiteOpenHelper creates or opens the file on the first getWritableDatabase call and runs
	 * onCreate only when the database does not yet exist.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		public DatabaseHelper(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL(CREATE_TABLE_TAG_PEOPLE_DETAIL);
			db.execSQL(CREATE_TABLE_TAG_PEOPLE_IMAGES);
			db.execSQL(CREATE_TABLE_TAG_CATEGRIES);
		}

		@Override
		public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

		}
		
	}
	/**
	 * Returns this so calls can be chained. Opening again reuses the helper's cached connection.
	 */
	public database open() throws SQLException
	{
		data=database_helper.getWritableDatabase();
		return this;
	}
	/**
	 * Closing the helper closes the database, so open() must be called again before further use.
	 */
	public void close()
	{
		database_helper.close();
	}
	public long INSERT_PEOPLE_DETAIL(String user_id,String name,String username,String image_address)
	{
		ContentValues content=new ContentValues();
		content.put(this.KEY_USER_ID, user_id);
		content.put(this.KEY_USER_NAME,name);
		content.put(this.KEY_USER_USERNAME,username);
		content.put(this.KEY_USER_IMAGE_ADDRESS,image_address);
		// insert returns the new row id, or -1 if the insert fails, for example when a not-null
		// column gets null.
		return data.insert(TABLE_PEOPLE_DETAIL, null, content);
	}
	public long INSERT_PROPLE_IMAGE(String user_id,String image_address,byte[] image)
	{
		ContentValues content=new ContentValues();
		content.put(this.KEY_USER_ID, user_id);
		content.put(this.KEY_USER_IMAGE_ADDRESS,image_address);
		content.put(this.KEY_USER_IMAGE, image);
		return data.insert(TABLE_PEOPLE_IMAGE, null, content);
	}
	/**
	 * This clears only the people details table; image rows and tag titles are kept.
	 */
	public void delete_data()
	{
		data.delete(TABLE_PEOPLE_DETAIL, null, null);
	}
	public Cursor GET_PEOPLE_DETAIL()
	{
		// Moving to the first row lets callers read columns immediately, once they have checked
		// getCount().
		Cursor c=data.query(TABLE_PEOPLE_DETAIL, new String[]{KEY_id,KEY_USER_ID,KEY_USER_NAME,KEY_USER_USERNAME, KEY_USER_IMAGE_ADDRESS}, null,null,null,null,null);
		if(c!=null)
			c.moveToFirst();
		return c;
	}
	public Cursor GET_PEOPLE_PHOTO()
	{
		Cursor c=data.query(TABLE_PEOPLE_IMAGE, new String[]{KEY_USER_ID,KEY_USER_IMAGE_ADDRESS, KEY_USER_IMAGE}, null,null,null,null,null);
		if(c!=null)
			c.moveToFirst();
		return c;
	}
	public Cursor get_search_user(String name) 
	{
		// This is a prefix match on either name or username: "jo" matches "John" and "jodie",
		// because SQLite LIKE ignores ASCII case. Any % or _ inside the input also acts as a
		// wildcard.
		Cursor cursor=data.query(TABLE_PEOPLE_DETAIL, new String[]{KEY_id,KEY_USER_ID,KEY_USER_NAME,KEY_USER_USERNAME, KEY_USER_IMAGE_ADDRESS}, KEY_USER_NAME+" like ? or "+KEY_USER_USERNAME+" like ?", new String[]{name+"%", name+"%"}, null, null, null);
		if(cursor!=null)
			cursor.moveToFirst();
		return cursor;
	}
	public long UPDATE_USER_PHOTO(String userid,byte[] image) 
	{
		ContentValues content=new ContentValues();
		content.put(this.KEY_USER_IMAGE, image);
		// Updates the image of every row with this user id and returns the number of rows changed,
		// which is 0 when the user has no image row yet.
		return data.update(TABLE_PEOPLE_IMAGE, content, "user_id=?", new String[]{String.valueOf(userid)});
	}
	public Cursor GET_USER_PHOTO(String userid) 
	{
		// LIKE without an added wildcard matches the id exactly except for ASCII case and any % or
		// _ in it. The projection puts the blob at index 3, which the adapters rely on.
		Cursor c=data.query(TABLE_PEOPLE_IMAGE, new String[]{KEY_id,KEY_USER_ID,KEY_USER_IMAGE_ADDRESS, KEY_USER_IMAGE}, KEY_USER_ID+" like ?", new String[]{String.valueOf(userid)}, null, null, null);
		if(c!=null)
			c.moveToFirst();
		return c;
	}
	public long INSERT_TAG_TITLE(String tag_name)
	{
		ContentValues content=new ContentValues();
		content.put(this.KEY_TAG_TITLE,tag_name);
		return data.insert(TABLE_TAG_IMAGE, null, content);
	}
	public boolean check_tag_title(String tag_name) {
		
		Cursor c=data.query(TABLE_TAG_IMAGE, new String[]{KEY_TAG_TITLE}, KEY_TAG_TITLE+" like ?", new String[]{String.valueOf(tag_name)}, null, null, null);
		// Returns true when no stored title matches, meaning the title is new. For example, with
		// "Beach" stored, check_tag_title("beach") returns false.
		return (c.getCount()==0?true:false);
	}
	public Cursor search_tag_title(String tag_name)
	{
		// This is a prefix search: "be" returns "Beach" and "berry".
		Cursor c=data.query(TABLE_TAG_IMAGE, new String[]{KEY_TAG_TITLE}, KEY_TAG_TITLE+" like ?", new String[]{tag_name+"%"}, null, null, null);
		if(c!=null)
			c.moveToFirst();
		return c;
	}
	public Cursor GET_PHOTO_TAG() 
	{
		// Returns all titles with no ORDER BY, so the order is whatever SQLite yields.
		Cursor c=data.query(TABLE_TAG_IMAGE, new String[]{KEY_TAG_TITLE}, null, null, null, null, null);
		if(c!=null)
			c.moveToFirst();
		return c;
	}
}
