/*
 * Plain holder for one search-history row: an int id and the searched key string, with no
 * validation or annotations.
 */
package com.ixvitro.xiaocai.db.data;

/**************************************************************
* 
* @filename：HistoricalSearchInfo.java
* @description: 历史搜索记录数据库实体类
*
**************************************************************/
public class HistoricalSearchInfo {

	/**
	 * Stays 0 until set.
	 */
	private int id;

	private String key;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
