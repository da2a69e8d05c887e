/*
 * Keeps a small SQLite store of five tables on the device. Every method opens the database itself
 * through getWritableDatabase or getReadableDatabase, does one insert, update, delete or query,
 * and closes it before returning, so callers hold no handle between calls. School, standard,
 * person and route rows are written one at a time with replace-on-conflict and read back in rowid
 * order; the user table is cleared before each new user goes in.
 */
package com.torlalin.salespark.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torlalin.salespark.Model.MeetingPersonModel;
import com.torlalin.salespark.Model.RouteModel;
import com.torlalin.salespark.Model.SchoollistModel;
import com.torlalin.salespark.Model.StandardModel;
import com.torlalin.salespark.Model.UserDetailsModel;

import java.util.ArrayList;

/**
 * Local copy of what the screens pick from offline: the logged-in user's id and profile picture,
 * the schools and standards of the last login or school list, the meeting persons of the schools
 * and the routes of each working zone. Rows with the same id replace the older row.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Name of the database file; a different name opens a different, empty file.
     */
    private static final String DATABASE_NAME = "salespark";
    /**
     * onCreate runs only for a new file and onUpgrade does nothing, so raising this number alone
     * leaves an installed database's tables as they were.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_USER = "user";
    private static final String TABLE_SCHOOL = "school";
    private static final String TABLE_STANDARD = "standard";
    private static final String TABLE_PERSON = "person";
    private static final String TABLE_ROUTE = "route";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No primary key, so nothing stops two rows with the same userid; addProfileUrl keeps it
        // to at most one row by deleting before inserting.
        db.execSQL("CREATE TABLE " + TABLE_USER + " (userid INTEGER, profilepic TEXT)");
        // id as primary key is what lets CONFLICT_REPLACE in addschoollistdata swap an older row
        // for a newer one with the same id.
        db.execSQL("CREATE TABLE " + TABLE_SCHOOL + " (id TEXT PRIMARY KEY, name TEXT, schoolcode TEXT, schoollocation TEXT, schoolstar TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_STANDARD + " (id TEXT PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_PERSON + " (id TEXT PRIMARY KEY, schoolid TEXT, name TEXT, mobil TEXT, designation TEXT)");
        // Composite key: one route id can be stored once per locality, and only a repeat of both
        // id and locality replaces a row.
        db.execSQL("CREATE TABLE " + TABLE_ROUTE + " (id TEXT, name TEXT, locality TEXT, PRIMARY KEY (id, locality))");
    }

    /**
     * Empty, so an installed database keeps its first schema whatever version numbers are passed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Keeps only the user who has just logged in.
     */
    public void addProfileUrl(UserDetailsModel user) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userid", user.getUserid());
        values.put("profilepic", user.getProfilepic());
        // Clearing first leaves at most one user row, so the single row geturl reads is the latest
        // login.
        db.delete(TABLE_USER, null, null);
        db.insert(TABLE_USER, null, values);
        db.close();
    }

    /**
     * Replaces the stored user's picture with the one in user; the other fields of user are not used.
     */
    public void updateurl(UserDetailsModel user) {
        ContentValues values = new ContentValues();
        values.put("profilepic", user.getProfilepic());
        SQLiteDatabase db = getWritableDatabase();
        // No where clause: every user row gets the new picture, and with no stored user nothing is
        // changed and no row is added.
        db.update(TABLE_USER, values, null, null);
        db.close();
    }

    /**
     * Never null: with no stored user the model is empty.
     */
    public UserDetailsModel geturl() {
        UserDetailsModel user = new UserDetailsModel();
        SQLiteDatabase db = getReadableDatabase();
        // Limit "1" reads only the first row; the column order here fixes indexes 0 and 1 used
        // below.
        Cursor cursor = db.query(TABLE_USER, new String[]{"userid", "profilepic"}, null, null, null, null, null, "1");
        if (cursor.moveToFirst()) {
            user.setUserid(cursor.getInt(0));
            user.setProfilepic(cursor.getString(1));
        }
        cursor.close();
        db.close();
        return user;
    }

    public void addschoollistdata(SchoollistModel school) {
        ContentValues values = new ContentValues();
        values.put("id", school.getId());
        values.put("name", school.getName());
        values.put("schoolcode", school.getSchoolcode());
        values.put("schoollocation", school.getSchoollocation());
        values.put("schoolstar", school.getSchoolstar());
        SQLiteDatabase db = getWritableDatabase();
        // A school whose id is already stored has its old row deleted and the new one inserted, so
        // it gets a new rowid and moves to the end of getschoolistdata's order.
        db.insertWithOnConflict(TABLE_SCHOOL, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    public ArrayList<SchoollistModel> getschoolistdata() {
        ArrayList<SchoollistModel> schools = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Ordered by rowid, which is insertion order except where a replace moved a row to the
        // end.
        Cursor cursor = db.query(TABLE_SCHOOL, new String[]{"id", "name", "schoolcode", "schoollocation", "schoolstar"}, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            // Arguments are passed in the selected column order: id, name, schoolcode,
            // schoollocation, schoolstar.
            schools.add(new SchoollistModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        db.close();
        return schools;
    }

    /**
     * Empties the school table, so adds that follow leave just the newly added schools stored.
     */
    public void clearschoollist() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_SCHOOL, null, null);
        db.close();
    }

    public void addstandardlistdata(StandardModel standard) {
        ContentValues values = new ContentValues();
        values.put("id", standard.getId());
        values.put("name", standard.getName());
        SQLiteDatabase db = getWritableDatabase();
        // Same replace rule as schools: a repeated standard id drops the old row and appends the
        // new one.
        db.insertWithOnConflict(TABLE_STANDARD, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    public ArrayList<StandardModel> getstandardlistdata() {
        ArrayList<StandardModel> standards = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_STANDARD, new String[]{"id", "name"}, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            standards.add(new StandardModel(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        db.close();
        return standards;
    }

    public void clearstandardlist() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_STANDARD, null, null);
        db.close();
    }

    public void addpersonlistdata(MeetingPersonModel person) {
        ContentValues values = new ContentValues();
        values.put("id", person.getId());
        values.put("schoolid", person.getSchoolid());
        values.put("name", person.getName());
        values.put("mobil", person.getMobil());
        values.put("designation", person.getDesignation());
        SQLiteDatabase db = getWritableDatabase();
        // Replaces by person id alone, so the same id stored with another schoolid moves that
        // person to the new school.
        db.insertWithOnConflict(TABLE_PERSON, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * The meeting persons of one school; none for a null school id.
     */
    public ArrayList<MeetingPersonModel> getpersonlistdata(String schoolId) {
        ArrayList<MeetingPersonModel> persons = new ArrayList<>();
        // Checked before opening the database, since Android's query rejects a null selection
        // argument.
        if (schoolId == null) {
            return persons;
        }
        SQLiteDatabase db = getReadableDatabase();
        // Matches schoolid as text: a person stored with "7" is not found when asked for "07".
        Cursor cursor = db.query(TABLE_PERSON, new String[]{"id", "schoolid", "name", "mobil", "designation"}, "schoolid = ?", new String[]{schoolId}, null, null, "rowid");
        while (cursor.moveToNext()) {
            MeetingPersonModel person = new MeetingPersonModel();
            person.setId(cursor.getString(0));
            person.setSchoolid(cursor.getString(1));
            person.setName(cursor.getString(2));
            person.setMobil(cursor.getString(3));
            person.setDesignation(cursor.getString(4));
            persons.add(person);
        }
        cursor.close();
        db.close();
        return persons;
    }

    public void addroutedata(RouteModel route) {
        ContentValues values = new ContentValues();
        values.put("id", route.getId());
        values.put("name", route.getName());
        values.put("locality", route.getLocality());
        SQLiteDatabase db = getWritableDatabase();
        // With the (id, locality) key, storing route 3 under zones A and B keeps two rows, while
        // storing route 3 under A again replaces the first.
        db.insertWithOnConflict(TABLE_ROUTE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * The routes of one working zone (the locality the route was stored with); none for a null zone id.
     */
    public ArrayList<RouteModel> getroutelistdata(String zoneId) {
        ArrayList<RouteModel> routes = new ArrayList<>();
        if (zoneId == null) {
            return routes;
        }
        SQLiteDatabase db = getReadableDatabase();
        // Columns come out as name, id, locality to fit RouteModel's constructor, which takes the
        // name first.
        Cursor cursor = db.query(TABLE_ROUTE, new String[]{"name", "id", "locality"}, "locality = ?", new String[]{zoneId}, null, null, "rowid");
        while (cursor.moveToNext()) {
            routes.add(new RouteModel(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        db.close();
        return routes;
    }
}
