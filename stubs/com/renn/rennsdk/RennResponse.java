// Stand-in for Renren SDK's API response: its text is the response JSON.
package com.renn.rennsdk;

public class RennResponse {

	private final String text;

	public RennResponse(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
