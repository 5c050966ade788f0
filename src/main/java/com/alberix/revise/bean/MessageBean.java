/*
 * Carries a transaction id and a message text, either in a new object or in the shared one from
 * instanceOfResponseBean.
 */
package com.alberix.revise.bean;

public class MessageBean {

	private static MessageBean bean = null;

	private int transactionID;
	private String message;

	public int getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(int transactionID) {
		this.transactionID = transactionID;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Creates the shared object on the first call and returns that same object afterwards.
	 */
	public static MessageBean instanceOfResponseBean() {
		if (bean == null)
			bean = new MessageBean();
		return bean;
	}

}
