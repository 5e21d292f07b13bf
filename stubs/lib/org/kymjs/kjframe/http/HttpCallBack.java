// Replacement for KJFrame (org.kymjs.kjframe), written for this project from its callers.
package org.kymjs.kjframe.http;

/** Result of a KJHttp request, delivered on the main thread. */
public abstract class HttpCallBack {

	/** The response body of an HTTP 2xx answer. */
	public void onSuccess(String t) {
	}

	/** Any other status (errorNo = status code) or an I/O error (errorNo = -1). */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}

	/** After onSuccess or onFailure. */
	public void onFinish() {
	}
}
