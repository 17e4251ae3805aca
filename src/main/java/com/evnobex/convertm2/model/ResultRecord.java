package com.evnobex.convertm2.model;

/**
 * Mirrors one row of tbResult; amounts and counts are kept as strings, matching the varchar2
 * columns.
 */
public class ResultRecord
{
	public int id;
	public String date;
	public String money;
	public String leeja;
	public String period;
	public int type;
	public String totalStockCnt;
	public String totalStockMoney;

	public ResultRecord(int id, String date, String money, String leeja, String period, int type, String totalStockCnt, String totalStockMoney)
	{
		this.id = id;
		this.date = date;
		this.money = money;
		this.leeja = leeja;
		this.period = period;
		this.type = type;
		this.totalStockCnt = totalStockCnt;
		this.totalStockMoney = totalStockMoney;
	}
}
