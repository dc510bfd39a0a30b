/*
 * A plain data holder for a set of notice texts: each private String has a matching getter and
 * setter, and one int field, anytime, sits among them. Nothing is validated or copied. Setters
 * store whatever reference they get, nulls included, and getters return it unchanged. toString
 * joins every field, in declaration order, into one bracketed summary. A null field prints there
 * as the word null, so the output never throws on unset values.
 */
package com.pririvex.model;

public class  NoticeInfo {
	private String holodayTxt;
	private String bookTxt;
	private String codeTxt;
	private String codeOpentimeTxt;
	private String useLimitTxt;
	private String usePersonTxt;
	private String teaTxt;
	private String parkingTxt;
	private String otherDiscountTxt;
	private String serviceChargeTxt;
	private String roomTxt;
	private String consumeModeTxt;	
	private String deliveryCostTxt;
	private String deskPersonTxt;
	
	/**
	 * anytime is the only field that is not a String, so it reads as 0 until set, while every
	 * other field reads as null.
	 */
	private int anytime;
	private String napkinTxt;
	private String stores;
	/**
	 * Kept apart from useLimitTxt. The two are stored and returned independently, and nothing
	 * keeps them in step.
	 */
	private String useLimit;
	private String wifiTxt;
	private String note;
	
	
	
	/**
	 * Each getter and setter pair below reads or writes exactly one field and touches no other
	 * state. The name holodayTxt is part of the accessor names, so renaming the field also changes
	 * this public API.
	 */
	public String getHolodayTxt() {
		return holodayTxt;
	}
	public void setHolodayTxt(String holodayTxt) {
		this.holodayTxt = holodayTxt;
	}
	public String getBookTxt() {
		return bookTxt;
	}
	public void setBookTxt(String bookTxt) {
		this.bookTxt = bookTxt;
	}
	public String getCodeTxt() {
		return codeTxt;
	}
	public void setCodeTxt(String codeTxt) {
		this.codeTxt = codeTxt;
	}
	public String getCodeOpentimeTxt() {
		return codeOpentimeTxt;
	}
	public void setCodeOpentimeTxt(String codeOpentimeTxt) {
		this.codeOpentimeTxt = codeOpentimeTxt;
	}
	public String getUseLimitTxt() {
		return useLimitTxt;
	}
	public void setUseLimitTxt(String useLimitTxt) {
		this.useLimitTxt = useLimitTxt;
	}
	public String getUsePersonTxt() {
		return usePersonTxt;
	}
	public void setUsePersonTxt(String usePersonTxt) {
		this.usePersonTxt = usePersonTxt;
	}
	public String getTeaTxt() {
		return teaTxt;
	}
	public void setTeaTxt(String teaTxt) {
		this.teaTxt = teaTxt;
	}
	public String getParkingTxt() {
		return parkingTxt;
	}
	public void setParkingTxt(String parkingTxt) {
		this.parkingTxt = parkingTxt;
	}
	public String getOtherDiscountTxt() {
		return otherDiscountTxt;
	}
	public void setOtherDiscountTxt(String otherDiscountTxt) {
		this.otherDiscountTxt = otherDiscountTxt;
	}
	public String getServiceChargeTxt() {
		return serviceChargeTxt;
	}
	public void setServiceChargeTxt(String serviceChargeTxt) {
		this.serviceChargeTxt = serviceChargeTxt;
	}
	public String getRoomTxt() {
		return roomTxt;
	}
	public void setRoomTxt(String roomTxt) {
		this.roomTxt = roomTxt;
	}
	public String getConsumeModeTxt() {
		return consumeModeTxt;
	}
	public void setConsumeModeTxt(String consumeModeTxt) {
		this.consumeModeTxt = consumeModeTxt;
	}
	public String getDeliveryCostTxt() {
		return deliveryCostTxt;
	}
	public void setDeliveryCostTxt(String deliveryCostTxt) {
		this.deliveryCostTxt = deliveryCostTxt;
	}
	public String getDeskPersonTxt() {
		return deskPersonTxt;
	}
	public void setDeskPersonTxt(String deskPersonTxt) {
		this.deskPersonTxt = deskPersonTxt;
	}
	/**
	 * This anytime is an int, while OrderDetailInfo keeps a field of the same name as a String.
	 * Values passed between the two classes therefore need converting.
	 */
	public int getAnytime() {
		return anytime;
	}
	public void setAnytime(int anytime) {
		this.anytime = anytime;
	}
	public String getNapkinTxt() {
		return napkinTxt;
	}
	public void setNapkinTxt(String napkinTxt) {
		this.napkinTxt = napkinTxt;
	}
	public String getStores() {
		return stores;
	}
	/**
	 * stores is a single String, not a collection; any splitting into several entries has to
	 * happen in the caller.
	 */
	public void setStores(String stores) {
		this.stores = stores;
	}
	public String getUseLimit() {
		return useLimit;
	}
	public void setUseLimit(String useLimit) {
		this.useLimit = useLimit;
	}
	public String getWifiTxt() {
		return wifiTxt;
	}
	public void setWifiTxt(String wifiTxt) {
		this.wifiTxt = wifiTxt;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	@Override
	public String toString() {
		// The wording here is plain string concatenation, so adding a field means adding it to
		// this chain by hand, or it will not show up in the summary.
		return "NoticeInfo [holodayTxt=" + holodayTxt + ", bookTxt="
				+ bookTxt + ", codeTxt=" + codeTxt + ", codeOpentimeTxt="
				+ codeOpentimeTxt + ", useLimitTxt=" + useLimitTxt
				+ ", usePersonTxt=" + usePersonTxt + ", teaTxt=" + teaTxt
				+ ", parkingTxt=" + parkingTxt + ", otherDiscountTxt="
				+ otherDiscountTxt + ", serviceChargeTxt=" + serviceChargeTxt
				+ ", roomTxt=" + roomTxt + ", consumeModeTxt=" + consumeModeTxt
				+ ", deliveryCostTxt=" + deliveryCostTxt + ", deskPersonTxt="
				+ deskPersonTxt + ", anytime=" + anytime + ", napkinTxt="
				+ napkinTxt + ", stores=" + stores + ", useLimit=" + useLimit
				+ ", wifiTxt=" + wifiTxt + ", note=" + note + "]";
	}


	
}
