/*
 * VIP membership type from the server, with a local selection flag that VipAdapter's check boxes
 * toggle.
 */
package com.ixtabex.inforport.recruitment.bean;

/**
 * VIP类型
 */
public class VipResponse {

	private String typeId;
	private String typeName;
	private String price;
	// 仅本地：是否选中
	private transient boolean selected;

	public String getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getPrice() {
		return price;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
