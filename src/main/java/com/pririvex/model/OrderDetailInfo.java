/*
 * Carries the data of one order: its number, shop and goods names, amount, counts, status, timing
 * text, phone and two lists. One list holds TicketInfo entries and the other holds image strings.
 * Every field has a plain getter and setter with no checks. The list setters keep the caller's
 * list reference, so later changes to that list show through the getter. toString prints every
 * field. It prints the lists through their own toString, which calls TicketInfo.toString on each
 * ticket entry.
 */
package com.pririvex.model;

import java.util.List;

public class OrderDetailInfo {
	private String orderNo;
	private String image1;
	private String shopName;
	private String sellgoodsName;
	/**
	 * amount is a boxed Double, so it is null until set. Unboxing that null into a primitive
	 * double throws a NullPointerException.
	 */
	private Double amount;
	private int goodsCount;
	private int orderStatus;
	private long minute;
	private String orderTimeFmt;
	
	private int sellNum;
	/**
	 * isApplyRefund and book are bytes that default to 0. The class gives those values no meaning
	 * of its own.
	 */
	private byte isApplyRefund;
	private byte book;
	private String phone;
	/**
	 * A String here, unlike the int field of the same name in NoticeInfo.
	 */
	private String anytime;
		private String consumeTime;
		
		/**
		 * Holds TicketInfo objects, not plain strings, despite sharing a naming style with the
		 * other fields.
		 */
		private List<TicketInfo> ticketNo;
		private List<String> imageList;
	
	public String getOrderNo() {
			return orderNo;
		}
		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}
		public String getImage1() {
			return image1;
		}
		public void setImage1(String image1) {
			this.image1 = image1;
		}
		public String getShopName() {
			return shopName;
		}
		public void setShopName(String shopName) {
			this.shopName = shopName;
		}
		public String getSellgoodsName() {
			return sellgoodsName;
		}
		public void setSellgoodsName(String sellgoodsName) {
			this.sellgoodsName = sellgoodsName;
		}
		
	public Double getAmount() {
			return amount;
		}
		public void setAmount(Double amount) {
			this.amount = amount;
		}
	public int getGoodsCount() {
			return goodsCount;
		}
		public void setGoodsCount(int goodsCount) {
			this.goodsCount = goodsCount;
		}
	public int getOrderStatus() {
			return orderStatus;
		}
		public void setOrderStatus(int orderStatus) {
			this.orderStatus = orderStatus;
		}
	
	public long getMinute() {
			return minute;
		}
		public void setMinute(long minute) {
			this.minute = minute;
		}
	
	public String getOrderTimeFmt() {
			return orderTimeFmt;
		}
		public void setOrderTimeFmt(String orderTimeFmt) {
			this.orderTimeFmt = orderTimeFmt;
		}
	public int getSellNum() {
			return sellNum;
		}
		public void setSellNum(int sellNum) {
			this.sellNum = sellNum;
		}
	
	public byte getIsApplyRefund() {
			return isApplyRefund;
		}
		public void setIsApplyRefund(byte isApplyRefund) {
			this.isApplyRefund = isApplyRefund;
		}
	public byte getBook() {
			return book;
		}
		public void setBook(byte book) {
			this.book = book;
		}
	public String getPhone() {
			return phone;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
	public String getAnytime() {
			return anytime;
		}
		public void setAnytime(String anytime) {
			this.anytime = anytime;
		}

	
	public String getConsumeTime() {
			return consumeTime;
		}
		public void setConsumeTime(String consumeTime) {
			this.consumeTime = consumeTime;
		}
	
		public List<TicketInfo> getTicketNo() {
			return ticketNo;
		}
		public void setTicketNo(List<TicketInfo> ticketNo) {
			// The list is stored by reference, not copied, so the caller and this object share it.
			this.ticketNo = ticketNo;
		}
	
	public List<String> getImageList() {
			return imageList;
		}
		public void setImageList(List<String> imageList) {
			this.imageList = imageList;
		}
	@Override
	public String toString() {
		// A null list prints as null, while an empty list prints as [].
		return "OrderDetailInfo [orderNo=" + orderNo + ", image1=" + image1
				+ ", shopName=" + shopName + ", sellgoodsName=" + sellgoodsName
				+ ", amount=" + amount + ", goodsCount=" + goodsCount
				+ ", orderStatus=" + orderStatus + ", minute=" + minute
				+ ", orderTimeFmt=" + orderTimeFmt + ", sellNum=" + sellNum
				+ ", isApplyRefund=" + isApplyRefund + ", book=" + book
				+ ", phone=" + phone + ", anytime=" + anytime
				+ ", consumeTime=" + consumeTime + ", ticketNo=" + ticketNo
				+ ", imageList=" + imageList + "]";
	}
	
        
	
}
