// Stand-in for the Baidu map SDK's map controller (the real SDK is not available to this build).
// Here nothing is drawn: it keeps the overlays (markers) and the last map status it is given,
// so a test can read them.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private MapStatusUpdate mapStatusUpdate;

	BaiduMap() {
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatusUpdate = update;
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public List<OverlayOptions> getOverlays() {
		return overlays;
	}

	public MapStatusUpdate getMapStatusUpdate() {
		return mapStatusUpdate;
	}
}
