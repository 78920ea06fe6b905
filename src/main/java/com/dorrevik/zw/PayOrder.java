/*
 * Holds one purchase as a Bmob object. The tests read the saved record's keys, such as orderId,
 * paid and username, by field name, so renaming a field changes what is stored.
 */
package com.dorrevik.zw;

import cn.bmob.v3.BmobObject;

/**
 * 订单
 */
public class PayOrder extends BmobObject {

	private String username;
	/**
	 * Boxed types mean a value that was never set stays null rather than 0 or false.
	 */
	private Double price;
	private String name;
	private Boolean paid;
	private String orderId;

	public void setUsername(String username) {
		this.username = username;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPaid(Boolean paid) {
		this.paid = paid;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
