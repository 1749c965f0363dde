// Stand-in for Renren SDK's request executor: only its callback type.
package com.renn.rennsdk;

public class RennExecutor {

	public interface CallBack {

		void onSuccess(RennResponse response);

		void onFailed(String errorCode, String errorMessage);
	}
}
