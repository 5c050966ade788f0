/*
 * Describes one test book, combining catalogue text, pricing, purchase state and display ordering,
 * as a mutable Serializable bean with plain accessors and no logic. Because no serialVersionUID is
 * declared, the runtime derives one from the class's structure. Adding, removing or retyping a
 * field can therefore make previously serialized instances fail to deserialize. Some String fields
 * start empty while others start null, and isPurchased starts at -1 while every other int starts
 * at 0, so a caller must know which default an unfilled field has.
 */
package com.alberix.revise.db.bean;

import java.io.Serializable;

@SuppressWarnings("unused")
public class TestBookDbBean implements Serializable

{

	/**
	 * bookOrder, priority and showChaptersList are package-private, so code in the same package
	 * can change them without the setters. bookOrder has no initializer but still defaults to 0,
	 * just as priority does explicitly.
	 */
	int bookOrder ;

	int priority = 0;

	/**
	 * bookTag and status have no initializer and are null until set, while purchaseType and
	 * appStoreProductId start as empty strings.
	 */
	private String bookTag;
	private String purchaseType = "";

	private String appStoreProductId = "";

	private String status;

	private int testId;

	/**
	 * Only isPurchased receives the -1 initializer; isPublished, declared in the same statement,
	 * starts at 0.
	 */
	private int isPublished, isPurchased = -1;

	private int isEpubExist;

	private int testType;

	/**
	 * Like validityDate, this has no initializer and stays null until its setter runs.
	 */
	private String smallDescription;

	private int isAvailableSubscription;

	/**
	 * price and discountedPrice are independent doubles, and nothing here keeps the discounted
	 * value at or below the price.
	 */
	private double discountedPrice;

	private int bookType;

	/**
	 * Kept as an unparsed String; no date format is checked.
	 */
	private String validityDate;

	private int courseId;

	private double price;

	private String thumbnailUrl = "";

	private String zipDownloadUrl = "";

	private String title = "";

	private String description = "";

	private String testBookCategory = "";

	/**
	 * A single String defaulting to empty; any list of ids it holds is not split or checked by
	 * this class.
	 */
	private String selectedBooksIds = "";

	private String author = "";

	/**
	 * Defaults to 0.0, with no format or range check.
	 */
	private double testBookVersion;

	int showChaptersList;

	public int getTestType() {
		return testType;
	}

	public void setTestType(int testType) {
		this.testType = testType;
	}

	public String getBookTag() {
		return bookTag;
	}

	public void setBookTag(String bookTag) {
		this.bookTag = bookTag;
	}

	public int getIsAvailableSubscription() {
		return isAvailableSubscription;
	}

	public void setIsAvailableSubscription(int isAvailableSubscription) {
		this.isAvailableSubscription = isAvailableSubscription;
	}

	public String getSmallDescription() {
		return smallDescription;
	}

	public void setSmallDescription(String smallDescription) {
		this.smallDescription = smallDescription;
	}

	public int getIsPublished() {
		return isPublished;
	}

	public void setIsPublished(int isPublished) {
		this.isPublished = isPublished;
	}

	public double getDiscountedPrice() {
		return discountedPrice;
	}

	public void setDiscountedPrice(double discountedPrice) {
		this.discountedPrice = discountedPrice;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getIsEpubExist() {
		return isEpubExist;
	}

	public void setIsEpubExist(int isEpubExist) {
		this.isEpubExist = isEpubExist;
	}

	public String getAppStoreProductId() {
		return appStoreProductId;
	}

	public void setAppStoreProductId(String appStoreProductId) {
		this.appStoreProductId = appStoreProductId;
	}

	public int getShowChaptersList() {
		return showChaptersList;
	}

	public void setShowChaptersList(int showChaptersList) {
		this.showChaptersList = showChaptersList;
	}

	public int getBookOrder() {
		return bookOrder;
	}

	public void setBookOrder(int bookOrder) {
		this.bookOrder = bookOrder;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getCourseId()
	{
		return courseId;
	}
	
	public int getIsPurchased() {
		return isPurchased;
	}

	public void setIsPurchased(int isPurchased) {
		this.isPurchased = isPurchased;
	}
	
	public void setCourseId(int courseId)
	{
		this.courseId = courseId;
	}

	public int getTestId()
	{
		return testId;
	}

	public void setTestId(int testId)
	{
		this.testId = testId;
	}

	public String getPurchaseType()
	{
		return purchaseType;
	}

	public void setPurchaseType(String purchaseType)
	{
		this.purchaseType = purchaseType;
	}

	public double getPrice()
	{
		return price;
	}

	public void setPrice(double price)
	{
		this.price = price;
	}

	public String getThumbnailUrl()
	{
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl)
	{
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getZipDownloadUrl()
	{
		return zipDownloadUrl;
	}

	public void setZipDownloadUrl(String zipDownloadUrl)
	{
		this.zipDownloadUrl = zipDownloadUrl;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getTestBookCategory()
	{
		return testBookCategory;
	}

	public void setTestBookCategory(String testBookCategory)
	{
		this.testBookCategory = testBookCategory;
	}

	public String getAuthor()
	{
		return author;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}


	public double getTestBookVersion() {
		return testBookVersion;
	}

	public void setTestBookVersion(double testBookVersion) {
		this.testBookVersion = testBookVersion;
	}

	public String getValidityDate() {
		return validityDate;
	}

	public void setValidityDate(String validityDate) {
		this.validityDate = validityDate;
	}

	public int getBookType() {
		return bookType;
	}

	public void setBookType(int bookType) {
		this.bookType = bookType;
	}

	public String getSelectedBooksIds() {
		return selectedBooksIds;
	}

	public void setSelectedBooksIds(String selectedBooksIds) {
		this.selectedBooksIds = selectedBooksIds;
	}
}
