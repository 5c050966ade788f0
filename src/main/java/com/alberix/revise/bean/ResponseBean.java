/*
 * Holds one response: the acknowledgement, message, uuid and key strings, the cart pricing
 * figures, versions, coupon, result id and the raw JSON text. It sits behind a lazily created
 * static instance, so callers share one object. Most strings start empty, but resultId and
 * cartItemListMap start null and the doubles start at zero. The setters never derive one price
 * from another, so the caller must keep the item total, tax, wallet deduction, discount and
 * payable amount consistent.
 */
package com.alberix.revise.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class ResponseBean {

	/**
	 * Public and static, so any code can read or replace the shared instance directly, not only
	 * through instanceOfResponseBean.
	 */
	public static ResponseBean bean = null;

	private String uuid = "", ack = "", msg = "", decryptKey = "";

	private double itemsTotalPrice;
	private double walletPoints;
	private double finalPayableAmount;
	private double serviceTax;
	private double priceAfterWalletAmountDeduction;

	/**
	 * Static and public, so this list is shared by all instances; no accessor or reset method here
	 * touches it.
	 */
	public static ArrayList<String> notAvailable = new ArrayList<String>();

	private long version;

	/**
	 * Starts null, so getCartItemListMap returns null until setCartItemListMap runs; the setter
	 * stores the caller's own map reference, so the caller's later changes to that map show here.
	 */
	HashMap<Integer, CartItemArrayDbBean> cartItemListMap;

	private String resultId;

	private String couponCode = "";

	private int staticPageversion;

	private double discountedAmount;

	private String mainJsonRes = "";

	public double getDiscountedAmount() {
		return discountedAmount;
	}

	public void setDiscountedAmount(double discountedAmount) {
		this.discountedAmount = discountedAmount;
	}

	public int getStaticPageversion() {
		return staticPageversion;
	}

	public void setStaticPageversion(int staticPageversion) {
		this.staticPageversion = staticPageversion;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	/**
	 * Returns the object in the static field and creates it only while that field is null, so
	 * every later call returns the same object.
	 */
	public static ResponseBean instanceOfResponseBean() {

		if (bean == null)
			bean = new ResponseBean();

		return bean;
	}

	public double getItemsTotalPrice() {
		return itemsTotalPrice;
	}

	public void setItemsTotalPrice(double itemsTotalPrice) {
		this.itemsTotalPrice = itemsTotalPrice;
	}

	public double getWalletPoints() {
		return walletPoints;
	}

	public void setWalletPoints(double walletPoints) {
		this.walletPoints = walletPoints;
	}

	public double getFinalPayableAmount() {
		return finalPayableAmount;
	}

	public void setFinalPayableAmount(double finalPayableAmount) {
		this.finalPayableAmount = finalPayableAmount;
	}

	public double getServiceTax() {
		return serviceTax;
	}

	public void setServiceTax(double serviceTax) {
		this.serviceTax = serviceTax;
	}

	public double getPriceAfterWalletAmountDeduction() {
		return priceAfterWalletAmountDeduction;
	}

	public void setPriceAfterWalletAmountDeduction(double priceAfterWalletAmountDeduction) {
		this.priceAfterWalletAmountDeduction = priceAfterWalletAmountDeduction;
	}

	public HashMap<Integer, CartItemArrayDbBean> getCartItemListMap() {
		return cartItemListMap;
	}

	public void setCartItemListMap(HashMap<Integer, CartItemArrayDbBean> cartItemListMap) {
		this.cartItemListMap = cartItemListMap;
	}

	public String getResultId() {
		return resultId;
	}

	public void setResultId(String resultId) {
		this.resultId = resultId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getAck() {
		return ack;
	}

	public void setAck(String ack) {
		this.ack = ack;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getDecryptKey() {
		return decryptKey;
	}

	public void setDecryptKey(String decryptKey) {
		this.decryptKey = decryptKey;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public String getMainJsonRes() {
		return mainJsonRes;
	}

	public void setMainJsonRes(String mainJsonRes) {
		this.mainJsonRes = mainJsonRes;
	}

}
