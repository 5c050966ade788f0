/*
 * Records a subscription's price and description together with current-year and next-year book
 * details. The current book id is an int and the next-year id is a String, so comparing them needs
 * a conversion. No field has an initializer, so the strings start null and the numbers start at
 * zero until set.
 */
package com.alberix.revise.bean;

public class SubscriptionDetail {
    private double subscriptionPrice;
    private String subscriptionDescription;
    private String nextYearBookId;
    private int currentYearBookId;
    /**
     * Stored as an opaque string; no mapping is parsed or applied here.
     */
    private String internalBookMapping;
    private String currentYearBookName;
    /**
     * Kept apart from subscriptionPrice; nothing here ties the two prices together or derives one
     * from the other.
     */
    private double nextYearBookPrice;

    public String getNextYearBookId() {
        return nextYearBookId;
    }

    public void setNextYearBookId(String nextYearBookId) {
        this.nextYearBookId = nextYearBookId;
    }

    public int getCurrentYearBookId() {
        return currentYearBookId;
    }

    public void setCurrentYearBookId(int currentYearBookId) {
        this.currentYearBookId = currentYearBookId;
    }

    public double getSubscriptionPrice() {
        return subscriptionPrice;
    }

    public void setSubscriptionPrice(double subscriptionPrice) {
        this.subscriptionPrice = subscriptionPrice;
    }

    public String getSubscriptionDescription() {
        return subscriptionDescription;
    }

    public void setSubscriptionDescription(String subscriptionDescription) {
        this.subscriptionDescription = subscriptionDescription;
    }

    public String getInternalBookMapping() {
        return internalBookMapping;
    }

    public void setInternalBookMapping(String internalBookMapping) {
        this.internalBookMapping = internalBookMapping;
    }

    public String getCurrentYearBookName() {
        return currentYearBookName;
    }

    public void setCurrentYearBookName(String currentYearBookName) {
        this.currentYearBookName = currentYearBookName;
    }

    public double getNextYearBookPrice() {
        return nextYearBookPrice;
    }

    public void setNextYearBookPrice(double nextYearBookPrice) {
        this.nextYearBookPrice = nextYearBookPrice;
    }

}
