package com.gmail.com;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import net.tortenor.sociowall.MyApplication;

@SuppressLint("NewApi")
public class DataHelper {
	static final String TAG = "MyDataBaseClass";
    Boolean flag = true;
    private SQLiteDatabase db;
    private static final Integer dbVersion = 2;
    private static final String DATABASE_NAME = "Sociowall.db";
    MyApplication myAppHelper;
    String DBFOLDER_PATH;
    OpenHelper helper;
    /**
     * Create the database
     * @param context 
     */
    public DataHelper(Context context,String Db_path) {
    	this.DBFOLDER_PATH=Db_path;
    	try {
    		// The path is joined without a separator, so Db_path must end in "/", as getDBPath
    		// returns it. If opening fails, db stays null.
    		db= SQLiteDatabase.openOrCreateDatabase(DBFOLDER_PATH+DATABASE_NAME, null);
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
    }

    public void CloseDb(){
    	// db is null when the constructor failed to open the file.
    	if (db != null) db.close();
    }

	/**
     * Execute a statement with no return value (no select, insert, update, etc)
     * @param sql_str - SQL Statement to be executed
     * @return true if successful
     */
    public Boolean executeQuery(String sql_str) {
        Boolean flag = true;
        try {
            this.db.execSQL(sql_str);
        } catch(Exception e){
            flag = false;
        	e.printStackTrace();
        }
        // False on any exception, including when db is null because opening failed.
        return flag;
    }  
    /**
    * Return a cursor of data from a select query
    * @param sql_str - SQL Statement to be executed
    * @return Cursor object
    */
    public Cursor getData(String sql_str) {
       	// Returns null when the query throws, so callers must check before use. A returned cursor
       	// belongs to the caller, who must close it.
       	Cursor c = null;

        try {
            c = db.rawQuery(sql_str, null);

        } catch(Exception e){
        	flag = false;
        	e.printStackTrace();
        }
        return c;
    }
    class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, dbVersion);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
            db.execSQL("Drop table message_tbl");
            onCreate(db);
        }
    }
}
