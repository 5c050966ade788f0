/*
 * Holds one order: its id, book name, price as a whole int, and purchase date as a long number
 * rather than text; every field has a getter and setter.
 */
package com.alberix.revise.bean;

public class OrderBean {

	private int orderId;
	private String bookName;
	private int price;
	private long purchaseDate;

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public long getPurchaseDate() {
		return purchaseDate;
	}

	public void setPurchaseDate(long purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

}
