// Replacement for KJFrame (org.kymjs.kjframe), written for this project from its callers.
package org.kymjs.kjframe.http;

/** The body of a KJHttp request: put(json) sets the whole JSON body; toString() gives it. */
public class HttpParams {

	private String body = "";

	public void put(String json) {
		body = json;
	}

	@Override
	public String toString() {
		return body;
	}
}
