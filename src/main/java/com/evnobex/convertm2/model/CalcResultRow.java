/*
 * A plain data holder: the constructor stores its six arguments unchanged in public, mutable
 * fields, with no checks, so null or unformatted strings pass through exactly as given.
 */
package com.evnobex.convertm2.model;

/**
 * One row of the share-allocation result; the values are kept as formatted strings, ready to show.
 */
public class CalcResultRow
{
	public int id;
	public String money;
	public String rate;
	public String offeringPrice;
	public String stockCount;
	public String stockMoney;

	public CalcResultRow(int id, String money, String rate, String offeringPrice, String stockCount, String stockMoney)
	{
		this.id = id;
		this.money = money;
		this.rate = rate;
		this.offeringPrice = offeringPrice;
		this.stockCount = stockCount;
		this.stockMoney = stockMoney;
	}
}
