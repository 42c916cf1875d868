/*
 * Immutable event whose only content is an int state.
 */
package com.ixvitro.xiaocai.event;

/**
 * EventBus事件，state区分事件类型
 */
public class HandlerEvent {

	private int state;

	public HandlerEvent(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
