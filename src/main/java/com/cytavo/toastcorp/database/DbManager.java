/*
 * Lazily created single instance that wraps DbHelper with generic ORMLite save, lookup-by-id and
 * table-clear calls. Any SQLException is caught inside each method, so callers never see one.
 */
package com.cytavo.toastcorp.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 核心数据管理器
 */
public class DbManager {
	private DbHelper helper;
	private ExecutorService executor = Executors.newFixedThreadPool(2);
	private static DbManager instance;

	private DbManager(Context context) {
		helper = new DbHelper(context);
	}

	/**
	 * Only the context from the first call is used to build the helper. Later contexts are
	 * ignored.
	 */
	public static DbManager getInstance(Context context) {
		if (instance == null) {
			instance = new DbManager(context);
		}
		return instance;
	}

	/**
	 * 保存数据到数据库
	 */
	public <T> void save(Class<T> clazz, final T item) {
		// A null item is ignored. The table is created when missing, so classes not in DbHelper's
		// list can also be saved. createOrUpdate inserts a new row or updates the existing row
		// with the same Integer id.
		if (item != null) {
			try {
				TableUtils.createTableIfNotExists(helper.getConnectionSource(),
						clazz);
				Dao<T, Integer> dao = helper.getDao(clazz);
				dao.createOrUpdate(item);
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * 根据id，获取数据库记录
	 */
	public <T> T findById(Class<T> clazz, int id) {
		T t = null;
		try {
			Dao<T, Integer> dao = helper.getDao(clazz);
			t = dao.queryForId(id);
		} catch (SQLException e) {

		}
		// Returns null both when no row has the id and when the query fails.
		return t;
	}

	/**
	 * 清空表内所有行
	 */
	public void clearTable(Class<?> clazz) {
		try {
			// Deletes every row but keeps the table.
			TableUtils.clearTable(helper.getConnectionSource(), clazz);
		} catch (SQLException e) {
		}
	}

}
