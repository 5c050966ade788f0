/*
 * One payment line inside a TransactionBean: product id and name, amount as a double, creation
 * date as text and an id. Only product id, name and amount can be read back.
 */
package com.alberix.revise.bean;

public class PaymentTransactions {

	private int productId;
	private String productName;
	private double amount;
	private String dateCreation;
	private int id;

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setDateCreation(String dateCreation) {
		this.dateCreation = dateCreation;
	}

	public void setId(int id) {
		this.id = id;
	}

}
