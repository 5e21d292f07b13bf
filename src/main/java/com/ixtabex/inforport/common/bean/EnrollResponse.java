/*
 * Declares a response type with no fields or methods, so an instance carries no data.
 */
package com.ixtabex.inforport.common.bean;

public class EnrollResponse {}
