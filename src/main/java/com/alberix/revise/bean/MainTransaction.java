/*
 * Keeps one lazily created shared instance whose list collects TransactionBean entries; callers
 * append through setTransactionBeans and read back the same live list with getTransactionBeans.
 */
package com.alberix.revise.bean;

import java.util.ArrayList;

public class MainTransaction {

	public ArrayList<TransactionBean> transactionBeans = new ArrayList<>();

	public static MainTransaction mainTransaction = null;

	public static MainTransaction getInstanceof() {
		if (mainTransaction == null)
			mainTransaction = new MainTransaction();
		return mainTransaction;
	}

	public ArrayList<TransactionBean> getTransactionBeans() {
		return transactionBeans;
	}

	/**
	 * Appends rather than replaces, so each call grows the list by one entry.
	 */
	public void setTransactionBeans(TransactionBean tb) {

		transactionBeans.add(tb);
	}

}
