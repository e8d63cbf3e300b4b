/*
 * Parses a space-separated timer message into a list of AlarmTimer entries. The instance built
 * from a string keeps the raw text, the device MAC and that list; each entry is a separate
 * AlarmTimer that holds one timer's id, enable flag, week days, start hour and minute, and run
 * time. Token 1 carries the MAC, token 5 the timer count, and each timer takes six tokens starting
 * at index 6. Hours and minutes shorter than two characters are zero-padded.
 */
package com.solroto.object;

import java.util.ArrayList;
import java.util.List;

public class AlarmTimer {
	/**
	 * Set only by the string constructor or by setTimerList; the entries created during parsing
	 * leave it null.
	 */
	private List<AlarmTimer> timerList;
	private String originString;
	// 设备mac
	private String mac;
	// 闹钟id
	private int num;
	// 开启/关闭闹钟
	private boolean isEnable = false;
	/**
	 * Parsing never sets this flag, so it stays false until setChecked is called.
	 */
	private boolean isChecked = false;
	// 闹钟执行的天数
	private String weekDays;
	// 自定义开机时间
	private String startHour;
	// 自定义开机时间
	private String startMinute;
	// 自定义运行时间
	private String delayTime;

	public AlarmTimer() {
		super();
	}

	/**
	 * originString must be assigned before parsing because parseTimerString reads it; a null
	 * string, too few tokens or a non-numeric count throws out of this constructor.
	 */
	public AlarmTimer(String string) {
		originString = string;
		this.timerList = parseTimerString();
	}

	/**
	 * 解析timer String数据，输出时间装置的list
	 * 
	 * @return List<AlarmTimer>
	 */
	private List<AlarmTimer> parseTimerString() {
		String[] timerString = originString.split(" ");
		// Drops the last two characters of token 1: an n-character token yields its first n-2
		// characters, and a token shorter than 2 throws.
		mac = timerString[1].substring(0, timerString[1].length() - 2);
		// 下标5代表几个定时器
		List<AlarmTimer> timerList = new ArrayList<AlarmTimer>();
		// The count in token 5 is re-parsed on each iteration; a count of 0 gives an empty list,
		// and timer i reads tokens 6i+6 to 6i+11, so i=1 reads 12 to 17.
		for (int i = 0; i < Integer.valueOf(timerString[5]); i++) {// 定时器数据从下标6开始，每个定时器占6位
			AlarmTimer timer = new AlarmTimer();
			// 闹钟id
			timer.setNum(Integer.valueOf(timerString[i * 6 + 6]));
			// 闹钟是否开启
			timer.setEnable(timerString[i * 6 + 7].equals("1") ? true : false);
			// 闹钟选择周期
			timer.setWeekDays(timerString[i * 6 + 8]);
			// 开启小时
			timer.setStartHour(timerString[i * 6 + 9]);
			// 开启分钟
			timer.setStartMinute(timerString[i * 6 + 10]);
			// 运行时间
			timer.setDelayTime(timerString[i * 6 + 11]);
			// 下发MAC
			timer.setMac(mac);
			// The entry is added before padding, but the list holds this same object, so the
			// padded values still appear in the list.
			timerList.add(timer);
			// At most one zero is prepended: "7" becomes "07", and a value of two or more
			// characters is left unchanged.
			if(timer.getStartHour().length()<2){
				timer.setStartHour("0"+timer.getStartHour());
			}
			if(timer.getStartMinute().length()<2){
				timer.setStartMinute("0"+timer.getStartMinute());
			}
		}
		return timerList;
	}

	public List<AlarmTimer> getTimerList() {
		return timerList;
	}

	public void setTimerList(List<AlarmTimer> timerList) {
		// Replaces the list without touching originString, so the two can disagree afterwards;
		// setOriginString likewise does not re-parse.
		this.timerList = timerList;
	}

	public String getOriginString() {
		return originString;
	}

	public void setOriginString(String originString) {
		this.originString = originString;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean enable) {
		this.isEnable = enable;
	}

	public String getWeekDays() {
		return weekDays;
	}

	public void setWeekDays(String weekDays) {
		this.weekDays = weekDays;
	}

	public String getStartHour() {
		return startHour;
	}

	public void setStartHour(String startHour) {
		this.startHour = startHour;
	}

	public String getStartMinute() {
		return startMinute;
	}

	public void setStartMinute(String startMinute) {
		this.startMinute = startMinute;
	}

	public String getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(String delayTime) {
		this.delayTime = delayTime;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	@Override
	public String toString() {
		// Printing timerList calls each entry's toString; entries have a null timerList, so the
		// output nests only one level.
		return "AlarmTimer [originString=" + originString + ", mac=" + mac
				+ ", num=" + num + ", isEnable=" + isEnable + ", weekDays="
				+ weekDays + ", startHour=" + startHour + ", startMinute="
				+ startMinute + ", delayTime=" + delayTime + ", isChecked="
				+ isChecked + ", timerList=" + timerList + "]";
	}
}
