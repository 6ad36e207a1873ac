/*
 * Mutable bean of seven string fields describing one tracked action. Each field has a getter and a
 * setter, none is validated, and every field stays null until it is set.
 */
package com.melrerex.rentals.datamanager.model;

public class TrackingAction {

    private String actionType;
    private String itemType;
    private String listingId;
    private String memberId;
    private String mlsNum;
    private String mlsOrgId;
    private String zipCode;

    public String getActionType() {
        return actionType;
    }

    public String getItemType() {
        return itemType;
    }

    public String getListingId() {
        return listingId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMlsNum() {
        return mlsNum;
    }

    public String getMlsOrgId() {
        return mlsOrgId;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * Setters store the value as given, so any text, including null, is accepted.
     */
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setListingId(String listingId) {
        this.listingId = listingId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMlsNum(String mlsNum) {
        this.mlsNum = mlsNum;
    }

    public void setMlsOrgId(String mlsOrgId) {
        this.mlsOrgId = mlsOrgId;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

}
