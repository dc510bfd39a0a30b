/*
 * Holds one ticket entry of an order as three Strings: an end time, a code and a state, each with
 * a plain accessor. OrderDetailInfo keeps a list of these. Its toString embeds this class's
 * bracketed toString output for each entry.
 */
package com.pririvex.model;

public class TicketInfo {
	private String consumeEndtime;
	private String consumeCode;
	private String consumeState;
	
	public String getConsumeEndtime() {
		return consumeEndtime;
	}
	public void setConsumeEndtime(String consumeEndtime) {
		this.consumeEndtime = consumeEndtime;
	}
	
	public String getConsumeCode() {
		return consumeCode;
	}
	public void setConsumeCode(String consumeCode) {
		this.consumeCode = consumeCode;
	}
	public String getConsumeState() {
		return consumeState;
	}
	public void setConsumeState(String consumeState) {
		this.consumeState = consumeState;
	}
	@Override
	public String toString() {
		return "TicketInfo [consumeEndtime=" + consumeEndtime
				+ ", consumeCode=" + consumeCode + ", consumeState="
				+ consumeState + "]";
	}
	
	
	
	

}
