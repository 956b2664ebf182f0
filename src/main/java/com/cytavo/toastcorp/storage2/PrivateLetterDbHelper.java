/*
 * Opens the SQLite database for private letters through OrmLite. It creates the PrivateLetter
 * table on first open, and drops and recreates it when the version rises. The DAO is built on the
 * first getPrivateLetterDao call and cached until close clears it, so a call after close builds a
 * fresh one.
 */
package com.cytavo.toastcorp.storage2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cytavo.toastcorp.model.PrivateLetter;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/** 私信数据库 */
public class PrivateLetterDbHelper extends OrmLiteSqliteOpenHelper {

	/** 数据库名 */
	private static final String database_name = "PrivateLetter.db";
	/** 数据库版本 */
	private static final int database_version = 1;

	// 私信 dao
	private Dao<PrivateLetter, Integer> privateLetterDao = null;

	/** 构造 */
	public PrivateLetterDbHelper(Context context) {
		// With version 1, onUpgrade runs only after this constant is raised above the version
		// stored on the device.
		super(context, database_name, null, database_version);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			/** 创建表 */
			TableUtils.createTable(connectionSource, PrivateLetter.class);
		} catch (SQLException e) {
			// The error is only logged; onCreate returns normally, so opening continues without
			// the table.
			Log.e(PrivateLetterDbHelper.class.getName(), "创建数据库失败", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			/** 表更新 schema更新 */
			TableUtils.dropTable(connectionSource, PrivateLetter.class, true);
			// Recreates the table after the drop, which ignores errors; every upgrade, whatever
			// the old version, discards all stored letters.
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			Log.e(PrivateLetterDbHelper.class.getName(), "更新数据库失败", e);
		}
	}

	@Override
	public void close() {
		super.close();
		// Drops the cached DAO so the next getPrivateLetterDao call fetches a new one bound to the
		// reopened helper.
		privateLetterDao = null;
	}

	public Dao<PrivateLetter, Integer> getPrivateLetterDao() throws SQLException {
		if (privateLetterDao == null) {
			privateLetterDao = getDao(PrivateLetter.class);
		}
		return privateLetterDao;
	}
}
