/*
 * Holds the service details of one order: location, date, price text, title, content, address,
 * pictures, pre-payment entries and several int or short flags. Setters store their argument and
 * getters return it unchanged; lists are kept as the very references passed in. A few boolean
 * views compare a flag to a fixed code: isDemandValid and isDemandDeleted read isvalid, canPrePay
 * and hasPrePay read the short fields of the same names, and isShowAddressDetail reads the int
 * flag. The class is Serializable and no field is transient, so every field takes part when an
 * instance is serialized.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailServiceInfoNetBean implements Serializable {

    /**
     * Coordinates as doubles with no range check; both stay 0.0 when never set.
     */
    private double longitude;
    private double latitude;
    /**
     * Date and price are kept as text, so no date parsing or price arithmetic happens in this
     * class.
     */
    private String serviceDate;
    private String servicePrice;
    private String title;
    private String content;
    private String address;
    private String addressDetail;
    private String cardPrice;
    /**
     * Picture URLs; null until set, and the getter hands back the stored list, so a caller's
     * changes show in this bean.
     */
    private ArrayList<String> picUrlList;
    /**
     * Raw int flags for address, content, date and price; this class does not interpret their
     * codes.
     */
    private int addressIsModify;
    private int contentIsModify;
    private int serviceDateIsModify;
    private int servicePriceIsModify;
    /**
     * Read by isShowAddressDetail, where only 1 counts as true.
     */
    private int isShowAddressDetail;
    private String remindInfo;
    private String remainPrice;
    /**
     * Pre-payment entries; null until set, returned by reference like picUrlList.
     */
    private ArrayList<PrePayNoteVO> prePayList;
    /**
     * Short flags where 1 means yes, so the default 0 reads as false in hasPrePay and canPrePay.
     */
    private short hasPrePay;
    private short canPrePay;
    private String prePayPrice;
    /**
     * Short code stored as received; no value is interpreted here.
     */
    private short payType;
    private short isvalid;//1：需求有效，3：需求已删除


    public short getIsvalid() {
        return isvalid;
    }

    public void setIsvalid(short isvalid) {
        this.isvalid = isvalid;
    }

    /**
     * Only code 3 counts as deleted. For isvalid 2 or the default 0, both this and isDemandValid
     * return false, so the two are not opposites.
     */
    public boolean isDemandDeleted() {
        return isvalid == 3;
    }

    public boolean isDemandValid() {
        return isvalid == 1;
    }

    public short getPayType() {
        return payType;
    }

    public void setPayType(short payType) {
        this.payType = payType;
    }

    /**
     * Returns a boolean that is true only when canPrePay is exactly 1, while getCanPrePay returns
     * the raw short from the same field.
     */
    public boolean canPrePay() {
        return canPrePay == 1;
    }

    public boolean hasPrePay() {
        return hasPrePay == 1;
    }

    public String getPrePayPrice() {
        return prePayPrice;
    }

    public void setPrePayPrice(String prePayPrice) {
        this.prePayPrice = prePayPrice;
    }

    public short getHasPrePay() {
        return hasPrePay;
    }

    public void setHasPrePay(short hasPrePay) {
        this.hasPrePay = hasPrePay;
    }

    public short getCanPrePay() {
        return canPrePay;
    }

    public void setCanPrePay(short canPrePay) {
        this.canPrePay = canPrePay;
    }

    public ArrayList<PrePayNoteVO> getPrePayList() {
        return prePayList;
    }

    public void setPrePayList(ArrayList<PrePayNoteVO> prePayList) {
        this.prePayList = prePayList;
    }

    public String getRemindInfo() {
        return remindInfo;
    }

    public void setRemindInfo(String remindInfo) {
        this.remindInfo = remindInfo;
    }

    public String getRemainPrice() {
        return remainPrice;
    }

    public void setRemainPrice(String remainPrice) {
        this.remainPrice = remainPrice;
    }

    public int getIsShowAddressDetail() {
        return isShowAddressDetail;
    }

    public void setIsShowAddressDetail(int isShowAddressDetail) {
        this.isShowAddressDetail = isShowAddressDetail;
    }

    /**
     * Builds a boxed Boolean from the int flag and never returns null: 1 gives true, and any other
     * value, such as 0 or 2, gives false.
     */
    public Boolean isShowAddressDetail() {
        return isShowAddressDetail == 1 ? true : false;
    }

    public Boolean isServiceDateModified() {
        return false;
    }

    public Boolean isAddressModified() {
        return false;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public int getAddressIsModify() {
        return addressIsModify;
    }

    public void setAddressIsModify(int addressIsModify) {
        this.addressIsModify = addressIsModify;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentIsModify() {
        return contentIsModify;
    }

    public void setContentIsModify(int contentIsModify) {
        this.contentIsModify = contentIsModify;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public int getServiceDateIsModify() {
        return serviceDateIsModify;
    }

    public void setServiceDateIsModify(int serviceDateIsModify) {
        this.serviceDateIsModify = serviceDateIsModify;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public int getServicePriceIsModify() {
        return servicePriceIsModify;
    }

    public void setServicePriceIsModify(int servicePriceIsModify) {
        this.servicePriceIsModify = servicePriceIsModify;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(ArrayList<String> picUrlList) {
        this.picUrlList = picUrlList;
    }

    public String getCardPrice() {
        return cardPrice;
    }

    public void setCardPrice(String cardPrice) {
        this.cardPrice = cardPrice;
    }
}
