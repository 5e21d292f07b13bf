/*
 * Tour route with id, type, name, image, price, description, phone and destination, all strings
 * filled by reflection. toString prints every field, including the full description, so log lines
 * can be long.
 */
package com.ixtabex.inforport.travel.bean;

/**
 * 旅游线路
 *
 */
public class Travel {

	private String tourId;
	private String tourType;
	private String tourName;
	private String tourImg;
	private String price;
	private String description;
	private String telNo;
	private String destination;

	public String getTourId() {
		return tourId;
	}
	public String getTourType() {
		return tourType;
	}
	public String getTourName() {
		return tourName;
	}
	public String getTourImg() {
		return tourImg;
	}
	public String getPrice() {
		return price;
	}
	public String getDescription() {
		return description;
	}
	public String getTelNo() {
		return telNo;
	}
	public String getDestination() {
		return destination;
	}
	@Override
	public String toString() {
		return "Travel [tourId=" + tourId + ", tourType=" + tourType + ", tourName=" + tourName + ", tourImg=" + tourImg + ", price=" + price + ", description=" + description + ", telNo=" + telNo + ", destination=" + destination + "]";
	}

}
