/*
 * Keeps one push-notification record per plugin id in a SQLite database under external storage,
 * loaded into an in-memory ContentValues that the getters and setters read and change. init must
 * run before anything else: it opens or creates the database, then loads this plugin's row, or a
 * zeroed default that sets first use. Changes reach disk only through savePushData. Separate rows
 * under a fixed plugin id record titles already pushed, each with its send time, so repeats can be
 * detected and old ones pruned. close releases the database.
 */
package oms.mmc.push.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

import oms.mmc.util.TextConverter;

public class PushData {


	private String pluginId;
	private SQLiteDatabase pushDatabase;
	/**
	 * Static, so the storage root is read once, when the class loads.
	 */
	private static File sddir = Environment.getExternalStorageDirectory();
	private ContentValues pushDataValue;

	private String filedir = sddir.getAbsolutePath() + "/pushNotification";
	/**
	 * 1 converts titles and content to Simplified, 2 to Traditional; other values leave the text
	 * as stored.
	 */
	private int language = 1;
	private boolean firstUse = false;
	/**
	 * Held only in memory; savePushData never writes it.
	 */
	private long lockTime = 0;
	private final static String pushTableName = "push_table";
	/**
	 * Rows with this plugin id record pushed titles and are kept apart from the per-plugin row.
	 */
	private final static String infoPluginId = "push_info_id";

	public PushData(String pluginId) {
		super();
		this.pluginId = pluginId;

	}

	/**
	 * Only the first matching row is read. With no row, the values carry zero times and pushId but
	 * no title, action or content, and first use is set; for example, a new plugin "abc" gets
	 * sendTime 0 and isFirstUse true.
	 */
	private ContentValues getPluginValues(String pluginId) {
		Cursor cursor = pushDatabase.query(pushTableName, null, "pluginId=?",
				new String[] { pluginId }, null, null, null);
		ContentValues values = new ContentValues();
		if (cursor.moveToNext()) {
			values.put("pluginId", pluginId);
			values.put("title",
					cursor.getString(cursor.getColumnIndex("title")));
			values.put(
					"notificationContent",
					cursor.getString(cursor
							.getColumnIndex("notificationContent")));
			values.put("action",
					cursor.getString(cursor.getColumnIndex("action")));
			values.put("actionContent",
					cursor.getString(cursor.getColumnIndex("actionContent")));
			values.put("sendTime",
					cursor.getLong(cursor.getColumnIndex("sendTime")));
			values.put("soundSort",
					cursor.getInt(cursor.getColumnIndex("soundSort")));
			values.put("lastGetDataTime", cursor.getLong(cursor
					.getColumnIndex("lastGetDataTime")));
			values.put("lastNotificationTime", cursor.getLong(cursor
					.getColumnIndex("lastNotificationTime")));
			values.put("pushId", cursor.getInt(cursor.getColumnIndex("pushId")));
		} else {
			values.put("pluginId", pluginId);
			values.put("sendTime", 0l);
			values.put("soundSort", 0);
			values.put("lastGetDataTime", 0l);
			values.put("lastNotificationTime", 0l);
			values.put("pushId", 0);
			setFirstUse(true);
		}
		cursor.close();
		return values;
	}

	private SQLiteDatabase openOrCreateDatabase() {
		File dir = new File(filedir);
		dir.mkdirs();
		String databaseFilename = filedir + "/push.db";
		File dbFile = new File(databaseFilename);

		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(dbFile,
				null);
		// The table is created without pushId, so both new and older databases reach the same
		// shape through the version check below.
		if (!tabIsExist(database, pushTableName)) {
			database
					.execSQL("CREATE TABLE "
							+ pushTableName
							+ " (_id integer primary key autoincrement,"
							+ "pluginId text not null,"
							+ "title text,notificationContent text,action text,actionContent text,sendTime long,soundSort integer"
							+ ",lastGetDataTime long,lastNotificationTime long"
							+ ");");

		}
		// Version 0 means the pushId column is not there yet; setting version 1 keeps the alter
		// from running twice.
		if (database.getVersion() <= 0)
		{
			database.execSQL("alter table "+pushTableName+" add column pushId integer;");
			database.setVersion(1);
		}
		return database;
	}

	/**
	 * Counts sqlite_master entries of type table with the trimmed name; any exception leaves the
	 * result false.
	 */
	private boolean tabIsExist(SQLiteDatabase database, String tabName) {
		Cursor cursor = null;
		boolean result = false;
		try {
			if (tabName == null) {
				return false;
			}
			cursor = database
					.rawQuery(
							"select count(*) as c from sqlite_master where type ='table' and name =? ",
							new String[] { tabName.trim() });
			if (cursor.moveToNext()) {
				int count = 0;
				count = cursor.getInt(0);
				if (count > 0) {
					result = true;
					return true;
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	public void addOrUpdatePushTitle() {
		// getTitle(0) gives the stored title unconverted; null, empty and the literal text "null"
		// are skipped. An update on a matching title comes first, and an insert happens only when
		// no row matched, so each title keeps one record with its latest send time.
		if (getTitle(0) != null && !"".equals(getTitle(0)) && !"null".equals(getTitle(0))) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("title", getTitle(0));
			contentValues.put("pluginId", infoPluginId);
			contentValues.put("sendTime", Long.valueOf(getSendTime()));
			if (pushDatabase
					.update(pushTableName, contentValues,
							"title=? and pluginId=?", new String[] {
									getTitle(0), infoPluginId }) <= 0) {
				pushDatabase.insert(pushTableName, null, contentValues);
			}
		}
	}

	public void close()
	{
		pushDatabase.close();
	}
	/**
	 * Bounds are kept: with preTime 100 and afterTime 200, a record sent at 150 stays and one sent
	 * at 99 is deleted.
	 */
	public void deletePushedTitle(long preTime, long afterTime) {
		pushDatabase
				.delete(pushTableName, "(sendTime<? or sendTime>?) and pluginId=?",
						new String[] { String.valueOf(preTime), String.valueOf(afterTime), infoPluginId });
	}

	/**
	 * Clears the title in every row holding the current stored title, whatever its plugin id, so
	 * the pushed-title records for it stop matching in isPushedTitle.
	 */
	public void finishSamePush() {
		if (getTitle(0) != null && !"".equals(getTitle(0)) && !"null".equals(getTitle(0))) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("title", (String) null);
			pushDatabase.update(pushTableName, contentValues, "title=?",
					new String[] { getTitle(0) });
		}
	}

	public String getAction() {
		return pushDataValue.getAsString("action");
	}

	public String getActionContent() {
		return pushDataValue.getAsString("actionContent");
	}

	/**
	 * The time, id and sound values are unboxed from the loaded row, which getPluginValues always
	 * fills for these keys.
	 */
	public long getLastGetDataTime() {
		return pushDataValue.getAsLong("lastGetDataTime");
	}

	public long getLastNotificationTime() {
		return pushDataValue.getAsLong("lastNotificationTime");
	}

	public long getLockTime() {
		return lockTime;
	}

	/**
	 * Converted on each read according to the language field; the stored text is unchanged.
	 */
	public String getNotificationContent() {
		String noti = pushDataValue.getAsString("notificationContent");
		if (noti != null) {
			if (language == 1) {
				noti = TextConverter.toSimplified(noti);
			} else if (language == 2) {
				noti = TextConverter.toTraditional(noti);
			}
		}
		return noti;
	}

	public String getPluginId() {
		return pushDataValue.getAsString("pluginId");
	}

	public int getPushId() {
		return pushDataValue.getAsInteger("pushId");
	}

	public long getSendTime() {
		return pushDataValue.getAsLong("sendTime");
	}

	public int getSoundSort() {
		return pushDataValue.getAsInteger("soundSort");
	}

	public String getTitle() {
		return getTitle(language);
	}

	// Any language other than 1 or 2 returns the stored title unconverted.
	public String getTitle(int language) {
		String title = pushDataValue.getAsString("title");
		if (title != null) {
			if (language == 1) {
				title = TextConverter.toSimplified(title);
			} else if (language == 2) {
				title = TextConverter.toTraditional(title);
			}
		}
		return title;
	}

	/**
	 * Every accessor backed by the database or the loaded values depends on this call.
	 */
	public void init() {
		pushDatabase = openOrCreateDatabase();
		pushDataValue = getPluginValues(pluginId);
	}

	public boolean isFirstUse() {
		return firstUse;
	}

	/**
	 * Matches the unconverted title against the pushed-title records only.
	 */
	public boolean isPushedTitle() {
		Cursor cursor = pushDatabase.query(pushTableName, null,
				"title=? and pluginId=?", new String[] { getTitle(0), infoPluginId }, null, null, null);
		boolean flag = cursor.moveToNext();
		cursor.close();
		return flag;
	}

	/**
	 * Matches on the id given to the constructor, not on a value from setPluginId; an insert
	 * happens only when no row was updated.
	 */
	public void savePushData() {
		if (pushDatabase.update(pushTableName, pushDataValue, "pluginId=?",
				new String[] { pluginId }) <= 0) {
			pushDatabase.insert(pushTableName, null, pushDataValue);
		}
	}

	public void setAction(String action) {
		pushDataValue.put("action", action);
	}

	public void setActionContent(String actionContent) {
		pushDataValue.put("actionContent", actionContent);
	}

	public void setFirstUse(boolean firstUse) {
		this.firstUse = firstUse;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public void setLastGetDataTime(long lastGetDataTime) {
		pushDataValue.put("lastGetDataTime", lastGetDataTime);
	}

	public void setLastNotificationTime(long lastNotificationTime) {
		pushDataValue.put("lastNotificationTime", lastNotificationTime);
	}

	public void setLockTime(long lockTime) {
		this.lockTime = lockTime;
	}

	public void setNotificationContent(String notificationContent) {
		pushDataValue.put("notificationContent", notificationContent);
	}

	/**
	 * Changes only the stored column; savePushData still selects the row by the constructor's id.
	 */
	public void setPluginId(String pluginId) {
		pushDataValue.put("pluginId", pluginId);
	}

	public void setPushId(int pushId) {
		pushDataValue.put("pushId", pushId);
	}

	public void setSendTime(long sendTime) {
		pushDataValue.put("sendTime", sendTime);
	}

	public void setSoundSort(int soundSort) {
		pushDataValue.put("soundSort", soundSort);
	}

	public void setTitle(String title) {
		pushDataValue.put("title", title);
	}

}
