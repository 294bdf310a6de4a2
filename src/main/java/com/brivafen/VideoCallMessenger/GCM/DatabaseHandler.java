/*
 * Keeps received messages in an SQLite file, news.db, at schema version 1, with a single News
 * table made on first open. addNews writes one row per call, opening a writable connection and
 * closing it afterwards.
 */
package com.brivafen.VideoCallMessenger.GCM;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

    public DatabaseHandler(Context context) {
        super(context, "news.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an INTEGER PRIMARY KEY, so SQLite fills it in when addNews leaves it out.
        db.execSQL("CREATE TABLE News (id INTEGER PRIMARY KEY, title TEXT, message TEXT, link TEXT, emotion TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addNews(News news, String table) {
        ContentValues values = new ContentValues();
        values.put("title", news.title);
        values.put("message", news.message);
        values.put("link", news.link);
        values.put("emotion", news.emotion);
        SQLiteDatabase db = getWritableDatabase();
        db.insert(table, null, values);
        db.close();
    }
}
