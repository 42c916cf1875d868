/*
 * Keeps a short search-history list of keywords in a local xUtils database, one row per distinct
 * keyword. Inserting a keyword first removes any row holding the same key, so the new row gets a
 * newer id and rises to the top. Reads and trims both sort by id descending, so a higher id means
 * a more recent search. Each database error is printed and swallowed, and the method then returns
 * its default value. Callers decide when to call deleteOldHistoricalSearch to trim the table down
 * to LIMIT rows.
 */
package com.ixvitro.xiaocai.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.ixvitro.xiaocai.application.XiaocaiApplication;
import com.ixvitro.xiaocai.db.data.HistoricalSearchInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchDB {

	/**
	 * Number of keywords that the list returns and that trimming keeps.
	 */
	public final static int LIMIT = 10;

	private DbUtils db;

	public SearchDB(Context ctx, String dbName) {
		db = DbUtils.create(ctx, dbName);
		db.configAllowTransaction(true);
	}

	public SearchDB(Context ctx) {
		this(ctx, XiaocaiApplication.DB_NAME);
	}

	/**
	 * 添加一条记录
	 */
	public void insertHistoricalSearch(String key) {
		HistoricalSearchInfo hs = new HistoricalSearchInfo();
		hs.setKey(key);
		try {
			// Removing the earlier row stops duplicates and makes a repeated keyword count as the
			// newest search once it is saved again.
			db.delete(HistoricalSearchInfo.class, WhereBuilder.b("key", "=", key));
			db.saveBindingId(hs);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录是否存在
	 */
	public boolean isExisted(String key) {
		HistoricalSearchInfo hs = null;
		try {
			hs = db.findFirst(Selector.from(HistoricalSearchInfo.class).where("key", "=", key));
		} catch (DbException e) {
			e.printStackTrace();
		}

		return hs != null;
	}

	/**
	 * 获取搜索关键词列表
	 */
	public List<String> getHistoricalSearchKeyList() {

		List<String> historicalSearchKeyList = new ArrayList<String>();
		try {
			// Sorted by id descending and capped at LIMIT, so the list holds at most the ten
			// newest keywords, newest first.
			List<HistoricalSearchInfo> hsList = db.findAll(Selector.from(HistoricalSearchInfo.class).limit(LIMIT)
					.orderBy("id", true));
			if (hsList == null || hsList.size() == 0) {
				return historicalSearchKeyList;
			}
			for (int i = 0; i < hsList.size(); i++) {
				historicalSearchKeyList.add(hsList.get(i).getKey());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		return historicalSearchKeyList;

	}

	/**
	 * 获取保存的搜索数量
	 */
	private long getCount() {
		long count = 0;
		try {
			count = db.count(HistoricalSearchInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}

		return count;
	}

	/**
	 * 清除超出保存限度外得旧的搜索记录
	 */
	public void deleteOldHistoricalSearch() {

		// This only runs once there are more than LIMIT rows, so findFirst below always has a row
		// at that offset.
		if (getCount() > LIMIT) {

			try {
				// Offset LIMIT - 1 in descending order picks the tenth newest row. For example,
				// with ids 1 to 15 it picks id 6, and the delete below removes ids 1 to 5, which
				// keeps 6 to 15.
				HistoricalSearchInfo hs = db.findFirst(Selector.from(HistoricalSearchInfo.class).offset(LIMIT - 1)
						.orderBy("id", true));
				int id = hs.getId();
				db.delete(HistoricalSearchInfo.class, WhereBuilder.b("id", "<", id));
			} catch (DbException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 清空历史搜索
	 */
	public void emptyHistoricalSearch() {
		try {
			db.deleteAll(HistoricalSearchInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
