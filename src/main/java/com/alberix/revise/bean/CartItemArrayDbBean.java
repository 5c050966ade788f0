/*
 * Holds one cart item's id, product id and original price, all as doubles, with plain getters and
 * setters and no checks; ResponseBean keeps these in a map keyed by Integer.
 */
package com.alberix.revise.bean;

public class CartItemArrayDbBean {
	
	
	double itemId;
	double productId; 
	double originalPrice;
	public double getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}
	
	public double getItemId() {
		return itemId;
	}
	public void setItemId(double itemId) {
		this.itemId = itemId;
	}
	public double getProductId() {
		return productId;
	}
	public void setProductId(double productId) {
		this.productId = productId;
	}
	
	

}
