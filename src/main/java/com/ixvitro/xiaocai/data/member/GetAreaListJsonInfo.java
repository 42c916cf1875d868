/*
 * Maps a reply that holds an integer status code and a list of GetAreaListBodyJsonInfo entries,
 * read by Gson through the @Expose fields.
 */
package com.ixvitro.xiaocai.data.member;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**************************************************************
* 
* @filename：GetAreaListJsonInfo.java
* @description: 区县列表返回实体类
*
**************************************************************/
public class GetAreaListJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int, so it is left at 0 when the reply leaves out the code key, and it is never null.
	 */
	@Expose
	private int code;

	@Expose
	private List<GetAreaListBodyJsonInfo> body;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<GetAreaListBodyJsonInfo> getBody() {
		return body;
	}

	public void setBody(List<GetAreaListBodyJsonInfo> body) {
		this.body = body;
	}

}
