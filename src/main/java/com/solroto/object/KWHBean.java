/*
 * A plain holder for an energy reading over a period: the kWh at the start, the current kWh, and
 * the period's year, month, day and hour, stored both as strings and as ints. No method combines
 * or checks these values, so keeping the string and int forms in step is up to the setters'
 * callers.
 */
package com.solroto.object;

public class KWHBean {
	/* 起始时刻电能 */
	private float fristKWH;
	/* 当前时刻电能 */
	private float lastKWH;
	/* 年 */
	private String year;
	/* 年月 */
	private String yearMonth;
	/* 年月日 */
	private String yearMonthDay;
	/* 年月日时 */
	private String yearMonthDayHour;
	/* 年份 */
	private int yearInt;
	/* 月份 */
	private int monthInt;
	/* 小时 */
	private int houtInt;
	/* 天 */
	private int dayInt;

	public int getDayInt() {
		return dayInt;
	}

	public void setDayInt(int dayInt) {
		this.dayInt = dayInt;
	}

	public int getYearInt() {
		return yearInt;
	}

	public void setYearInt(int yearInt) {
		this.yearInt = yearInt;
	}

	public int getMonthInt() {
		return monthInt;
	}

	public void setMonthInt(int monthInt) {
		this.monthInt = monthInt;
	}

	public int getHoutInt() {
		return houtInt;
	}

	public void setHoutInt(int houtInt) {
		this.houtInt = houtInt;
	}

	public float getFristKWH() {
		return fristKWH;
	}

	public void setFristKWH(float fristKWH) {
		this.fristKWH = fristKWH;
	}

	public float getLastKWH() {
		return lastKWH;
	}

	public void setLastKWH(float lastKWH) {
		this.lastKWH = lastKWH;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getYearMonth() {
		return yearMonth;
	}

	public void setYearMonth(String yearMonth) {
		this.yearMonth = yearMonth;
	}

	public String getYearMonthDay() {
		return yearMonthDay;
	}

	public void setYearMonthDay(String yearMonthDay) {
		this.yearMonthDay = yearMonthDay;
	}

	public String getYearMonthDayHour() {
		return yearMonthDayHour;
	}

	public void setYearMonthDayHour(String yearMonthDayHour) {
		this.yearMonthDayHour = yearMonthDayHour;
	}
	/**
	 * Prints all ten fields in declaration order, except that dayInt comes last.
	 */
	@Override
	public String toString() {
		return "KWHBean [fristKWH=" + fristKWH + ", lastKWH=" + lastKWH
				+ ", year=" + year + ", yearMonth=" + yearMonth
				+ ", yearMonthDay=" + yearMonthDay + ", yearMonthDayHour="
				+ yearMonthDayHour + ", yearInt=" + yearInt + ", monthInt="
				+ monthInt + ", houtInt=" + houtInt + ", dayInt=" + dayInt
				+ "]";
	}

	
}
