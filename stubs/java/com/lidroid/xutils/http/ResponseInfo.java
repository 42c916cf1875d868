// Stand-in for xUtils 2's ResponseInfo: carries the result of a successful request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/**
	 * Unlike xUtils, which also gives statusCode and headers, only result is kept.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
