/*
 * Plain data holder for one invitation, made up of a company id and name, an invitation date and a
 * memo. All are kept as strings exactly as set, with a getter and setter for each.
 */
package com.ixtabex.inforport.my.bean;

public class PersonalInvitationResponse {

	private String companyId;
	private String companyName;
	private String invDate;
	private String invMemo;

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getInvDate() {
		return invDate;
	}

	public void setInvDate(String invDate) {
		this.invDate = invDate;
	}

	public String getInvMemo() {
		return invMemo;
	}

	public void setInvMemo(String invMemo) {
		this.invMemo = invMemo;
	}

	@Override
	public String toString() {
		// The label reads InvitationResponse rather than the class name, and null fields print as
		// the text null.
		return "InvitationResponse [companyId=" + companyId + ", companyName="
				+ companyName + ", invDate=" + invDate + ", invMemo=" + invMemo
				+ "]";
	}

}
