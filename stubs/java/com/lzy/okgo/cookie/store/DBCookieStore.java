// Replacement of the OkGo HTTP library, handing on to OkHttp; only the members this SDK calls.
package com.lzy.okgo.cookie.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in an SQLite table, so they outlive the process. A cookie is known by name,
 * domain and path; saving it again replaces it, and an expired one is deleted.
 */
public class DBCookieStore extends SQLiteOpenHelper implements CookieStore {

    private static final String TABLE = "cookie";

    public DBCookieStore(Context context) {
        super(context, "okgo_cookie.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (name TEXT NOT NULL, value TEXT, domain TEXT NOT NULL,"
                + " path TEXT NOT NULL, expires_at INTEGER, secure INTEGER, http_only INTEGER,"
                + " host_only INTEGER, persistent INTEGER, PRIMARY KEY (name, domain, path))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        SQLiteDatabase db = getWritableDatabase();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies) {
            if (cookie.expiresAt() < now) {
                db.delete(TABLE, "name = ? AND domain = ? AND path = ?",
                        new String[]{cookie.name(), cookie.domain(), cookie.path()});
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("name", cookie.name());
            values.put("value", cookie.value());
            values.put("domain", cookie.domain());
            values.put("path", cookie.path());
            values.put("expires_at", cookie.expiresAt());
            values.put("secure", cookie.secure() ? 1 : 0);
            values.put("http_only", cookie.httpOnly() ? 1 : 0);
            values.put("host_only", cookie.hostOnly() ? 1 : 0);
            values.put("persistent", cookie.persistent() ? 1 : 0);
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * The stored cookies that match the url and have not expired.
     */
    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE, "expires_at < ?", new String[]{String.valueOf(System.currentTimeMillis())});
        List<Cookie> cookies = new ArrayList<>();
        Cursor cursor = db.query(TABLE, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                Cookie.Builder builder = new Cookie.Builder()
                        .name(cursor.getString(cursor.getColumnIndexOrThrow("name")))
                        .value(cursor.getString(cursor.getColumnIndexOrThrow("value")))
                        .path(cursor.getString(cursor.getColumnIndexOrThrow("path")));
                String domain = cursor.getString(cursor.getColumnIndexOrThrow("domain"));
                if (cursor.getInt(cursor.getColumnIndexOrThrow("host_only")) == 1) {
                    builder.hostOnlyDomain(domain);
                } else {
                    builder.domain(domain);
                }
                if (cursor.getInt(cursor.getColumnIndexOrThrow("persistent")) == 1) {
                    builder.expiresAt(cursor.getLong(cursor.getColumnIndexOrThrow("expires_at")));
                }
                if (cursor.getInt(cursor.getColumnIndexOrThrow("secure")) == 1) {
                    builder.secure();
                }
                if (cursor.getInt(cursor.getColumnIndexOrThrow("http_only")) == 1) {
                    builder.httpOnly();
                }
                Cookie cookie = builder.build();
                if (cookie.matches(url)) {
                    cookies.add(cookie);
                }
            }
        } finally {
            cursor.close();
        }
        return cookies;
    }
}
