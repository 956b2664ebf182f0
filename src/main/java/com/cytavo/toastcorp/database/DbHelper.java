/*
 * ORMLite open helper for the local "toastcorp_db" database at version 1. On first creation it
 * makes one table for each class in modelClasses. On a version change it drops those tables and
 * recreates them, so their rows are lost. SQLException in either step is rethrown as a
 * RuntimeException.
 */
package com.cytavo.toastcorp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cytavo.toastcorp.model.GloabelInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 数据库创建辅助类
 */
public class DbHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "toastcorp_db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * onCreate runs only when the database file is new. A class added here reaches existing
	 * installs only through onUpgrade, which needs DATABASE_VERSION to be raised.
	 */
	@SuppressWarnings("unchecked")
	private static final Class<?>[] modelClasses = { GloabelInfo.class};

	/**
	 * 构造器
	 */
	public DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			for (int i = 0, size = modelClasses.length; i < size; i++) {
				Class<?> clazz = modelClasses[i];
				TableUtils.createTable(connectionSource, clazz);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			for (int i = 0, size = modelClasses.length; i < size; i++) {
				Class<?> clazz = modelClasses[i];
				// The true flag ignores errors, so a table that is missing does not stop the
				// upgrade.
				TableUtils.dropTable(connectionSource, clazz, true);
			}
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
