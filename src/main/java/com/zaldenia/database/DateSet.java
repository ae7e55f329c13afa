/*
 * Keeps a local SQLite table of country and state rows, each holding a country id and name, a
 * state id and name, and a code, so other code can look one up from another. Rows enter through
 * insertRecord. The list methods return one column for every row, and the lookup methods filter on
 * country id, state id or state name. The update and delete methods rewrite or remove rows matched
 * by country id or country name. Every method opens the database through the helper itself, so
 * callers only need to construct it with a Context.
 */
package com.zaldenia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class DateSet extends SQLiteOpenHelper
{

    /**
     * Name of the SQL table inside the database file; DATABASE_NAME below is the file name handed
     * to the helper.
     */
    public static final String tableName = "CampaignSetDb";

    /**
     * Declared INTEGER PRIMARY KEY, so SQLite fills it in when insertRecord leaves it out, and
     * that value is what insert returns.
     */
    public static final String KEY_ID = "id";

    static String DATABASE_NAME = "CampaignSetTable";

    /**
     * These column names are not final, yet onCreate and every query build their SQL from them;
     * changing one after the table exists makes queries name a column the table lacks.
     */
    public static String KEY_COUNTRY_ID = "CountryId";
    public static String KEY_COUNTRY = "Country";
    public static String KEY_STATE_ID = "StateId";
    public static String KEY_STATE = "State";
    public static String KEY_CODE = "Code";

    public DateSet(Context context)
    {
        // Version 1: the helper calls onCreate only when the database file does not yet exist, and
        // calls onUpgrade only if this number is raised.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Every data column is TEXT with no unique constraint, so inserting the same country and
        // state twice stores two rows, and later lookups see both.
        String sql = "CREATE TABLE " + tableName + " (" + KEY_ID + " INTEGER PRIMARY KEY" + ", " +

                KEY_COUNTRY_ID + " TEXT" + ", " +
                KEY_COUNTRY + " TEXT" + ", " +
                KEY_STATE_ID + " TEXT" + ", " +
                KEY_STATE + " TEXT" + ", " +
                KEY_CODE + " TEXT" + ")";

        db.execSQL(sql);

        System.out.println("Table is CreaTED");
    }



    /**
     * Empty, so raising the version passed to super would leave an existing table's schema as it
     * is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /**
     * Returns the new row's id, or -1 if SQLite rejects the insert; a null argument is stored as
     * NULL in its column.
     */
    public long insertRecord(String countryId, String country, String stateId, String state, String code)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put(KEY_COUNTRY_ID, countryId);

        cv.put(KEY_COUNTRY, country);

        cv.put(KEY_STATE_ID, stateId);

        cv.put(KEY_STATE, state);

        cv.put(KEY_CODE, code);

        long rowId = db.insert(tableName, null, cv);

        return rowId;
    }

    /**
     * Returns the CountryId of every row with no filter, DISTINCT or ORDER BY, so duplicates are
     * kept and NULL values come back as null entries; the next four methods do the same for one
     * other column each.
     */
    public ArrayList<String> COUNTRYID()
    {
        ArrayList<String> temp = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String[] columns = { KEY_COUNTRY_ID };

        Cursor cursor = db.query(tableName, columns, null, null, null, null, null);

        while (cursor.moveToNext())
        {
            temp.add(cursor.getString(0));
        }
        return temp;
    }

    public ArrayList<String> COUNTRY()
    {
        ArrayList<String> temp = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String[] columns = { KEY_COUNTRY };

        Cursor cursor = db.query(tableName, columns, null, null, null, null, null);

        while (cursor.moveToNext())
        {
            temp.add(cursor.getString(0));
        }
        return temp;
    }

    public ArrayList<String> STATEID()
    {
        ArrayList<String> temp = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String[] columns = { KEY_STATE_ID };

        Cursor cursor = db.query(tableName, columns, null, null, null, null, null);

        while (cursor.moveToNext())
        {
            temp.add(cursor.getString(0));
        }
        return temp;
    }

    public ArrayList<String> STATE()
    {
        ArrayList<String> temp = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String[] columns = { KEY_STATE };

        Cursor cursor = db.query(tableName, columns, null, null, null, null, null);

        while (cursor.moveToNext())
        {
            temp.add(cursor.getString(0));
        }
        return temp;
    }

    public ArrayList<String> CODE()
    {
        ArrayList<String> temp = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String[] columns = { KEY_CODE };

        Cursor cursor = db.query(tableName, columns, null, null, null, null, null);

        while (cursor.moveToNext())
        {
            temp.add(cursor.getString(0));
        }
        return temp;
    }

    /**
     * Sets CountryId on every row whose Country equals the given name and returns how many rows
     * changed, 0 when none match.
     */
    public long updateRecord(String countryId, String country)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put(KEY_COUNTRY_ID, countryId);

        long cnt = db.update(tableName, cv, KEY_COUNTRY + " = ?", new String[]{ country });

        return cnt;
    }

	 /**
	  * Returns the Country of the first row with this CountryId, or "" when none matches; a null
	  * id becomes the text "null" through String.valueOf and is searched for as such.
	  */
	 public String getCountryById(String id)
	 {
		 Log.e("database_fd_ "," "+ id);
		 String country ="";

		 SQLiteDatabase db = this.getReadableDatabase();
		 String selectQuery = "SELECT * FROM "+ tableName + " WHERE " + KEY_COUNTRY_ID +"=?";


		 Cursor cursor = db.rawQuery(selectQuery, new String[]{ String.valueOf(id) });

		 // only the first matching row is read
		 if (cursor.getCount() > 0 && cursor.moveToNext()) {

				 HashMap<String, String> map = new HashMap<>();

				 country = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY));
				 Log.e("database_fd_ "," "+  id);
				 Log.e("database_fd_ "," "+  country);

		 }
		 return country;
	 }

    /**
     * Collects the StateId of every row under this country id, so a country stored with three
     * states yields three entries; no match yields an empty list.
     */
    public ArrayList<String> getStateId_(String id)
    {
        ArrayList<String>  arrayList = new ArrayList<>();
        arrayList.clear();

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM "+ tableName + " WHERE " + KEY_COUNTRY_ID +"=?";


        Cursor cursor = db.rawQuery(selectQuery, new String[]{ String.valueOf(id) });

        if (cursor.getCount() > 0) {
            // looping through all rows and adding to list
            while (cursor.moveToNext()) {

                String st = cursor.getString(cursor.getColumnIndex(KEY_STATE_ID));

                Log.e("COUNTRY_db", "" + id + "--" + st);

                arrayList.add(st);

            }
        }
        return arrayList;
    }


    /**
     * Looks up by StateId and returns that row's State, or "" when no row has this id.
     */
    public String getStateName(String id)
    {
        String STATE = "" ;

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM "+ tableName + " WHERE " + KEY_STATE_ID +"=?";


        Cursor cursor = db.rawQuery(selectQuery, new String[]{ String.valueOf(id) });

        if (cursor.getCount() > 0 && cursor.moveToNext()) {

                STATE = cursor.getString(cursor.getColumnIndex(KEY_STATE));

                Log.e("GET_NAME_STATE", "" + id + "--" + STATE);

        }
        return STATE;
    }
    /**
     * Runs the same query as getCountryById and returns the same value, only with different
     * logging.
     */
    public String getCountryName(String id)
    {
        String COUNTRY = "" ;

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM "+ tableName + " WHERE " + KEY_COUNTRY_ID +"=?";


        Cursor cursor = db.rawQuery(selectQuery, new String[]{ String.valueOf(id) });

        if (cursor.getCount() > 0 && cursor.moveToNext()) {

                COUNTRY = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY));

                Log.e("GET_NAME_COUNTRY", "" + id + "--" + COUNTRY);

        }
        return COUNTRY;
    }

    /**
     * Same filter as getStateId_, but collects the State name of each matching row.
     */
    public ArrayList<String> getState(String id)
    {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.clear();

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM "+ tableName + " WHERE " + KEY_COUNTRY_ID +"=?";


        Cursor cursor = db.rawQuery(selectQuery, new String[]{ String.valueOf(id) });

        if (cursor.getCount() > 0) {
            // looping through all rows and adding to list
            while (cursor.moveToNext()) {

                String st = cursor.getString(cursor.getColumnIndex(KEY_STATE));

                Log.e("COUNTRY_db", "" + id + "--" + st);

                arrayList.add(st);

            }
        }
        return arrayList;
    }
    /**
     * Reverse of getStateName: finds the first row whose State equals the given name and returns
     * its StateId, or "" if none.
     */
    public  String getStateId(String name)
    {

        SQLiteDatabase db = this.getReadableDatabase();
        String StateId ="";

        String selectQuery = "SELECT * FROM "+ tableName + " WHERE " + KEY_STATE +"=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{ String.valueOf(name) });

        if (cursor.getCount() > 0 && cursor.moveToNext()) {
                StateId = cursor.getString(cursor.getColumnIndex(KEY_STATE_ID));
                Log.e("StateId_db", "" + StateId + "--" + StateId);

        }
        return StateId;
    }
    /**
     * Applies the same new id and name in two passes. With rows (5, X) and (7, X), update("5",
     * "6", "X", "Y", ...) first turns (5, X) into (6, Y), then the Country = X pass turns (7, X)
     * into (6, Y) as well.
     */
    public void update(String countryId,String newCountryId, String country, String newCountry, String email, String e, String add, String a)
    {
        String whereCountryId = KEY_COUNTRY_ID+ "=?";
        String whereCountry = KEY_COUNTRY + "=?";

        String[] countryIdArgs = { countryId };
        String[] countryArgs = { country };
        String[] emailArgs = { email };
        String[] addArgs = { add };



        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put(KEY_COUNTRY_ID, newCountryId);

        cv.put(KEY_COUNTRY, newCountry);
        db.update(tableName, cv, whereCountryId, countryIdArgs);

        db.update(tableName, cv, whereCountry, countryArgs);

    }

    /**
     * Removes every row with this country id, which drops all of that country's states at once.
     */
    public void delrow(String countryId)
    {


        String whereClause = KEY_COUNTRY_ID + "=?";

        String[] whereArgs = { countryId };

        SQLiteDatabase db = this.getWritableDatabase();



        db.delete(tableName, whereClause, whereArgs);

    }
    /**
     * A null where clause deletes every row; the table itself remains, so insertRecord works right
     * after.
     */
    public void delall()
    {

        SQLiteDatabase db = this.getWritableDatabase();



        db.delete(tableName, null, null);

    }


}
