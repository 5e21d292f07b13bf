/*
 * Holds one private image string with no accessors.
 */
package com.ixtabex.inforport.yuehuicheng.bean;

public class ActivityRequst {
	private String img;
}
