/*
 * Stores alarms in a single SQLite table behind static methods that share one helper instance and
 * one cached writable connection. init must run before any other call: it switches the table name,
 * builds the helper and makes sure the table exists. getDatabase opens the connection lazily on
 * first use, and deactivate closes it and clears both statics, so init is needed again afterwards.
 * The insert, update, delete and query methods map AlarmModel fields to columns and back in a
 * fixed column order.
 */
package com.jalbenia.datamode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Database extends SQLiteOpenHelper {

    public static final String COLUMN_ALARM_Hour = "alarm_hour";
    public static final String COLUMN_ALARM_MINI = "alarm_mini";

    public static final String COLUMN_ALARM_ID = "_id";

    public static final String COLUMN_ALARM_MESSAGE = "alarm_message";
    public static final String COLUMN_ALARM_ALARMID = "alarm_id";
    public static final String COLUMN_ALARM_ACTIVE = "alarm_active";

    /**
     * Not final, because init overwrites it before the helper is built, so the create, upgrade and
     * query code all use the new name; code that reads it before init sees "alarm".
     */
    public static String ALARM_TABLE = "alarm";
    static final String DATABASE_NAME = "DB";
    static final int DATABASE_VERSION = 1;

    static Database instance = null;
    static SQLiteDatabase database = null;

    public static void init(Context context) {
        if (instance == null) {

            // The name changes before the helper exists, so the first table ever created already
            // carries the new name.
            ALARM_TABLE = "chongxin_alarm";

            instance = new Database(context);
            // Runs the create statement directly, so the table exists even when the database file
            // was made earlier without it.
            createTable();
        }
    }

    public static SQLiteDatabase getDatabase() {
        if (database == null) {
            // Throws NullPointerException if init has not run, since instance is still null.
            database = instance.getWritableDatabase();
        }
        return database;
    }

    public static void deactivate() {
        if (database != null && database.isOpen()) {
            database.close();
        }

        // Clearing instance too means a later getDatabase fails until init is called again.
        database = null;
        instance = null;
    }

    // Submit an Alarm
    public static long create(AlarmModel alarm) {
        // _id is left out so SQLite assigns it; insert returns the new row id, or -1 if the insert
        // fails.
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_ALARM_ALARMID, alarm.getAlarmid());
        cv.put(COLUMN_ALARM_ACTIVE, alarm.getActive());
        cv.put(COLUMN_ALARM_MESSAGE, alarm.getMessage());
        cv.put(COLUMN_ALARM_Hour, alarm.getHour());
        cv.put(COLUMN_ALARM_MINI, alarm.getMini());

        return getDatabase().insert(ALARM_TABLE, null, cv);
    }

    public static boolean createAll(List<AlarmModel> alarm_list) {
        // Becomes true once at least one alarm was not stored yet and was passed to create; for
        // alarmids A and B where A already exists, only B is inserted and the result is true, and
        // if both exist it is false.
        boolean ans = false;
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (AlarmModel alarm : alarm_list) {

                if (!isAlarmExist(alarm.getAlarmid())) {
                    Log.i(Database.class.getSimpleName(), "create(alarm)");
                    // create uses the same cached connection, so every insert joins this
                    // transaction.
                    create(alarm);
                    ans = true;
                }

            }
            // Without this mark, endTransaction would roll back all inserts made in the loop.
            db.setTransactionSuccessful();
            return ans;
        } catch (Exception e) {
           e.printStackTrace();
            // The finally block then ends the transaction without the success mark, undoing this
            // call's inserts.
            return false;
        } finally {
            db.endTransaction();
        }
    }

    // Update an alarm
    public static int update(AlarmModel alarm) {
        ContentValues cv = new ContentValues();

        // alarmid is not written, so an update never changes which alarmid a row belongs to.
        cv.put(COLUMN_ALARM_ACTIVE, alarm.getActive());
        cv.put(COLUMN_ALARM_MESSAGE, alarm.getMessage());
        cv.put(COLUMN_ALARM_Hour, alarm.getHour());
        cv.put(COLUMN_ALARM_MINI, alarm.getMini());


        // Matches on _id and returns the number of rows changed, 0 when no row has that id.
        return getDatabase().update(ALARM_TABLE, cv, COLUMN_ALARM_ID + "=?", new String[]{String.valueOf(alarm.getId())});
    }

    // Delete an alarm
    public static int deleteEntry(String id) {
        return getDatabase().delete(ALARM_TABLE, COLUMN_ALARM_ID + "=?", new String[]{String.valueOf(id)});
    }

    public static int deleteEntryByAlarmid(String alarmid) {
        return getDatabase().delete(ALARM_TABLE, COLUMN_ALARM_ALARMID + "=?", new String[]{String.valueOf(alarmid)});
    }


    public static int deleteAll() {
        // The selection "1" matches every row and makes delete return how many rows it removed.
        return getDatabase().delete(ALARM_TABLE, "1", null);
    }

    // Get an Alarm
    public static AlarmModel getAlarm(int id) {
        // The cursor indices 0 to 5 read below depend on this column order.
        String tables[] = {COLUMN_ALARM_ID, COLUMN_ALARM_ALARMID, COLUMN_ALARM_ACTIVE, COLUMN_ALARM_MESSAGE, COLUMN_ALARM_Hour, COLUMN_ALARM_MINI};

        Cursor cursor = getDatabase().query(ALARM_TABLE, tables, COLUMN_ALARM_ID + "=" + id, null, null, null, null);

        AlarmModel alarmItem = null;

        // No matching row leaves the result null.
        if (cursor.moveToFirst()) {
            alarmItem = new AlarmModel();

            alarmItem.setId(cursor.getString(0));
            alarmItem.setAlarmid(cursor.getString(1));
            // active is stored as an integer; only 1 reads as true.
            alarmItem.setActive(cursor.getInt(2) == 1);
            alarmItem.setMessage(cursor.getString(3));
            alarmItem.setHour(cursor.getInt(4));
            alarmItem.setMini(cursor.getInt(5));
        }

        cursor.close();

        return alarmItem;
    }

    public static int getAlarmCount() {
        String tables[] = {COLUMN_ALARM_ID, COLUMN_ALARM_ALARMID};

        Cursor cursor = getDatabase().query(ALARM_TABLE, tables, null, null, null, null, null);

        int count = cursor.getCount();
        cursor.close();

        return count;

    }

//    alarm table内因为该alarmid是否存在
    public static boolean isAlarmExist(String alarmid){

        boolean ans = false;
        String tables[] = {COLUMN_ALARM_ID, COLUMN_ALARM_ALARMID};

        String selection = COLUMN_ALARM_ALARMID + "=?";
        String[] selectionArgs = {alarmid};

        Cursor cursor = getDatabase().query(ALARM_TABLE, tables, selection, selectionArgs, null, null, null);

        if (cursor.moveToFirst()) {
            ans = true;
        }

        cursor.close();
        return ans;
    }

    public static Cursor getCursor() {
        String tables[] = {COLUMN_ALARM_ID, COLUMN_ALARM_ALARMID, COLUMN_ALARM_ACTIVE, COLUMN_ALARM_MESSAGE, COLUMN_ALARM_Hour, COLUMN_ALARM_MINI};

        Cursor cursor = getDatabase().query(ALARM_TABLE, tables, null, null, null, null, null);



        return cursor;
    }

    Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets createTable run this again on an existing table without error.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS "
                        + ALARM_TABLE
                        + " ( "
                        + COLUMN_ALARM_ID
                        + " INTEGER primary key autoincrement, "
                        + COLUMN_ALARM_ALARMID
                        + " TEXT NOT NULL, "
                        + COLUMN_ALARM_ACTIVE
                        + " INTEGER NOT NULL, "
                        + COLUMN_ALARM_MESSAGE
                        + " TEXT NOT NULL, "
                        + COLUMN_ALARM_Hour
                        + " INTEGER NOT NULL, "
                        + COLUMN_ALARM_MINI
                        + " INTEGER NOT NULL) "
        );
    }

    public static void createTable() {
        instance.onCreate(getDatabase());
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // An upgrade drops every stored alarm before rebuilding the table.
        db.execSQL("DROP TABLE IF EXISTS " + ALARM_TABLE);
        onCreate(db);

    }


    public static List<AlarmModel> getAll() {
        List<AlarmModel> alarm_list = new ArrayList<>();
        Cursor cursor = getCursor();

        // An empty table skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                AlarmModel alarm = new AlarmModel();
                alarm.setId(cursor.getString(0));
                alarm.setAlarmid(cursor.getString(1));
                alarm.setActive(cursor.getInt(2) == 1);
                alarm.setMessage(cursor.getString(3));
                alarm.setHour(cursor.getInt(4));
                alarm.setMini(cursor.getInt(5));

                alarm_list.add(alarm);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return alarm_list;
    }






}
