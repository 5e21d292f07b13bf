/*
 * Backend replacement (the app's real backend can't be had): one method of the
 * loopback server. Returns the response: a String is sent as is, anything else as JSON (Gson).
 */
package com.ixtabex.inforport.server;

public interface Handler {
	Object handle(Call call) throws Exception;
}
