/*
 * Wraps the app's local SQLite database: it declares four tables (UserRegister, UsersTribe,
 * MessageContent and ValnoraChat), builds them on first open, adds ValnoraChat columns on upgrade,
 * and offers insert, query, update and delete methods per table. Each method opens the database
 * through the helper itself, so callers need only an instance from getInstance or the public
 * constructor. Several lookups read the fixed row with key 1 in UserRegister and MessageContent,
 * which the first insert into each empty table receives. Chat inserts skip rows whose time and
 * mobile already exist and, given a room id, remove the matching remote node through the Firebase
 * client.
 */
package com.valnora.evh.DBUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.firebase.client.Firebase;
import com.valnora.evh.Model.greetochatbusiness;
import com.valnora.evh.Model.other_user_bus;
import com.valnora.evh.Model.tribe_business;

import java.util.ArrayList;

public class DBHandler extends SQLiteOpenHelper
{

    /**
     * Lets a caller choose the database name and version; the private constructor fixes them to
     * valnora and DATABASE_VERSION.
     */
    public DBHandler(Context context, String name,
                     SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }
    /**
     * Raising this makes the helper call onUpgrade on an existing database with the version it was
     * stored at.
     */
    private static final int DATABASE_VERSION = 5;
    private static final String DATABASE_NAME = "valnora";
    private Context mContext;
    private static DBHandler mInstance = null;
    /**
     * MP01Reg is an INTEGER PRIMARY KEY, so SQLite assigns it as the row id; the first row
     * inserted into an empty table gets 1, which the getLoaldb lookups read.
     */
    private String createreg = "Create table UserRegister(MP01Reg INTEGER PRIMARY KEY," +
            "Name TEXT,Lastname TEXT,MobileCode TEXT,MobileNo TEXT,MobileVisibility TEXT," +
            "EmailId TEXT,EmailVisibility TEXT,Designation TEXT,Organization TEXT," +
            "ImageUrl TEXT,Device_Id TEXT,Status_comp TEXT)";


    /**
     * MSid likewise becomes 1 on the first InsertMessageData into an empty table, and that is the
     * only row getCustomMssgContent and UpdateCustomMessage touch.
     */
    private String createmssgcontent = "Create table MessageContent(MSid INTEGER PRIMARY KEY,RequestContentValue TEXT,NiceContentValue TEXT)";
    /**
     * Five-column form run by onUpgrade for databases older than version 2; the later upgrade
     * steps append the other three columns.
     */
    private String CreateGC = "CREATE TABLE IF NOT EXISTS ValnoraChat(GCid INTEGER PRIMARY KEY," +
            "GCMobile TEXT,GCTime TEXT,GCMessageType TEXT,GCMessage TEXT)";
    private String createtribe = "Create table UsersTribe(TribeID INTEGER PRIMARY KEY," +
            "Latitude TEXT,Longitude TEXT,Event_code TEXT,Event_location TEXT,Event_date TEXT," +
            "Event_strt_date TEXT,Event_end_date TEXT,Event_org_name TEXT,Event_org_email TEXT," +
            "Event_org_mob TEXT,Event_org_org TEXT,Event_payment_status TEXT)";

    private DBHandler(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;

    }



    /**
     * Each call builds a new helper over the application context and stores it in mInstance,
     * replacing the earlier one; the application context keeps the helper from holding on to an
     * Activity.
     */
    public static DBHandler getInstance(Context ctx)
    {
        mInstance = new DBHandler(ctx.getApplicationContext());
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {

        db.execSQL(createreg);

        db.execSQL(createtribe);


        db.execSQL(createmssgcontent);

        // The full eight-column table is created first, so the CreateGC statement below finds it
        // present and does nothing. Column order here matches upgraded tables, where ALTER TABLE
        // appends GCuserName, GCuserOrg and GCphotoUrl at positions 5 to 7, so the getString
        // indexes in the readers hold for both.
        db.execSQL("CREATE TABLE IF NOT EXISTS ValnoraChat(GCid INTEGER PRIMARY KEY,GCMobile TEXT,GCTime TEXT,GCMessageType TEXT,GCMessage TEXT,GCuserName TEXT DEFAULT NULL,GCuserOrg TEXT DEFAULT NULL,GCphotoUrl TEXT DEFAULT NULL)");
        db.execSQL(CreateGC);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Steps are cumulative: a version 1 database runs all three blocks, while a version 3 one
        // only adds GCphotoUrl. Moving from 4 to 5 runs no statement.
        if (oldVersion < 2) {
            db.execSQL(CreateGC);
        }
        if (oldVersion < 3) {
            String ALTER_TABLE_GC01 = "ALTER TABLE ValnoraChat ADD COLUMN GCuserName TEXT DEFAULT NULL";
            String ALTER_TABLE_GC02 = "ALTER TABLE ValnoraChat ADD COLUMN GCuserOrg TEXT DEFAULT NULL";
            db.execSQL(ALTER_TABLE_GC01);
            db.execSQL(ALTER_TABLE_GC02);
        }
        if (oldVersion < 4) {
            String ALTER_TABLE_GC03 = "ALTER TABLE ValnoraChat ADD COLUMN GCphotoUrl TEXT DEFAULT NULL";
            db.execSQL(ALTER_TABLE_GC03);
        }
    }

    /**
     * Returns every MP01Reg as a string, or an empty list when UserRegister has no rows.
     */
    public ArrayList<String> getRegId()
    {
        ArrayList<String> arr_id = new ArrayList<String>();
        String selectQuery = "SELECT MP01Reg FROM UserRegister";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst())
        {
            do
            {
                arr_id.add(cursor.getString(0));
            } while (cursor.moveToNext());
            db.close();
        }
        cursor.close();
        Log.d("getRegId", arr_id.toString());
        return arr_id;
    }


    /**
     * Duplicates are judged by the pair GCTime and GCMobile. Returns true only when a new row was
     * inserted and roomId is not null, so an insert without a room id returns false. When roomId
     * is given, the remote node at chatroom/roomId/mobile/type/time is removed in both branches,
     * which means a message already stored locally is still cleared remotely.
     */
    public boolean InsertGCMessageData(greetochatbusiness user, String roomId)
    {
        if (!isRecordExistInDatabase("ValnoraChat", "GCTime", user.getGCTime(), "GCMobile", user.getGCMobile())) {
            Log.d("chat_data4", "Record inserting");
            ContentValues values = new ContentValues();
            SQLiteDatabase db = this.getWritableDatabase();
            values.put("GCMobile", user.getGCMobile());
            values.put("GCTime", user.getGCTime());
            values.put("GCMessageType", user.getGCMessageType());
            values.put("GCMessage", user.getGCMessage());
            values.put("GCuserName", user.getGCuserName());
            values.put("GCuserOrg", user.getGCuserOrg());
            values.put("GCphotoUrl", user.getGCphotoUrl());


            db.insert("ValnoraChat", null, values);
            db.close();
            if (roomId != null) {
                String url = "https://chat-db.example/chatroom/" + roomId + "/" + user.getGCMobile() + "/" + user.getGCMessageType() + "/" + user.getGCTime();
                new Firebase(url).removeValue();
                return true;
            }
        } else {
            if (roomId != null) {
                String url = "https://chat-db.example/chatroom/" + roomId + "/" + user.getGCMobile() + "/" + user.getGCMessageType() + "/" + user.getGCTime();
                new Firebase(url).removeValue();
            }
        }
        return false;
    }
    /**
     * tableName and the two column names are concatenated into the SQL, while msgId and mobile are
     * bound as arguments; returns true when at least one row matches.
     */
    private boolean isRecordExistInDatabase(String tableName, String chatCode, String msgId,String GCMobile,String mobile) {
        String Query = "SELECT * FROM " + tableName + " WHERE " + chatCode + " = ? and "+GCMobile+" = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(msgId), String.valueOf(mobile)});

        if (cursor.moveToFirst()) {
            Log.d("chat_data3", "Record Exist");
            cursor.close();
            return true;
        } else {
            Log.d("chat_data31", "Record available");
            cursor.close();
            return false;
        }
    }

    /**
     * Reads every stored message for one mobile, in the order SQLite returns them. Column 0 is
     * GCid; 1 to 4 are mobile, time, type and message; 5 to 7 are user name, organization and
     * photo URL. They are passed to the constructor in the order shown, after a fixed 0.
     */
    public ArrayList<greetochatbusiness> getchatmessage(String mob)
    {
        ArrayList<greetochatbusiness> arr_chat = new ArrayList<greetochatbusiness>();
        String selectQuery = "SELECT * FROM ValnoraChat" + " where GCMobile=?";
        Log.d("msg_select", selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mob)});
        if (cursor.moveToFirst())
        {
            do
            {
                arr_chat.add(new greetochatbusiness(0, cursor.getString(7), cursor.getString(5), cursor.getString(6), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getString(4)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.d("arr_chat_logQuery", arr_chat.toString());
        return arr_chat;
    }

    /**
     * SQLite returns one row per distinct GCMobile; with SELECT * the other columns come from one
     * row of that group chosen by SQLite, not from a particular message.
     */
    public ArrayList<greetochatbusiness> getAllChatMessage() {
        ArrayList<greetochatbusiness> arr_chat = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT * FROM ValnoraChat GROUP BY GCMobile";
        Log.d("msg_selectAll", selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst())
        {
            do
            {
                arr_chat.add(new greetochatbusiness(0, cursor.getString(7), cursor.getString(5), cursor.getString(6), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getString(4)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arr_chat;
    }

    /**
     * Returns the distinct mobiles that have any chat row, or an empty list when ValnoraChat is
     * empty.
     */
    public ArrayList<String> getAllChatMobile() {
        ArrayList<String> mobiles = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT GCMobile FROM ValnoraChat GROUP BY GCMobile";
        SQLiteDatabase db = this.getReadableDatabase();
        Log.d("msg_selectAll", selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst())
        {
            do
            {
                mobiles.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mobiles;
    }

    /**
     * The loop overwrites time and message on each row, so the result holds the row the cursor
     * delivers last, and no ORDER BY is given. With no rows, the empty object from the no-argument
     * constructor is returned.
     */
    public greetochatbusiness getLastChat(String mob)
    {
        greetochatbusiness msg = new greetochatbusiness();
        String selectQuery = "SELECT * FROM ValnoraChat" + " where GCMobile=?";
        Log.d("lastmsg_select", selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mob)});
        if (cursor.moveToFirst())
        {
            do
            {
                msg.setGCTime(cursor.getString(2));
                msg.setGCMessage(cursor.getString(4));
            } while (cursor.moveToNext());
        }
        cursor.close();


        return msg;
    }

    /**
     * SQLite assigns MSid to each row; only the row with MSid 1 is read or updated elsewhere in
     * this class.
     */
    public void InsertMessageData(String requestcontent, String nicecontent)
    {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        values.put("RequestContentValue", requestcontent);
        values.put("NiceContentValue", nicecontent);
        db.insert("MessageContent", null, values);
        db.close();
    }

    /**
     * Only name, mobile, device id and status are stored; the other columns stay null until an
     * update such as UpdateImage fills them.
     */
    public void InsertItem(other_user_bus user) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        values.put("Name", user.getOther_user_name());
        values.put("MobileNo", user.getMobile_Number());
        values.put("Device_Id", user.getAndroid_device_id());
        values.put("Status_comp", user.getStatus_comp());
        db.insert("UserRegister", null, values);
        db.close();
    }

    /**
     * Every tribe column except TribeID is written; SQLite assigns TribeID.
     */
    public void InsertTribeDetails(tribe_business user)
    {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        values.put("Latitude", user.getTribe_Latitude());
        values.put("Longitude", user.getTribe_Longitude());
        values.put("Event_code", user.getTribe_Event_code());
        values.put("Event_location", user.getTribe_Event_location());
        values.put("Event_date", user.getTribe_Event_date());
        values.put("Event_strt_date", user.getTribe_Event_strt_date());
        values.put("Event_end_date", user.getTribe_Event_end_date());
        values.put("Event_org_name", user.getTribe_Event_org_name());
        values.put("Event_org_email", user.getTribe_Event_org_email());
        values.put("Event_org_mob", user.getTribe_Event_org_mob());
        values.put("Event_org_org", user.getTribe_Event_org_org());

        values.put("Event_payment_status", user.getTribe_Event_org_orgtribe_Event_payment_status());

        db.insert("UsersTribe", null, values);
        db.close();
    }

    /**
     * Reads the row with MP01Reg 1; because that key is unique the loop runs at most once, and an
     * empty string comes back when the row is absent.
     */
    public String getLoaldb_mob()
    {
        String mob = "";
        String selectQuery = "SELECT MobileNo FROM UserRegister" + " where MP01Reg=1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst())
        {
            do
            {
                mob = cursor.getString(0);
            } while (cursor.moveToNext());
        }

        return mob;
    }

    /**
     * Same lookup as getLoaldb_mob, for the Name column.
     */
    public String getLoaldbName()
    {
        String name = "";
        String selectQuery = "SELECT Name FROM UserRegister" + " where MP01Reg=1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst())
        {
            do
            {
                name = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        return name;
    }

    /**
     * Both slots stay null when the MSid 1 row does not exist yet.
     */
    public String[] getCustomMssgContent()
    {
        String[] arr_content = new String[2];
        String selectQuery = "SELECT RequestContentValue,NiceContentValue FROM MessageContent" + " where MSid=1";
        Log.d("msg_select", selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst())
        {
            do
            {
                arr_content[0] = cursor.getString(0);
                arr_content[1] = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        return arr_content;
    }

    /**
     * Counts all UsersTribe rows through DatabaseUtils.queryNumEntries.
     */
    public long getEventCount()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, "UsersTribe");
        db.close();
        return count;
    }

    /**
     * Joins status, name and mobile with commas, as in S,N,M. With no row the result is just two
     * commas, and a null column appears as the text null.
     */
    public String getLoaldb_status() {
        String mob = "", status = "", name = "";
        String selectQuery = "SELECT Status_comp , Name , MobileNo FROM UserRegister" + " where MP01Reg=1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                status = cursor.getString(0);
                name = cursor.getString(1);
                mob = cursor.getString(2);
            } while (cursor.moveToNext());
        }

        return status + "," + name + "," + mob;
    }

    /**
     * Returns the image URL of the last matching row for that mobile, or an empty string when no
     * row matches.
     */
    public String getlocalde_imgurl(String mob)
    {
        String Imgurl = "";
        String selectQuery = "SELECT ImageUrl FROM UserRegister" + " WHERE MobileNo = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mob)});
        if (cursor.moveToFirst())
        {
            do
            {
                Imgurl = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        return Imgurl;
    }

    /**
     * True when at least one UserRegister row with that MobileNo changed; UpdateImage follows the
     * same rule for ImageUrl.
     */
    public boolean UpdateStatus(String update_mob_status,String status_comp)
    {
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        cv.put("Status_comp", status_comp);
        return db.update("UserRegister", cv, "MobileNo=?", new String[]{String.valueOf(update_mob_status)}) > 0;
    }

    public boolean UpdateImage(String update_mob_status,String ImageUrl)
    {
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        cv.put("ImageUrl", ImageUrl);
        return db.update("UserRegister", cv, "MobileNo=?", new String[]{String.valueOf(update_mob_status)}) > 0;
    }

    /**
     * The first argument is compared with Event_code, not with a mobile number.
     */
    public boolean UpdatePayStatus(String update_mob_status,String status_comp)
    {
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        cv.put("Event_payment_status", status_comp);
        return db.update("UsersTribe", cv, "Event_code= ?", new String[]{String.valueOf(update_mob_status)}) > 0;
    }

    /**
     * Returns the number of rows deleted, which is 0 when no event has that code; the compiled
     * statement is closed in finally even if execution throws.
     */
    public Integer deleteEvent(String eventCode)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteStatement cur = null;
        try
        {
            String queryEvent = "DELETE FROM " + "UsersTribe" + " WHERE Event_code = ?";
            Log.d("query_chk_nsvc", queryEvent);
            cur = db.compileStatement(queryEvent);
            cur.bindString(1, eventCode);
            return cur.executeUpdateDelete();
        } finally
        {
            if (cur != null)
                cur.close();
        }

    }

    /**
     * Updates only MSid 1, so it returns false until InsertMessageData has created that row.
     */
    public boolean UpdateCustomMessage(String RequestContentValue, String NiceContentValue)
    {
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        cv.put("RequestContentValue", RequestContentValue);
        cv.put("NiceContentValue", NiceContentValue);
        return db.update("MessageContent", cv, "MSid=" + 1, null) > 0;
    }

    /**
     * Clears only UserRegister, and the other tables keep their rows. With the table empty, the
     * next InsertItem again receives MP01Reg 1.
     */
    public void truncateTables()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("UserRegister", null, null);
    }

}
