/*
 * Keeps received push messages in one SQLite table and reads them back in filtered pages.
 * getInstance hands out one helper per application context. saveMessage inserts a row stamped with
 * the current day, and queryMessages builds its WHERE clause from whichever filters are given,
 * always with bound arguments, then maps the rows back to PushMessage objects.
 */
package com.push.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 推送消息存储（SQLite）
 */
public final class PushManager extends SQLiteOpenHelper {

	private static PushManager instance;

	private final Context context;

	private PushManager(Context context) {
		// Database version 1; raising it runs onUpgrade, which drops and recreates the table, so
		// stored messages are lost.
		super(context, "push_messages.db", null, 1);
		this.context = context;
	}

	/**
	 * One store per application.
	 */
	public static synchronized PushManager getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// Builds a new helper only when the application context differs from the one the current
		// helper was made with.
		if (instance == null || instance.context != appContext) {
			instance = new PushManager(appContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, sender TEXT, receiver TEXT,"
				+ " msg_id TEXT, api_key TEXT, title TEXT, message TEXT, uri TEXT, date TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS messages");
		onCreate(db);
	}

	/**
	 * Stores the message with the day it came (yyyy-MM-dd).
	 */
	public synchronized void saveMessage(PushMessage message) {
		ContentValues values = new ContentValues();
		values.put("sender", message.getFrom());
		values.put("receiver", message.getTo());
		values.put("msg_id", message.getId());
		values.put("api_key", message.getApiKey());
		values.put("title", message.getTitle());
		values.put("message", message.getMessage());
		values.put("uri", message.getUri());
		// Uses the device's default time zone, with a US locale so the digits are ASCII;
		// queryMessages matches dateItem against this text exactly.
		values.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
		getWritableDatabase().insert("messages", null, values);
	}

	/**
	 * The stored messages from jid whose ids lie from fromId to toId and that came on dateItem
	 * (yyyy-MM-dd), oldest first, rows beginIndex up to endIndex (exclusive). A null or empty
	 * condition is left out.
	 */
	public synchronized List<PushMessage> queryMessages(String jid, String fromId, String toId, String dateItem,
			int beginIndex, int endIndex) {
		// Starting with 1=1 lets every optional filter be appended as " AND ..." without tracking
		// which one comes first.
		StringBuilder where = new StringBuilder("1=1");
		List<String> args = new ArrayList<String>();
		if (jid != null && jid.length() > 0) {
			where.append(" AND sender = ?");
			args.add(jid);
		}
		if (fromId != null && fromId.length() > 0) {
			where.append(" AND CAST(msg_id AS INTEGER) >= CAST(? AS INTEGER)");
			args.add(fromId);
		}
		if (toId != null && toId.length() > 0) {
			where.append(" AND CAST(msg_id AS INTEGER) <= CAST(? AS INTEGER)");
			args.add(toId);
		}
		if (dateItem != null && dateItem.length() > 0) {
			where.append(" AND date = ?");
			args.add(dateItem);
		}
		// LIMIT gets endIndex - beginIndex and OFFSET gets beginIndex, added after the filter
		// values to match the placeholder order. beginIndex 20 with endIndex 30 returns the 21st
		// to 30th matching rows by _id; in SQLite a negative LIMIT means no limit.
		args.add(String.valueOf(endIndex - beginIndex));
		args.add(String.valueOf(beginIndex));
		List<PushMessage> messages = new ArrayList<PushMessage>();
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT sender, receiver, msg_id, api_key, title, message, uri FROM messages WHERE " + where
						+ " ORDER BY _id LIMIT ? OFFSET ?", args.toArray(new String[args.size()]));
		try {
			while (cursor.moveToNext()) {
				messages.add(new PushMessage(cursor.getString(0), cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
			}
		} finally {
			// Closed in finally, so the cursor is released even if reading a row throws.
			cursor.close();
		}
		return messages;
	}
}
