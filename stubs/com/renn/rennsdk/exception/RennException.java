// Stand-in for Renren SDK's checked exception.
package com.renn.rennsdk.exception;

public class RennException extends Exception {

	private static final long serialVersionUID = 1L;

	public RennException(String message) {
		super(message);
	}
}
