package com.ixvitro.xiaocai.custominterface;

/**
 * Completion callback. The type of object depends on each caller.
 */
public interface CompleteListener {
	
	/**
	 * complete listener
	 * @param object
	 */
	public void complete(Object object);
	
}
