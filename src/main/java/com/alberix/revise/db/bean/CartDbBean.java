/*
 * Plain data holder for one cart or purchase record, with getters and setters and no other logic.
 * Most String fields start as empty strings, so reading one before it is set returns "" rather
 * than null. actualResponse and purchaseTime are the exceptions and start as null. The three price
 * fields are ints and the two amount fields are doubles. Setters store values unchanged, with no
 * check on range or sign.
 */
package com.alberix.revise.db.bean;

public class CartDbBean {

	private int cartId;
	private String cartThumbnailUrl = "";
	private String cart_download_url = "";
	private String cart_description  = "";
	private String cart_title  = "";
	private int price = 0;
	private String author = "";
	private String cart_purchaseType = "";
	private int tranactionId = 0;
	/**
	 * Fields without a modifier, starting here, are package-private. Other classes in the bean
	 * package can read and write them directly, bypassing the setters.
	 */
	String testBookCategory = "";
	String productName = "";
	/**
	 * No initializer, so amount and totalAmount start at 0.0.
	 */
	double amount;
	double totalAmount;
	/**
	 * actualResponse and purchaseTime have no initializer and start as null, unlike the
	 * empty-string defaults around them.
	 */
	String actualResponse;
	/**
	 * testBookId and trans_api have no initializer and start at 0.
	 */
	int testBookId ;
	String purchaseTime;
	int trans_api;
	String showInCart = "";
	String bookType = "";
	private String tableName = "";
	/**
	 * Starts at 0 until set; price, originalPrice and discountedPrice are kept separately and none
	 * is computed from another here.
	 */
	private int originalPrice;
	public int getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(int originalPrice) {
		this.originalPrice = originalPrice;
	}
	String virtualBooksIds = "";
	String bookTitles = "";
	/**
	 * Starts at 0 and is stored as given; nothing here checks it against other fields.
	 */
	int noOfyearsSubscription =0; 
	/**
	 * The getter and setter come before the isFreeBook declaration, which Java allows for fields.
	 */
	public int getIsFreeBook() {
		return isFreeBook;
	}
	public void setIsFreeBook(int isFreeBook) {
		this.isFreeBook = isFreeBook;
	}
	 /**
	  * Starts at -1, unlike the other int fields that start at 0, so an unset value reads
	  * differently from an explicit 0.
	  */
	 int isFreeBook =-1;
	public int getNoOfyearsSubscription() {
		return noOfyearsSubscription;
	}
	public void setNoOfyearsSubscription(int noOfyearsSubscription) {
		this.noOfyearsSubscription = noOfyearsSubscription;
	}
	private int discountedPrice;
	public int getDiscountedPrice() {
		return discountedPrice;
	}
	public void setDiscountedPrice(int discountedPrice) {
		this.discountedPrice = discountedPrice;
	}
	public String getVirtualBooksIds() {
		return virtualBooksIds;
	}
	public void setVirtualBooksIds(String virtualBooksIds) {
		this.virtualBooksIds = virtualBooksIds;
	}
	public String getBookTitles() {
		return bookTitles;
	}
	public void setBookTitles(String bookTitles) {
		this.bookTitles = bookTitles;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getShowInCart() {
		return showInCart;
	}
	public void setShowInCart(String showInCart) {
		this.showInCart = showInCart;
	}
	public String getBookType() {
		return bookType;
	}
	public void setBookType(String bookType) {
		this.bookType = bookType;
	}
	public int getCartId() {
		return cartId;
	}
	public void setCartId(int cartId) {
		this.cartId = cartId;
	}
	public String getCartThumbnailUrl() {
		return cartThumbnailUrl;
	}
	public void setCartThumbnailUrl(String cartThumbnailUrl) {
		this.cartThumbnailUrl = cartThumbnailUrl;
	}
	public String getCart_download_url() {
		return cart_download_url;
	}
	public void setCart_download_url(String cart_download_url) {
		this.cart_download_url = cart_download_url;
	}
	public String getCart_description() {
		return cart_description;
	}
	public void setCart_description(String cart_description) {
		this.cart_description = cart_description;
	}
	public String getCart_title() {
		return cart_title;
	}
	public void setCart_title(String cart_title) {
		this.cart_title = cart_title;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getCart_purchaseType() {
		return cart_purchaseType;
	}
	public void setCart_purchaseType(String cart_purchaseType) {
		this.cart_purchaseType = cart_purchaseType;
	}
	public int getTranactionId() {
		return tranactionId;
	}
	public void setTranactionId(int tranactionId) {
		this.tranactionId = tranactionId;
	}
	public String getTestBookCategory() {
		return testBookCategory;
	}
	public void setTestBookCategory(String testBookCategory) {
		this.testBookCategory = testBookCategory;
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
	public double getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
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
	public int getTrans_api() {
		return trans_api;
	}
	public void setTrans_api(int trans_api) {
		this.trans_api = trans_api;
	}
	public int getTestBookId() {
		return testBookId;
	}
	public void setTestBookId(int testBookId) {
		this.testBookId = testBookId;
	}
	
}
