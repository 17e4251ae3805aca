/*
 * Holds one result in public, mutable fields; the constructor assigns its eight arguments in
 * order, with id and type as ints and the rest as strings.
 */
package com.evnobex.convertm2.model;

public class ResultRecord
{
	public int id;
	public String date;
	public String money;
	public String rate;
	public String offeringPrice;
	public int type;
	public String totalStockCnt;
	public String totalStockMoney;

	/**
	 * Most parameters are Strings, so swapped arguments still compile; keep the call order
	 * matching this list.
	 */
	public ResultRecord(int id, String date, String money, String rate, String offeringPrice, int type, String totalStockCnt, String totalStockMoney)
	{
		this.id = id;
		this.date = date;
		this.money = money;
		this.rate = rate;
		this.offeringPrice = offeringPrice;
		this.type = type;
		this.totalStockCnt = totalStockCnt;
		this.totalStockMoney = totalStockMoney;
	}
}
