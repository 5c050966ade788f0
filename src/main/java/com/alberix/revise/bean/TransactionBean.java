/*
 * Describes one purchase transaction with id, total, raw response text, purchase time, creation
 * date and email, and collects its payment lines in a list that grows with each
 * setPaymentTransactions call.
 */
package com.alberix.revise.bean;

import java.util.ArrayList;

public class TransactionBean {

	/**
	 * A static list shared by the whole process; nothing in this class fills or clears it, so its
	 * users decide its contents.
	 */
	public static ArrayList<TransactionBean> transactionBeans = new ArrayList<TransactionBean>();

	private ArrayList<PaymentTransactions> paymentTransactions = new ArrayList<PaymentTransactions>();
	private int transactionId;
	private double total;
	private String actualResponse;
	private String purchaseTime;
	private String dateCreation;
	private String email;

	public int getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(int transactionId) {
		this.transactionId = transactionId;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public String getActualResponse() {
		return actualResponse;
	}

	public void setActualResponse(String actualResponse) {
		this.actualResponse = actualResponse;
	}

	public String getPurchaseTime() {
		return purchaseTime;
	}

	public void setPurchaseTime(String purchaseTime) {
		this.purchaseTime = purchaseTime;
	}

	public void setDateCreation(String dateCreation) {
		this.dateCreation = dateCreation;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Returns the held list itself, so changes made through it change this transaction.
	 */
	public ArrayList<PaymentTransactions> getPaymentTransactions() {
		return paymentTransactions;
	}

	// Appends one payment to the list.
	public void setPaymentTransactions(PaymentTransactions payment) {
		paymentTransactions.add(payment);
	}

}
