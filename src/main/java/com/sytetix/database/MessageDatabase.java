/*
 * Stores chat titles and messages in the local SQLite file DeletedMessages.db, in tables made on
 * first open. Titles and messages are linked only by equal Title text: getMessages and
 * deleteMessagesByTitle match DeleteMessage rows by title, while insertChatTitle, chatTitleExists
 * and deleteChatTitle work on ChatTitle. Both delete methods close the database afterwards, and
 * SQLiteOpenHelper reopens it on the next getWritableDatabase or getReadableDatabase call.
 */
package com.sytetix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MessageDatabase extends SQLiteOpenHelper {

    public MessageDatabase(Context context) {
        super(context, "DeletedMessages.db", null, 1);
        // Opening here creates the file and runs onCreate at construction rather than at the first
        // query.
        this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE Chat (ID INTEGER PRIMARY KEY AUTOINCREMENT,Title TEXT,Text TEXT,Date TEXT) ");
        sqLiteDatabase.execSQL("CREATE TABLE DeleteMessage (ID INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT,Text TEXT,Date TEXT) ");
        // Title carries no unique constraint, so the same title can occupy several rows.
        sqLiteDatabase.execSQL("CREATE TABLE ChatTitle (ID INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT,Date TEXT) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Any version change discards every stored row in all three tables before they are
        // recreated empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Chat");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS DeleteMessage");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS ChatTitle");
        onCreate(sqLiteDatabase);
    }


    public boolean insertChatTitle(String title, String date) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Title", title);
        contentValues.put("Date", date);
        // insert returns -1 on failure, which becomes false. Duplicates are not checked here;
        // chatTitleExists lets a caller avoid repeating a title.
        if (writableDatabase.insert("ChatTitle", null, contentValues) != -1) {
            return true;
        }
        return false;
    }

    public List<ChatTitle> getChatTitles() {
        this.getWritableDatabase();
        List<ChatTitle> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = this.getReadableDatabase();

        // There is no ORDER BY, so no row order is promised.
        Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM ChatTitle", null);
        if (rawQuery != null) {
            rawQuery.moveToFirst();
            // The second moveToFirst decides whether any row exists; an empty table yields an
            // empty list, not null.
            if (rawQuery.moveToFirst()) {
                do {
                    arrayList.add(new ChatTitle(rawQuery.getString(rawQuery.getColumnIndex("Title")), rawQuery.getString(rawQuery.getColumnIndex("Date"))));

                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
        }

        return arrayList;
    }

    public Boolean chatTitleExists(String str) {
        Cursor rawQuery = getWritableDatabase().rawQuery("SELECT Title FROM ChatTitle WHERE Title= ?", new String[]{String.valueOf(str)});
        // The match is exact and case-sensitive under SQLite's default collation: "Mom" does not
        // match "mom".
        if (rawQuery.getCount() <= 0) {
            rawQuery.close();
            return false;
        }
        rawQuery.close();
        return true;
    }

    public void deleteChatTitle(String str) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // Removes every ChatTitle row with this title but leaves that chat's DeleteMessage rows;
        // deleteMessagesByTitle clears those.
        writableDatabase.execSQL("DELETE FROM ChatTitle WHERE Title= ?", new Object[]{String.valueOf(str)});
        writableDatabase.close();
    }

    public void deleteMessagesByTitle(String str) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.execSQL("DELETE FROM DeleteMessage WHERE Title= ?", new Object[]{String.valueOf(str)});
        writableDatabase.close();
    }

    public boolean insertMessage(String title, String text) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // Unlike insertChatTitle, the date is stamped here from the current time in the default
        // locale's date-time format, so the stored text varies by locale.
        String format = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        ContentValues contentValues = new ContentValues();
        contentValues.put("Title", title);
        contentValues.put("Text", text);
        contentValues.put("Date", format);
        if (writableDatabase.insert("DeleteMessage", null, contentValues) != -1) {
            return true;
        }
        return false;
    }

    public List<DeletedMessage> getMessages(String str) {
        this.getWritableDatabase();
        List<DeletedMessage> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = this.getReadableDatabase();

        // Only rows whose Title equals str exactly are returned, in no promised order; an unknown
        // title gives an empty list.
        Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM DeleteMessage where Title = ?", new String[]{String.valueOf(str)});
        if (rawQuery != null) {
            rawQuery.moveToFirst();
            if (rawQuery.moveToFirst()) {
                do {
                    arrayList.add(new DeletedMessage(rawQuery.getString(rawQuery.getColumnIndex("Title")), rawQuery.getString(rawQuery.getColumnIndex("Text")), rawQuery.getString(rawQuery.getColumnIndex("Date"))));

                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
        }

        return arrayList;
    }
}
