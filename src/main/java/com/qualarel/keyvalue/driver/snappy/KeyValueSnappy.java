package com.qualarel.keyvalue.driver.snappy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.common.base.Preconditions;
import com.google.common.io.BaseEncoding;
import com.google.protobuf.ByteString;
import com.qualarel.keyvalue.ByteUtils;
import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.NotFoundException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A KeyValue kept on the device, in the SQLite database of the given name, so it outlives the
 * process. Keys are stored as lower-case hex text: its order is the unsigned byte order with the
 * shorter prefix first, the order of KeyValueMemory.COMPARATOR, and every key starting with a hex
 * prefix lies between the prefix and the prefix followed by "g". SQLiteDatabase serializes its own
 * access, so one instance may be shared between threads.
 */
public class KeyValueSnappy implements KeyValue {

    @Nonnull
    private final SQLiteOpenHelper helper;

    public KeyValueSnappy(@Nonnull Context context, @Nonnull String name) {
        helper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE kv (key TEXT PRIMARY KEY NOT NULL, value BLOB NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @Override
    public void put(@Nonnull ByteString key, @Nonnull ByteString value) {
        final ContentValues values = new ContentValues(2);
        values.put("key", ByteUtils.toString(Preconditions.checkNotNull(key)));
        values.put("value", Preconditions.checkNotNull(value).toByteArray());
        helper.getWritableDatabase().insertWithOnConflict("kv", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void del(@Nonnull ByteString key) {
        helper.getWritableDatabase().delete("kv", "key = ?", new String[]{ByteUtils.toString(key)});
    }

    @Nonnull
    @Override
    public ByteString getBytes(@Nonnull ByteString key) throws NotFoundException {
        try (Cursor cursor = helper.getWritableDatabase().rawQuery("SELECT value FROM kv WHERE key = ?",
                new String[]{ByteUtils.toString(key)})) {
            if (!cursor.moveToFirst()) {
                throw new NotFoundException();
            }
            return ByteString.copyFrom(cursor.getBlob(0));
        }
    }

    @Override
    public void close() {
        helper.close();
    }

    @Nonnull
    @Override
    public Iterator getKeys(@Nonnull ByteString startIncluding, @Nullable ByteString nextTokenOrNull, int count) {
        Preconditions.checkArgument(count >= 1);
        final String prefix = ByteUtils.toString(startIncluding);
        final String start = nextTokenOrNull != null ? ByteUtils.toString(nextTokenOrNull) : prefix;
        // One row more than asked: its key, if there is one, is the next token.
        try (Cursor cursor = helper.getWritableDatabase().rawQuery(
                "SELECT key, value FROM kv WHERE key >= ? AND key < ? ORDER BY key LIMIT ?",
                new String[]{start, prefix + "g", String.valueOf(count + 1)})) {
            final List<ByteString> values = new ArrayList<>(count);
            while (cursor.moveToNext()) {
                if (values.size() == count) {
                    return new Iterator(values,
                            ByteString.copyFrom(BaseEncoding.base16().lowerCase().decode(cursor.getString(0))));
                }
                values.add(ByteString.copyFrom(cursor.getBlob(1)));
            }
            return new Iterator(values, null);
        }
    }
}
