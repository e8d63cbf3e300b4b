/*
 * Works out heating schedules, status labels, heating checks and electricity cost for the devices
 * in the application's device collection. Each timer is stored as strings: a start hour, a start
 * minute, a delay in seconds and a seven-character weekday mask that starts at Sunday. Every time
 * check places the timer's start on today's date through a "yyyy-MM-dd HH:mm:ss" string, then adds
 * the delay to get the end. The Activity, the application and its device collection are captured
 * once in the constructor and shared by all methods, and each method opens its own DBManager and
 * closes it before it returns. getLastWisdomTimer builds its result from getWisdomTimer and
 * getOverLapTime, and compareOrderVallery also merges timers through getOverLapTime.
 */
package com.solroto.utils;

import android.app.Activity;
import android.util.Log;

import com.solroto.HaierApplication;
import com.solroto.activity.drawer.DrawerHomeActivity;
import com.solroto.object.AlarmTimer;
import com.solroto.object.Device;
import com.solroto.object.DeviceCollection;
import com.solroto.object.Price;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SomeFormula {
    /**
     * Source of the application context and the DBManager context for calculatePrice,
     * getOrderTime, getValleryTimer and getLastWisdomTimer.
     */
    private Activity activity;

    private HaierApplication application;

    private DeviceCollection deviceCollection;

    /**
     * The Activity's application context must be a HaierApplication, or the cast throws
     * ClassCastException. The deviceCollection field keeps the reference that is current at
     * construction, and some methods read it while others read application.deviceCollection.
     */
    public SomeFormula(Activity activity) {
        this.activity = activity;
        application = (HaierApplication) activity.getApplicationContext();
        deviceCollection = application.deviceCollection;

    }

    /**
     * 从设备拿温度，拿容量，拿功率
     */
    public String getOrderTime() {
        // The city temperature is read and the database is closed before any arithmetic, so a
        // parse failure below cannot leave the connection open.
        DBManager mManager = new DBManager(activity.getApplicationContext());
        // A device must be selected; with none, device.city throws NullPointerException before the
        // try block.
        Device device = application.deviceCollection.getSelectedDevice();
        String temper = mManager.getTemperatureForCity(device.city);
        mManager.closeDB();
        String capcity = device.capacity;
        String power = device.powerValue;
        String orderTime;
        try {
            // Example: capacity "60", temperature "15", power "2000" gives 4.2*60*1000*60 =
            // 15,120,000, divided by 120,000 is 126, plus 30 is 156 minutes after the int cast
            // truncates.
            int first = (int) (4.2 * Float.valueOf(capcity) * 1000 * (75 - Float.valueOf(temper)) / (Float.valueOf(power) * 60) + 30);
            // Minutes become seconds, so 156 minutes is returned as "9360".
            orderTime = 60 * first + "";
        } catch (Exception e) {
            //解析失败
            e.printStackTrace();
            Log.e(SomeFormula.class.getSimpleName(), e.toString());
            // A null or non-numeric capacity, temperature or power lands here, and the result
            // falls back to 1800 seconds.
            orderTime = "1800";
        }
        return orderTime;
    }

    /**
     * 报告入口
     */
    public String getOrderItemString() {
        // This label is returned unchanged when no timer qualifies for any of the labels below.
        String isOrderFinished = "今日无预约";
        List<AlarmTimer> listAlarmTimers = null;
        // With no selected device, or a device with no timer list, the method works on an empty
        // list and returns the default label.
        if (application.deviceCollection.getSelectedDevice() != null)
            listAlarmTimers = application.deviceCollection.getSelectedDevice().getTimers();
        if (listAlarmTimers == null) listAlarmTimers = new ArrayList<AlarmTimer>();
        //今天是星期几
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();//现在的时间
        String nowTime = sDateFormat.format(date);
        int intWeek = 0;
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so dayNum - 1 indexes the weekday mask
        // from Sunday, the same order getWeekDayFromNum uses. Each mask must be at least dayNum
        // characters long.
        int dayNum = c.get(Calendar.DAY_OF_WEEK);
        // First pass over the timers scheduled today: it marks the label if a timer is running
        // now, and it counts the timers whose window has already ended.
        for (AlarmTimer alarmTimer : listAlarmTimers) {
            Character weekDay = alarmTimer.getWeekDays().charAt(dayNum - 1);
            Log.i("check", "enAbleChar = " + weekDay);
            if (weekDay.equals('1') && alarmTimer.isEnable()) {
                // SimpleDateFormat is lenient by default, so an unpadded hour such as "7" still
                // parses to 07.
                String timerStr = nowTime.substring(0, 10) + " " + alarmTimer.getStartHour() + ":" + alarmTimer.getStartMinute() + ":00";
                try {
                    Date timerDate = sDateFormat.parse(timerStr);
                    // The end is the start in epoch seconds plus the delay in seconds. A
                    // non-numeric delay throws NumberFormatException, which the ParseException
                    // handler below does not catch.
                    long nowLongTime = timerDate.getTime() / 1000 + Integer.parseInt(alarmTimer.getDelayTime());
                    Date endDate = new Date();
                    endDate.setTime(nowLongTime * 1000);
                    String endTempTime = sDateFormat.format(endDate);
                    // When the end falls on the next calendar day and yesterday's run has not yet
                    // ended, both ends move back one day: the timer began yesterday and still runs
                    // this morning. In the example, at 00:30 23:00–01:00 becomes yesterday 23:00 to
                    // today 01:00; at 23:30 it stays today 23:00 to tomorrow 01:00.
                    if (timerDate.getDate() != endDate.getDate() && date.getTime() < endDate.getTime() - 60 * 60 * 24 * 1000) {
                        timerDate.setTime(timerDate.getTime() - 60 * 60 * 24 * 1000);
                        endDate.setTime(endDate.getTime() - 60 * 60 * 24 * 1000);
                    }
                    //设备没有状态,看到的状态是错误的
                    if (application.deviceCollection.getSelectedDevice().getDeviceStatus() != null) {
                        if (timerDate.getTime() < date.getTime() && date.getTime() < endDate.getTime()) {
                            isOrderFinished = "预加热中";
                        }
                    }
                    // intWeek counts the timers that are scheduled today and have already ended
                    // after the one-day shift.
                    if (date.getTime() > endDate.getTime()) {
                        intWeek++;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // This list holds every enabled timer, whatever its weekday, and is the total that intWeek
        // is compared against.
        List<AlarmTimer> listAlarmTimerSize = new ArrayList<AlarmTimer>();
        for (AlarmTimer alarmTimer : listAlarmTimers) {
            if (alarmTimer.isEnable()) {
                listAlarmTimerSize.add(alarmTimer);
            }
        }
        //拿到系统时间
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int bigResult = hour * 100 + minute;
        // Holds the smallest start key seen so far while the earliest remaining timer is chosen.
        int littleLocal = 0;
        List<AlarmTimer> listAlarmAfterTime = new ArrayList<AlarmTimer>();
        Log.i("tips", "finishNum = " + intWeek);
        // The completed label needs four things: no heating label, at least one timer finished,
        // and every enabled timer finished. Example: two enabled timers, both scheduled today and
        // both ended, gives intWeek = 2 = size. If one of them is scheduled only for another
        // weekday, intWeek is 1 against 2 and the else branch runs instead.
        if (!isOrderFinished.equals("预加热中") && (intWeek == listAlarmTimerSize.size()) && (listAlarmTimers.size() != 0) && (intWeek > 0)) {
            isOrderFinished = "今日预约已完成";
        }
        //先找出一个现在时间之后的最小闹钟
        else if (!isOrderFinished.equals("预加热中")) {
            //这里可以改为一个记录便于后面方便使用的方法
            for (AlarmTimer alarmTimer : listAlarmTimers) {
                // Second pass, with the same window and midnight shift as above. It keeps the
                // timers whose end is still ahead of now, and any exception skips that timer
                // without a trace.
                Character weekDay = alarmTimer.getWeekDays().charAt(dayNum - 1);
                if (weekDay.equals('1') && alarmTimer.isEnable()) {
                    String timerStr = nowTime.substring(0, 10) + " " + alarmTimer.getStartHour() + ":" + alarmTimer.getStartMinute() + ":00";
                    try {
                        Date timerDate = sDateFormat.parse(timerStr);
                        long nowLongTime = timerDate.getTime() / 1000
                                + Integer.parseInt(alarmTimer.getDelayTime());
                        Date endDate = new Date();
                        endDate.setTime(nowLongTime * 1000);
                        String endTempTime = sDateFormat.format(endDate);
                        if (timerDate.getDate() != endDate.getDate() && date.getTime() < endDate.getTime() - 60 * 60 * 24 * 1000) {
                            timerDate.setTime(timerDate.getTime() - 60 * 60 * 24 * 1000);
                            endDate.setTime(endDate.getTime() - 60 * 60 * 24 * 1000);
                        }
                        if (date.getTime() < endDate.getTime()) {
                            listAlarmAfterTime.add(alarmTimer);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        Log.i("tips", "先判断是否全部完成 = " + isOrderFinished);
        int onePos = 0;
        // The start key joins the hour and minute strings before parsing, so "07"+"30" becomes 730
        // and "18"+"05" becomes 1805. With exactly one candidate the seed and the loop are both
        // skipped, and onePos stays 0, which picks that candidate.
        if ((listAlarmAfterTime.size() != 1) && listAlarmAfterTime.size() >= 1) {
            littleLocal = Integer.valueOf(listAlarmAfterTime.get(0).getStartHour() + listAlarmAfterTime.get(0).getStartMinute()).intValue();
        }
        for (int i = 1; i < listAlarmAfterTime.size(); i++) {
            int orderTimeNowValue = Integer.valueOf(listAlarmAfterTime.get(i).getStartHour() + listAlarmAfterTime.get(i).getStartMinute()).intValue();
            if (orderTimeNowValue < littleLocal) {
                littleLocal = orderTimeNowValue;
                onePos = i;
            }

        }
        Log.i("tips", "timerAfters.size() = " + listAlarmAfterTime.size());
        if (listAlarmAfterTime.size() >= 1) {
            // The label shows when the chosen timer ends, not when it starts. Example: start 06:00
            // with delay "5400" is formatted as 07:30 and gives "下次预约07:30".
            String timerStr = nowTime.substring(0, 10) + " " + listAlarmAfterTime.get(onePos).getStartHour() + ":" + listAlarmAfterTime.get(onePos).getStartMinute() + ":00";
            Log.i("tips", "startDateString = " + timerStr);
            try {
                Date timerDate = sDateFormat.parse(timerStr);
                Date finish = new Date(timerDate.getTime() + Long.valueOf(listAlarmAfterTime.get(onePos).getDelayTime()) * 1000);
                String finishStr = sDateFormat.format(finish);
                // Characters 11-13 and 14-16 of the formatted date are its HH and mm fields.
                isOrderFinished = "下次预约" + finishStr.substring(11, 13) + ":" + finishStr.substring(14, 16);
            } catch (ParseException e) {
                e.printStackTrace();

            }

        }
        Log.i("tips", isOrderFinished);
        return isOrderFinished;

    }

    /**
     * 报告入口
     * 给记忆用,只取大于现在时间的定时器
     */
    public String getOrderItemStringForRemeber(List<AlarmTimer> listAlarmTimers) {
        // Same labels as getOrderItemString, but for a list the caller passes in. It has no
        // midnight shift, and the remaining timers are chosen by start time, not by end time.
        String isOrderFinished = "今日无预约";
        // A null list is treated as empty, so the method returns the default label.
        if (listAlarmTimers == null) listAlarmTimers = new ArrayList<AlarmTimer>();
        //今天是星期几
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();//现在的时间
        String nowTime = sDateFormat.format(date);
        int intWeek = 0;
        Calendar c = Calendar.getInstance();
        int dayNum = c.get(Calendar.DAY_OF_WEEK);
        // Counts the finished timers among those scheduled today and sets the running label, as in
        // the first pass of getOrderItemString.
        for (AlarmTimer alarmTimer : listAlarmTimers) {
            Character weekDay = alarmTimer.getWeekDays().charAt(dayNum - 1);
            if (weekDay.equals('1') && alarmTimer.isEnable()) {
                String timerStr = nowTime.substring(0, 10) + " " + alarmTimer.getStartHour() + ":" + alarmTimer.getStartMinute() + ":00";
                try {
                    Date timerDate = sDateFormat.parse(timerStr);
                    long nowLongTime = timerDate.getTime() / 1000 + Integer.parseInt(alarmTimer.getDelayTime());
                    Date endDate = new Date();
                    endDate.setTime(nowLongTime * 1000);
                    String endTempTime = sDateFormat.format(endDate);

                    //设备没有状态,看到的状态是错误的
                    if (application.deviceCollection.getSelectedDevice().getDeviceStatus() != null) {
                        if (timerDate.getTime() < date.getTime() && date.getTime() < endDate.getTime()) {
                            isOrderFinished = "预加热中";
                        }
                    }
                    if (date.getTime() > endDate.getTime()) {
                        intWeek++;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        //拿到系统时间
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // The current time as an HHmm integer, for example 09:15 gives 915, compared against each
        // timer's start below.
        int bigResult = hour * 100 + minute;
        int littleLocal = 0;
        List<AlarmTimer> listAlarmAfterTime = new ArrayList<AlarmTimer>();

        // The finished count is compared with the whole list, including disabled timers and timers
        // for other weekdays. Example: three timers with one disabled can reach at most 2, so the
        // completed label is never shown.
        if ((intWeek == listAlarmTimers.size()) && (listAlarmTimers.size() != 0)) {
            isOrderFinished = "今日预约已完成";
        }
        //先找出一个现在时间之后的最小闹钟
        else if (!isOrderFinished.equals("预加热中")) {
            //这里可以改为一个记录便于后面方便使用的方法
            for (AlarmTimer alarmTimer : listAlarmTimers) {
                // One leading zero is dropped from the hour, so "07" and "30" give 730. That value
                // is compared with bigResult: at 09:15, a 07:30 timer (730) is skipped and a 21:00
                // timer (2100) is kept.
                String temp = alarmTimer.getStartHour();
                if (temp.startsWith("0")) {
                    temp = temp.substring(1, 2);
                }
                int localValue = Integer.valueOf(temp + alarmTimer.getStartMinute()).intValue();
                // A timer is a candidate only if it starts at or after the current minute, is
                // scheduled today and is enabled.
                if (localValue >= bigResult) {
                    Character weekDay = alarmTimer.getWeekDays().charAt(dayNum - 1);
                    if (weekDay.equals('1') && alarmTimer.isEnable()) {
                        listAlarmAfterTime.add(alarmTimer);
                    }
                }
            }
        }
        int onePos = 0;
        // Picks the earliest candidate with the same concatenated hour-and-minute key as
        // getOrderItemString, and onePos stays 0 when there is exactly one candidate.
        if ((listAlarmAfterTime.size() != 1) && listAlarmAfterTime.size() >= 1) {
            littleLocal = Integer.valueOf(listAlarmAfterTime.get(0).getStartHour() + listAlarmAfterTime.get(0).getStartMinute()).intValue();
        }
        for (int i = 1; i < listAlarmAfterTime.size(); i++) {
            int orderTimeNowValue = Integer.valueOf(listAlarmAfterTime.get(i).getStartHour() + listAlarmAfterTime.get(i).getStartMinute()).intValue();
            if (orderTimeNowValue < littleLocal) {
                littleLocal = orderTimeNowValue;
                onePos = i;
            }

        }
        if (listAlarmAfterTime.size() >= 1) {
            // Reports the chosen timer's end as HH:mm, computed from today's date plus the delay
            // in seconds.
            String timerStr = nowTime.substring(0, 10) + " " + listAlarmAfterTime.get(onePos).getStartHour() + ":" + listAlarmAfterTime.get(onePos).getStartMinute() + ":00";
            try {
                Date timerDate = sDateFormat.parse(timerStr);
                Date finish = new Date(timerDate.getTime() + Long.valueOf(listAlarmAfterTime.get(onePos).getDelayTime()) * 1000);
                String finishStr = sDateFormat.format(finish);
                isOrderFinished = "下次预约" + finishStr.substring(11, 13) + ":" + finishStr.substring(14, 16);
            } catch (ParseException e) {
                e.printStackTrace();

            }

        }
        Log.i("tips", isOrderFinished);
        return isOrderFinished;


    }

    /**
     * Example: "1111111" gives "每天". "0100000" gives "周一". "0100010" gives "周一,周五,", with a
     * trailing comma. A null input throws NullPointerException.
     */
    public static String descodeWeekDay(String originString) {
        String decodeString = "";
        if (originString.equals("1111111")) {
            decodeString = "每天";
            return decodeString;
        }
        // This branch covers both exactly one '1' and no '1' at all. With no '1', both indexOf
        // calls return -1, and getWeekDayFromNum(-1) returns "".
        if (originString.indexOf("1") == originString.lastIndexOf("1")) {
            decodeString = getWeekDayFromNum(originString.indexOf("1"));
            return decodeString;
        }
        // Two or more days are joined in mask order, starting from Sunday at index 0, and each
        // name is followed by a comma.
        for (int i = 0; i < originString.length(); i++) {
            String oneWeek = originString.substring(i, i + 1);
            if (oneWeek.equals("1")) {
                decodeString = decodeString + getWeekDayFromNum(i) + ",";
            }
        }
        return decodeString;

    }

    /**
     * Index 0 is Sunday through 6 for Saturday, matching Calendar.DAY_OF_WEEK - 1. Any other index
     * returns "".
     */
    public static String getWeekDayFromNum(int num) {
        String weekDay = "";
        switch (num) {
            case 0:
                weekDay = "周日";
                break;
            case 1:
                weekDay = "周一";
                break;
            case 2:
                weekDay = "周二";
                break;
            case 3:
                weekDay = "周三";
                break;
            case 4:
                weekDay = "周四";
                break;
            case 5:
                weekDay = "周五";
                break;
            case 6:
                weekDay = "周六";
                break;

            default:
                break;
        }
        return weekDay;
    }

    /***
     * 计算每台电器的电费
     *
     * @return
     */
    public List<Price> calculatePrice() {
        // Each call is charged at least this one-minute unit of hours.
        final double INTERVAL_TIME = 0.016666666666666666;//1分钟,以小时计

        List<Price> listPrices = new ArrayList<Price>();
        // Each device gets its own DBManager, which the finally block closes even when parsing
        // fails.
        for (Device device : deviceCollection.devices) {
            //0.计算超出时间系数
            DBManager manager = new DBManager(activity);
            Price oldPrice = manager.queryPrice(device.mac);
            // The stored record's model replaces the in-memory selectedModel. A missing record
            // here throws NullPointerException.
            device.selectedModel = manager.queryDeviceAccodMac(device.mac).selectedModel;
            try {
                Date now = new Date();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String nowTime = df.format(now);
                // The "yyyy-MM" prefixes are compared first, so a month rollover takes precedence
                // and at most one of the two update calls runs. The stored date must be at least
                // ten characters in the same format.
                if (!oldPrice.getDate().substring(0, 7).equals(nowTime.substring(0, 7))) {
                    manager.updatePriceForMonthChanged(device.mac, nowTime);
                } else if (!oldPrice.getDate().substring(0, 10).equals(nowTime.substring(0, 10))) {
                    manager.updatePriceForDayChanged(device.mac, nowTime);
                }
                // The elapsed time is measured from the stored date read before the rollover
                // updates.
                Date oldDate = df.parse(oldPrice.getDate());
                long difference = now.getTime() - oldDate.getTime();
                // The result is in minutes: the millisecond difference divided by 60,000.
                double pastDay = difference / (60 * 1000d);
                Log.i("price", "pastDay = " + pastDay);
                double allInterval = INTERVAL_TIME;
                // Gaps of up to 20 minutes are charged one minute. Longer gaps are charged a
                // twentieth of the gap: 90 minutes gives 90/20 = 4.5 minutes, which is 0.075
                // hours.
                if (pastDay > 20) {
                    allInterval = (pastDay / 20) * INTERVAL_TIME;
                }
                //1.需要定时器来判断是否在加热
                List<AlarmTimer> listAlarm = device.timers;
                if (listAlarm == null)
                    listAlarm = new ArrayList<AlarmTimer>();
                //2.低谷时间段
                String cityStr = manager.queryCityByMac(device.mac);
                // Element 1 is an "HH:mm-HH:mm" range. Its two halves are placed on today's date
                // below.
                String tempStr[] = manager.queryOnOffSave(cityStr);
                String localtiem = tempStr[1];
                Log.i("获取到低谷时间的时间" + SomeFormula.class.getSimpleName(), localtiem.length() + "--" + localtiem);
                // Element 0 and element 1 are two price strings, and the modes below charge their
                // difference or element 1 alone.
                String temp[] = manager.queryElectryPrice(device.city);
                String startSaveTimer = nowTime.substring(0, 11) + localtiem.split("-")[0] + ":00";
                String endSaveTimer = nowTime.substring(0, 11) + localtiem.split("-")[1] + ":00";
                Date timerStartDate = df.parse(startSaveTimer);
                Date timeEndDate = df.parse(endSaveTimer);
                String power = device.powerValue;
                //3.参数化
                double convertPrice = 0;
                // selectedModel is stored from 0, so adding 1 selects mode 1 to 4. Mode 1 leaves
                // the charge at 0, and a non-numeric model throws NumberFormatException out of the
                // method.
                if (Integer.valueOf(device.selectedModel) + 1 == 1) {
                    //普通模式不做工作
                }
                if (Integer.valueOf(device.selectedModel) + 1 == 3) {
                    //低谷模式
                    if (timerStartDate.getTime() < now.getTime() && now.getTime() < timeEndDate.getTime() && device.getDeviceStatus() != null) {
                        if (device.getDeviceStatus().isPowerStatus()) {
                            // Example: power "2000", a one-minute unit and prices 0.3 and 0.6 give
                            // 2 * 0.016667 * 0.3 ≈ 0.01. The charge applies only inside today's
                            // range, while the device is powered on. A range whose end is earlier
                            // than its start never matches.
                            convertPrice = Float.valueOf(power) / 1000 * allInterval * (Float.valueOf(temp[1]) - Float.valueOf(temp[0]));
                        }
                    }
                }
                if (Integer.valueOf(device.selectedModel) + 1 == 2) {
                    //智慧模式
                    int flag = 0;
                    // Counts the enabled timers whose window today contains now. The weekday mask
                    // is not checked here.
                    for (AlarmTimer alarmTimer : listAlarm) {
                        if (alarmTimer.isEnable()) {
                            String temp1 = nowTime.substring(0, 11) + alarmTimer.getStartHour() + ":" + alarmTimer.getStartMinute() + ":00";
                            Date tempDate1 = df.parse(temp1);
                            // The timer heats from its start for its delay, in seconds.
                            Date endTime = new Date(tempDate1.getTime() + Long.valueOf(alarmTimer.getDelayTime()) * 1000);
                            if (tempDate1.getTime() < now.getTime() && now.getTime() < endTime.getTime()) {
                                flag++;
                            }
                        }
                    }
                    // Charged only when no timer is running. Example: 0.05 * 0.016667 * 0.6 =
                    // 0.0005.
                    if (flag == 0) {
                        convertPrice = 0.05 * allInterval * Float.valueOf(temp[1]);
                    }

                }
                if (Integer.valueOf(device.selectedModel) + 1 == 4) {
                    //综合模式(常规和低谷)
                    convertPrice = Float.valueOf(device.powerValue) / 1000 * (Float.valueOf(temp[1]) - Float.valueOf(temp[0])) * allInterval + 0.05 * allInterval * Float.valueOf(temp[1]);
                }
                //5.更新数据库
                Price price = manager.updatePrice(device.mac, nowTime, convertPrice);
                price.setMac(device.mac);
                Log.i("price", "update = " + convertPrice);
                listPrices.add(price);
            } catch (ParseException e) {
                e.printStackTrace();
            } finally {
                manager.closeDB();
            }
        }
        return listPrices;
    }

    /**
     * 获取智慧节能方案时间
     */
    public List<AlarmTimer> getWisdomTimer() {
        // Returns at most two timers: a preheat timer ending at the end of the valley range, and a
        // fixed 17:00 timer. It returns an empty list if the range end fails to parse.
        List<AlarmTimer> listAlarmTimers = new ArrayList<AlarmTimer>();
        Device nowDevice = deviceCollection.getSelectedDevice();
        DBManager manager = new DBManager(application);
        // Element 0 is the flag that enables the preheat timer ("1"), and element 1 is the
        // "HH:mm-HH:mm" range.
        String[] iffer = manager.getValleyTimerForSomeFormula(this, nowDevice.mac);
        String cap = nowDevice.capacity;
        String[] tempStr = new String[]{iffer[0], iffer[1]};
        // A missing flag or range ends the call with a RuntimeException before the DBManager is
        // closed.
        if (tempStr[0] == null || tempStr[1] == null) {
            Log.e("Exception", "节能宝得城市信息或者设置得时间格式不对");
            throw new RuntimeException();
        }
        Log.i("SOMEFORMULA", "获取智慧节能的定时" + tempStr[0] + "--" + tempStr[1] + "--" + tempStr.length);
        final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        String currentTime = sDateFormat.format(now);
        Log.i("SOMEFORMULA", currentTime + "::" + tempStr[0] + "::" + tempStr[1]);
        //1.找到低谷时间最后的时间
        String startSaveTimer = currentTime.substring(0, 11) + tempStr[1].split("-")[1] + ":00";

        Calendar c = Calendar.getInstance();
        int dayNum = c.get(Calendar.DAY_OF_WEEK);
        String weekStr = "";
        String temp[] = new String[7];
        temp[0] = "0";
        temp[1] = "0";
        temp[2] = "0";
        temp[3] = "0";
        temp[4] = "0";
        temp[5] = "0";
        temp[6] = "0";
        temp[dayNum - 1] = "1";
        for (int j = 0; j < temp.length; j++) {
            weekStr = weekStr + temp[j];
        }
        //2.往前提前加热
        try {

            Date startDate = sDateFormat.parse(startSaveTimer);
            // 10,800,000 ms is three hours, so a range ending at 07:00 gives a preheat start of
            // 04:00.
            Date startTime = new Date((long) (startDate.getTime() - 10800000f));
            String modifyStartTime = sDateFormat.format(startTime);
            String startTimeStr = modifyStartTime.substring(11, 13);
            String endTimeStr = modifyStartTime.substring(14, 16);

            //3.设置预热定时(注意判断是否智慧节能或者低谷保温)
            AlarmTimer alarmTimer1 = new AlarmTimer();
            alarmTimer1.setMac(nowDevice.mac);
            alarmTimer1.setEnable(true);
            alarmTimer1.setNum(9);
            alarmTimer1.setStartHour(startTimeStr);
            alarmTimer1.setStartMinute(endTimeStr);
            alarmTimer1.setWeekDays("1111111");
            // 60*30*6 = 10,800 seconds, the same three hours, so the preheat runs until the end of
            // the range.
            alarmTimer1.setDelayTime(String.valueOf((60 * 30 * 6)));
            // The preheat timer is added only when the flag is "1". The 17:00 timer below is added
            // either way.
            if (tempStr[0].equals("1")) {
                Log.i("check", "timer1 = " + alarmTimer1.getStartHour() + " ; " + alarmTimer1.getDelayTime());
                listAlarmTimers.add(alarmTimer1);
            }

            //分别计算节能及保温得发貌时间
            String temperFromCity = manager.getTemperatureForCity(nowDevice.city);
            double timeout = 0;
            // Temperature bands set the heating minutes: below 1 it is 180, above 30 it is 10,
            // otherwise the formula applies. A non-numeric temperature throws
            // NumberFormatException past the inner catch, and only the finally block runs.
            if (Float.valueOf(temperFromCity) < 1) {
                timeout = 60 * 3;
            } else if (Float.valueOf(temperFromCity) > 30) {
                timeout = 10;
            } else {
                try {
                    // Example: capacity "60", temperature 15, power "2000" gives 85 - 39.9 = 45.1,
                    // then 252,000 * 45.1 / 120,000 ≈ 94.71 minutes.
                    timeout = (4.2 * Float.valueOf(cap) * 1000 * (85 - 2.66 * Float.valueOf(temperFromCity)) / (Float.valueOf(nowDevice.powerValue) * 60));
                } catch (Exception e) {
                    timeout = 60 * 60;
                }
            }

            //4.设置节能加热
            AlarmTimer alarmTimer2 = new AlarmTimer();
            alarmTimer2.setMac(nowDevice.mac);
            alarmTimer2.setEnable(true);
            alarmTimer2.setNum(10);
            alarmTimer2.setWeekDays("1111111");
            alarmTimer2.setStartHour("17");
            alarmTimer2.setStartMinute("00");
            // Minutes become rounded seconds, so 94.71 becomes "5683".
            String delayTimeStr = String.valueOf(Math.round(timeout * 60));
            alarmTimer2.setDelayTime(delayTimeStr);
            listAlarmTimers.add(alarmTimer2);
            Log.i("check", "timer2 = " + alarmTimer2.getStartHour() + " ; " + alarmTimer1.getDelayTime());

        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            manager.closeDB();
        }
        Log.i("check", "timerList.size = " + listAlarmTimers.size());
        return listAlarmTimers;

    }

    /**
     * 判断是否加热中
     *
     * @param listAlarm
     * @return
     */
    public boolean judgeIsHeating(List<AlarmTimer> listAlarm) {

        // Returns true as soon as at least one enabled timer scheduled today has now strictly
        // inside its window, from today's start to start plus delay. There is no midnight handling
        // here.
        Date now = new Date();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = sDateFormat.format(now);
        Calendar c = Calendar.getInstance();
        int dayNum = c.get(Calendar.DAY_OF_WEEK);
        boolean finalResult = false;
        if (listAlarm == null) listAlarm = new ArrayList<AlarmTimer>();
        int size = 0;
        try {
            for (AlarmTimer alarmTimer : listAlarm) {
                Character weekDay = alarmTimer.getWeekDays().charAt(dayNum - 1);
                if (alarmTimer.isEnable() && weekDay.equals('1')) {
                    String timerStr = currentTime.substring(0, 11) + alarmTimer.getStartHour() + ":" + alarmTimer.getStartMinute() + ":00";
                    Date timerDate = sDateFormat.parse(timerStr);
                    // The delay is parsed as a Float, so a fractional string such as "90.5" is
                    // accepted.
                    Date endTimerDate = new Date((long) (timerDate.getTime() + Float.valueOf(alarmTimer.getDelayTime()) * 1000));
                    String endTimeStr = sDateFormat.format(endTimerDate);
                    if (endTimerDate.getTime() > now.getTime() && now.getTime() > timerDate.getTime()) {
                        size++;
                    }

                }
            }
        } catch (Exception e) {
            Log.e("SomeFormula", e.toString());
        }
        finalResult = size > 0;
        return finalResult;
    }

    /**
     * 判断低谷时间段是否加热中
     *
     * @param listAlarm
     * @return
     */
    public boolean judgeValleyIsHeating(List<AlarmTimer> listAlarm) {

        // Like judgeIsHeating, but it also catches windows that started yesterday and run past
        // midnight.
        Date now = new Date();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = sDateFormat.format(now);
        Calendar c = Calendar.getInstance();
        int dayNum = c.get(Calendar.DAY_OF_WEEK);
        boolean finalResult = false;
        if (listAlarm == null) listAlarm = new ArrayList<AlarmTimer>();
        int size = 0;
        try {
            for (AlarmTimer alarmTimer : listAlarm) {
                Character weekDay = alarmTimer.getWeekDays().charAt(dayNum - 1);
                if (alarmTimer.isEnable() && weekDay.equals('1')) {
                    String timerStr = currentTime.substring(0, 11) + alarmTimer.getStartHour() + ":" + alarmTimer.getStartMinute() + ":00";
                    Date timerDate = sDateFormat.parse(timerStr);
                    Date endTimerDate = new Date(timerDate.getTime() + Long.valueOf(alarmTimer.getDelayTime()) * 1000);
                    String endTimeStr = sDateFormat.format(endTimerDate);
                    if (endTimerDate.getTime() > now.getTime() && now.getTime() > timerDate.getTime()) {
                        size++;
                    }
                    Log.e("SomeFormula", "1.timerString = " + timerStr + " ; endTimeString = " + endTimeStr);
                    // This check runs only when the window crosses midnight and nothing has
                    // matched yet, including earlier timers, since size is cumulative. Example: a
                    // timer at 23:00 with delay 28800 ends at 07:00. At 03:00 today's window
                    // fails, but yesterday 23:00 to today 07:00 matches.
                    if (timerDate.getDate() != endTimerDate.getDate() && size == 0) {
                        //说明是昨天过来的定时
                        Date lastEndTimerDate = new Date(endTimerDate.getTime() - 60 * 60 * 24 * 1000);
                        Date lastTimerDate = new Date(timerDate.getTime() - 60 * 60 * 24 * 1000);
                        if (lastEndTimerDate.getTime() > now.getTime() && now.getTime() > lastTimerDate.getTime()) {
                            size++;
                        }
                        Log.e("SomeFormula", "2.timerString = "
                                + sDateFormat.format(lastTimerDate)
                                + " ; endTimeString = "
                                + sDateFormat.format(lastEndTimerDate));

                        Date tomorrowEndTimerDate = new Date(lastEndTimerDate.getTime() + 60 * 60 * 24 * 1000);
                        Date tomorrowTimerDate = new Date(lastTimerDate.getTime() + 60 * 60 * 24 * 1000);
                        if (tomorrowEndTimerDate.getTime() > now.getTime() && now.getTime() > tomorrowTimerDate.getTime()) {
                            size++;
                        }
                        Log.e("SomeFormula", "3.timerString = "
                                + sDateFormat.format(tomorrowTimerDate)
                                + " ; endTimeString = "
                                + sDateFormat.format(tomorrowEndTimerDate));

                    }
                }
            }
        } catch (Exception e) {
            Log.e("SomeFormula", e.toString());
        }
        finalResult = size > 0;
        Log.e("SomeFormula", "inHeatingTime > 0 = " + finalResult);
        return finalResult;
    }

    /**
     * 两个闹钟分离.有重叠时刻，则合并
     *
     * @param timer1
     * @param timer2
     * @return
     */
    public AlarmTimer getOverLapTime(AlarmTimer timer1, AlarmTimer timer2) {
        // The result starts with only the mac set. Its start hour stays null when the windows
        // don't overlap, and callers test for that null to detect no overlap.
        AlarmTimer timer = new AlarmTimer();
        timer.setMac(timer1.getMac());
        Date now = new Date();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = sDateFormat.format(now);
        try {
            //分别获取两段时间
            String timer1Str = currentTime.substring(0, 11) + timer1.getStartHour() + ":" + timer1.getStartMinute() + ":00";
            Date timer1StartDate = sDateFormat.parse(timer1Str);
            Log.i("timer", "1" + sDateFormat.format(timer1StartDate));
            String timer2Str = currentTime.substring(0, 11) + timer2.getStartHour() + ":" + timer2.getStartMinute() + ":00";
            Date timer2StartDate = sDateFormat.parse(timer2Str);
            Log.i("timer", "2" + sDateFormat.format(timer2StartDate));
            // Both windows are placed on today's date, and each delay in seconds is added as a
            // Float.
            Date timer1EndDate = new Date((long) (timer1StartDate.getTime() + Float.valueOf(timer1.getDelayTime()) * 1000));
            Log.i("timer", "3" + sDateFormat.format(timer1EndDate));
            Date timer2EndDate = new Date((long) (timer2StartDate.getTime() + Float.valueOf(timer2.getDelayTime()) * 1000));
            Log.i("timer", "4" + sDateFormat.format(timer2EndDate));
            //2.判断有无重叠时刻
            if (timer1StartDate.getTime() > timer2EndDate.getTime() || timer2StartDate.getTime() > timer1EndDate.getTime()) {
                //无任何重叠
            } else {
                // timer1 starts first and ends first, so the merge runs from timer1's start to
                // timer2's end. Example: 04:00 plus 10800 (ends 07:00) and 06:00 plus 7200 (ends
                // 08:00) merge to 04:00 with delay "14400".
                if (timer1StartDate.getTime() < timer2StartDate.getTime() && timer1EndDate.getTime() < timer2EndDate.getTime()) {
                    //end不大 一前一后
                    timer.setEnable(true);
                    timer.setWeekDays("1111111");
                    timer.setNum(9);
                    timer.setStartHour(timer1.getStartHour());
                    timer.setStartMinute(timer1.getStartMinute());
                    long delay = (timer2EndDate.getTime() - timer1StartDate.getTime()) / 1000;
                    timer.setDelayTime(String.valueOf(delay));
                    Log.i("timer", "delay = " + timer.getDelayTime());

                } else if (timer1StartDate.getTime() < timer2StartDate.getTime() && timer1EndDate.getTime() > timer2EndDate.getTime()) {
                    //timer1把时间都包揽进去
                    timer = timer1;
                } else if (timer2StartDate.getTime() < timer1StartDate.getTime() && timer2EndDate.getTime() < timer1EndDate.getTime()) {
                    timer.setEnable(true);
                    timer.setWeekDays("1111111");
                    timer.setNum(9);
                    timer.setStartHour(timer2.getStartHour());
                    timer.setStartMinute(timer2.getStartMinute());
                    long delay = (timer1EndDate.getTime() - timer2StartDate.getTime()) / 1000;
                    timer.setDelayTime(String.valueOf(delay));
                } else if (timer2StartDate.getTime() < timer1StartDate.getTime() && timer2EndDate.getTime() > timer1EndDate.getTime()) {
                    timer = timer2;
                }
            }
        } catch (Exception e) {
        }
        return timer;
    }

    /**
     * 比较预约和低谷保存
     *
     * @param listAlarmTimers
     * @return
     */
    public List<AlarmTimer> compareOrderVallery(List<AlarmTimer> listAlarmTimers, AlarmTimer timer) {
        // listAlarmTimers must be non-null. With a null timer and a non-empty list, the caller's
        // own list object is returned.
        List<AlarmTimer> listTrueAlarmTimers = new ArrayList<AlarmTimer>();
        if (timer == null) {
            if (listAlarmTimers.size() != 0) {
                listTrueAlarmTimers = listAlarmTimers;
            }
        } else {
            if (listAlarmTimers.size() != 0) {
                int temp = 0;
                // Each merge replaces timer, so later order timers are compared against the grown
                // window. Overlapping ones are added in merged form, and the rest are added
                // unchanged.
                for (AlarmTimer orderTimer : listAlarmTimers) {
                    AlarmTimer oneTimer = getOverLapTime(orderTimer, timer);
                    if (oneTimer.getStartHour() != null) {
                        temp++;
                        timer = oneTimer;
                        listTrueAlarmTimers.add(oneTimer);
                    } else {
                        listTrueAlarmTimers.add(orderTimer);
                    }
                }
                // When nothing overlapped, the valley timer is appended after the order timers.
                if (temp == 0) {
                    listTrueAlarmTimers.add(timer);
                }
            } else {
                listTrueAlarmTimers.add(timer);
            }
        }
        return listTrueAlarmTimers;
    }

    /**
     * 综合得到最后得智慧节能定时器
     *
     * @return
     */
    public List<AlarmTimer> getLastWisdomTimer() {
        // getWisdomTimer must return at least one timer, or get(0) throws
        // IndexOutOfBoundsException.
        DBManager mManager = new DBManager(activity.getApplicationContext());
        List<AlarmTimer> listRealWisdomTimers = new ArrayList<AlarmTimer>();
        List<AlarmTimer> listWisomTimers = getWisdomTimer();
        if (listWisomTimers.size() > 1) {
            // Overlapping timers collapse into one merged timer, for example a 04:00-07:00 preheat
            // and a 06:00-08:00 timer. Otherwise both are kept.
            AlarmTimer oneTimer = getOverLapTime(listWisomTimers.get(0), listWisomTimers.get(1));
            if (oneTimer.getStartHour() != null) {
                listRealWisdomTimers.add(oneTimer);
            } else {
                listRealWisdomTimers.add(listWisomTimers.get(0));
                listRealWisdomTimers.add(listWisomTimers.get(1));
            }
        } else {
            listRealWisdomTimers.add(listWisomTimers.get(0));
        }
        if (listRealWisdomTimers.size() > 0) {
            // The final list is saved before it is returned, so the stored set and the returned
            // set match.
            mManager.saveWisdomTimer(listRealWisdomTimers);
        }
        mManager.closeDB();
        Log.i("check", "getLastWisdomTimer.size:" + listRealWisdomTimers.size() + " ; " + listRealWisdomTimers.get(0).getDelayTime());
        return listRealWisdomTimers;
    }

    /**
     * 获取实时低谷保温的情况
     *
     * @return
     */
    public AlarmTimer getValleryTimer() {
        // Without a selected device that has a city, a blank timer with no fields set is returned.
        AlarmTimer valleryTimer = new AlarmTimer();
        if (deviceCollection != null && deviceCollection.getSelectedDevice() != null && deviceCollection.getSelectedDevice().city != null) {
            DBManager mManager = new DBManager(activity);
            String temp[] = mManager.getValleyTimerForSomeFormula(this, deviceCollection.getSelectedDevice().mac);
            mManager.closeDB();
            String localtiem = temp[1];
            //第一步先获取设备当前的低谷保温情况
            if (localtiem == null) localtiem = "00:00-02:00";
            String startTimeSaveStr = localtiem.split("-")[0];
            String endTimeSaveStr = localtiem.split("-")[1];
            // Single-digit hours are padded, so "7:00" becomes "07:00" and the fixed substring
            // positions 0-2 and 3 split hour and minute.
            if (startTimeSaveStr.length() < 5) {
                startTimeSaveStr = "0" + startTimeSaveStr;
            }
            if (endTimeSaveStr.length() < 5) {
                endTimeSaveStr = "0" + endTimeSaveStr;
            }
            Date now = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String nowTime = df.format(now);
            String tomorrowTime = df.format(new Date(now.getTime() + 86400000));
            try {
                String startSaveTimer = nowTime.substring(0, 11) + startTimeSaveStr + ":00";
                Date startSaveDate = df.parse(startSaveTimer);
                String endSaveTimer = nowTime.substring(0, 11) + endTimeSaveStr + ":00";
                Date endSaveDate = df.parse(endSaveTimer);
                // A range that ends earlier than it starts ends tomorrow instead. Example:
                // "23:00-07:00" gives 8 hours, a delay of "28800". An equal start and end gives
                // "0".
                if (endSaveDate.getTime() < startSaveDate.getTime()) {
                    endSaveTimer = tomorrowTime.substring(0, 11) + endTimeSaveStr + ":00";
                    endSaveDate = df.parse(endSaveTimer);
                }
                String delayTime = String.valueOf((endSaveDate.getTime() - startSaveDate.getTime()) / 1000);
                valleryTimer.setDelayTime(delayTime);
                valleryTimer.setStartHour(startTimeSaveStr.substring(0, 2));
                valleryTimer.setStartMinute(startTimeSaveStr.substring(3));
                valleryTimer.setMac(deviceCollection.getSelectedDevice().mac);
                // The flag in element 0 sets enabled, while getValleryTimerDevice always enables
                // its timer.
                valleryTimer.setEnable(temp[0].equals("1"));
                valleryTimer.setNum(8);
                valleryTimer.setWeekDays("1111111");
                Log.i(SomeFormula.class.getSimpleName() + "--", startTimeSaveStr + ":::" + valleryTimer.getDelayTime() + ":" + valleryTimer.getStartHour() + ":" + valleryTimer.getStartMinute());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(SomeFormula.class.getSimpleName(), e.toString());
            }
        }
        return valleryTimer;
    }

    /**
     * 将定时器时间,洗碗时间,低谷模式时间转化为文字
     *
     * @param alarmTimer
     * @return
     */
    public String changeDataFromTime(AlarmTimer alarmTimer) {
        // Returns "start-end" with the stored start strings as they are and the end formatted as
        // HH:mm. Example: "06","00" with delay "5400" gives "06:00-07:30". A parse failure returns
        // null.
        Date now = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowString = sf.format(now);
        String startTimer = nowString.substring(0, 11) + alarmTimer.getStartHour() + ":" + alarmTimer.getStartMinute() + ":00";
        String finalTime = null;
        try {
            Date date = sf.parse(startTimer);
            Date endDate = new Date((date.getTime() + Long.valueOf(alarmTimer.getDelayTime()) * 1000));
            String endDateStr = sf.format(endDate);
            String endHour = endDateStr.substring(11, 13);
            String endMinute = endDateStr.substring(14, 16);
            Log.i(DrawerHomeActivity.class.getSimpleName() + "---", "----" + endHour + ":" + endMinute);
            if (endHour == null || endHour.equals("") || endMinute == null || endMinute.equals(""))
                finalTime = null;
            else
                finalTime = alarmTimer.getStartHour() + ":" + alarmTimer.getStartMinute() + "-" + endHour + ":" + endMinute;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalTime;
    }

    /**
     * 根据低谷时间段文字生成低谷保温定时器
     *
     * @param localtiem
     * @return
     */
    public AlarmTimer getValleryTimerDevice(String localtiem) {
        // Follows the same steps as getValleryTimer, but the range comes from the caller.
        AlarmTimer valleryTimer = new AlarmTimer();
        // A null range, a range without "-", or a range that does not split into exactly two parts
        // returns a blank timer.
        if (localtiem == null) return valleryTimer;
        if (!localtiem.contains("-")) return valleryTimer;
        if (localtiem.split("-").length != 2) return valleryTimer;
        String startTimeSaveStr = localtiem.split("-")[0];
        String endTimeSaveStr = localtiem.split("-")[1];
        if (startTimeSaveStr.length() < 5) {
            startTimeSaveStr = "0" + startTimeSaveStr;
        }
        if (endTimeSaveStr.length() < 5) {
            endTimeSaveStr = "0" + endTimeSaveStr;
        }
        Date now = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowTime = df.format(now);
        String tomorrowTime = df.format(new Date(now.getTime() + 86400000));
        try {
            String startSaveTimer = nowTime.substring(0, 11) + startTimeSaveStr + ":00";
            Date startSaveDate = df.parse(startSaveTimer);
            String endSaveTimer = nowTime.substring(0, 11) + endTimeSaveStr + ":00";
            Date endSaveDate = df.parse(endSaveTimer);
            if (endSaveDate.getTime() < startSaveDate.getTime()) {
                endSaveTimer = tomorrowTime.substring(0, 11) + endTimeSaveStr + ":00";
                endSaveDate = df.parse(endSaveTimer);
            }
            String delayTime = String.valueOf((endSaveDate.getTime() - startSaveDate.getTime()) / 1000);
            valleryTimer.setDelayTime(delayTime);
            valleryTimer.setStartHour(startTimeSaveStr.substring(0, 2));
            valleryTimer.setStartMinute(startTimeSaveStr.substring(3));
            // Without a selected device this throws NullPointerException, which the catch below
            // absorbs. The returned timer then has its delay and start set but no mac.
            valleryTimer.setMac(deviceCollection.getSelectedDevice().mac);
            valleryTimer.setEnable(true);
            valleryTimer.setNum(8);
            valleryTimer.setWeekDays("1111111");
            Log.i(SomeFormula.class.getSimpleName() + "--", startTimeSaveStr + ":::" + valleryTimer.getDelayTime() + ":" + valleryTimer.getStartHour() + ":" + valleryTimer.getStartMinute());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(SomeFormula.class.getSimpleName(), e.toString());
        }
        return valleryTimer;
    }

    /**
     * Returns only the end time as "HH:mm". Example: start "20","30" with delay "3600" gives
     * "21:30". A parse failure returns null.
     */
    public String getWashTime(AlarmTimer alarmTimer) {
        String washTime = null;
        Date now = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowString = sf.format(now);
        String startTimer = nowString.substring(0, 11) + alarmTimer.getStartHour() + ":" + alarmTimer.getStartMinute() + ":00";
        try {
            Date date = sf.parse(startTimer);
            Date endDate = new Date((date.getTime() + Integer.valueOf(alarmTimer.getDelayTime()) * 1000));
            String endDateStr = sf.format(endDate);
            String endHour = endDateStr.substring(11, 13);
            String endMinute = endDateStr.substring(14, 16);
            washTime = endHour + ":" + endMinute;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return washTime;
    }


}
