// Stand-in for the Baidu location SDK's client (the real SDK and the device's positioning are not
// available). Here there is no fix by default; a test or setting gives one with setFix(lat, lon, city).
// start() reports the fix (if any) to the registered listeners, and setFix reports a new fix to every
// started client, as a running client would on its next scan.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class LocationClient {

	private static BDLocation fix;
	private static final Set<LocationClient> started =
			Collections.newSetFromMap(new WeakHashMap<LocationClient, Boolean>());

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;

	public LocationClient(Context context) {
	}

	/** Sets the fix every client reports; null city and 0/0 are allowed. */
	public static void setFix(double latitude, double longitude, String city) {
		fix = new BDLocation(latitude, longitude, city);
		for (LocationClient client : new ArrayList<LocationClient>(started)) {
			client.report();
		}
	}

	/** Back to no fix (nothing is reported). */
	public static void clearFix() {
		fix = null;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started.add(this);
		// Reports at once on the calling thread; the Baidu SDK reports later, once it has a fix.
		report();
	}

	private void report() {
		BDLocation location = fix;
		if (location == null) {
			return;
		}
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
