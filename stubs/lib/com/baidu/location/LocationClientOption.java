// Stand-in for the Baidu location SDK's request options (the real SDK is not available to this build).
// Here the options are only kept: the stand-in LocationClient reports the configured fix whatever they are.
package com.baidu.location;

public class LocationClientOption {

	private String coorType;
	private int scanSpan;
	private String addrType;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
