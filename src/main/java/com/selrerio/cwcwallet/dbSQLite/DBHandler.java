/*
 * Creates the address_book table on first open. It reads all rows in id order, inserts one row,
 * and deletes by id. SQLiteOpenHelper opens the database on each call through getReadableDatabase
 * or getWritableDatabase.
 */
package com.selrerio.cwcwallet.dbSQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selrerio.cwcwallet.Models.AddressBook;

import java.util.ArrayList;
import java.util.List;

/**
 * The address book of the send screen, kept in SQLite.
 */
public class DBHandler extends SQLiteOpenHelper {

    private static final String DB_NAME = "cwcwallet.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "address_book";

    public DBHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids from being reused after deletes; name, address and create_date
        // must all be non-null.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL,"
                + " address TEXT NOT NULL, create_date TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<AddressBook> select() {
        List<AddressBook> list = new ArrayList<>();
        // The cursor indices 0 to 3 follow this projection's order, and rows come back sorted by
        // id ascending. try-with-resources closes the cursor.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "name", "address", "create_date"},
                null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                AddressBook item = new AddressBook();
                item.setId(cursor.getInt(0));
                item.setName(cursor.getString(1));
                item.setAddress(cursor.getString(2));
                item.setCreateDate(cursor.getString(3));
                list.add(item);
            }
        }
        return list;
    }

    public boolean insertAddressBook(AddressBook item) {
        ContentValues values = new ContentValues();
        values.put("name", item.getName());
        values.put("address", item.getAddress());
        values.put("create_date", item.getCreateDate());
        // insert returns -1 on failure, for example when a NOT NULL column gets a null value,
        // which this maps to false.
        return getWritableDatabase().insert(TABLE, null, values) != -1;
    }

    // Returns the number of rows deleted.
    public int delete(int id) {
        // The id is bound as a parameter; deleting an id that doesn't exist returns 0.
        return getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }
}
