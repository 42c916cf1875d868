package com.ixvitro.xiaocai.custominterface;

/**
 * Reports a request outcome as an int status defined by each caller.
 */
public interface RequestResult {
	/**
	 * 请求结果
	 * @param statu
	 */
	public void result(int statu);
	
}
