/*
 * Schedules wake-up broadcast alarms through AlarmManager. start turns four millisecond delays
 * into absolute times and moves each one out of the 22:00 to 10:00 window. It sets an RTC_WAKEUP
 * alarm with its own action string for each positive delay, then always sets three more alarms
 * one, two and three days ahead. Every broadcast carries MainActivity's system language under the
 * key "lan". All alarms share request code 0 and FLAG_UPDATE_CURRENT, so only the action tells
 * them apart, and calling start again replaces alarms of the same action instead of adding more.
 */
package com.brivavan.nekostory.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brivavan.nekostory.MainActivity;
import com.brivavan.util.Tool;

import java.util.Date;

public class ServiceStarter {
	/**
	 * Each interval is a delay in milliseconds from now; zero or a negative value skips that
	 * alarm, though its time is still computed below.
	 */
	public static void start(
			Context context,
			long exploreTimeInterval,
			long nextDishTimeInterval,
			long nextEnergyTimeInterval,
			long dishDoneInterval
			) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Indexed by the ALARM_* constants 0 to 3; true marks an alarm to schedule.
		boolean[] flag = new boolean[4];
		flag[ALARM_EXPLORE] = exploreTimeInterval > 0;
		flag[ALARM_SOLDOUT] = nextDishTimeInterval > 0;
		flag[ALARM_ENERGYFULL] = nextEnergyTimeInterval > 0;
		flag[ALARM_COOKDONE] = dishDoneInterval > 0;
		
		// alarms falling between 22:00 and 10:00 are moved to 10:00
		Date exploreAlarmTime = new Date(System.currentTimeMillis()+exploreTimeInterval);
		// Example: a time of 23:40:15 becomes 10:00:15 the next day, because seconds and
		// milliseconds are kept; 03:20 becomes 10:00 the same day; exactly 22:00 counts as night.
		// Hours come from the default time zone, and setDate past a month's last day rolls into
		// the next month.
		if(exploreAlarmTime.getHours()>=22){
			exploreAlarmTime.setDate(exploreAlarmTime.getDate()+1);
			exploreAlarmTime.setHours(10);
			exploreAlarmTime.setMinutes(0);
		}else if(exploreAlarmTime.getHours()<10){
			exploreAlarmTime.setHours(10);
			exploreAlarmTime.setMinutes(0);
		}
		// The next three blocks apply the same night shift to the other delays.
		Date nextDishTime = new Date(System.currentTimeMillis()+nextDishTimeInterval);
		if(nextDishTime.getHours()>=22){
			nextDishTime.setDate(nextDishTime.getDate()+1);
			nextDishTime.setHours(10);
			nextDishTime.setMinutes(0);
		}else if(nextDishTime.getHours()<10){
			nextDishTime.setHours(10);
			nextDishTime.setMinutes(0);
		}
		Date nextEnergyTime = new Date(System.currentTimeMillis()+nextEnergyTimeInterval);
		if(nextEnergyTime.getHours()>=22){
			nextEnergyTime.setDate(nextEnergyTime.getDate()+1);
			nextEnergyTime.setHours(10);
			nextEnergyTime.setMinutes(0);
		}else if(nextEnergyTime.getHours()<10){
			nextEnergyTime.setHours(10);
			nextEnergyTime.setMinutes(0);
		}
		Date dishDoneTime = new Date(System.currentTimeMillis()+dishDoneInterval);
		if(dishDoneTime.getHours()>=22){
			dishDoneTime.setDate(dishDoneTime.getDate()+1);
			dishDoneTime.setHours(10);
			dishDoneTime.setMinutes(0);
		}else if(dishDoneTime.getHours()<10){
			dishDoneTime.setHours(10);
			dishDoneTime.setMinutes(0);
		}
		// One shared extras bundle, so every alarm carries the same language value.
		Bundle bundle = new Bundle();
		long alarm1 = System.currentTimeMillis();
		long alarm2 = System.currentTimeMillis();
		long alarm3 = System.currentTimeMillis();
		// The three alerts fire 1, 2 and 3 days from now.
		// They are not moved out of the night hours.
		alarm1 += AlarmManager.INTERVAL_DAY*1;
		alarm2 += AlarmManager.INTERVAL_DAY*2;
		alarm3 += AlarmManager.INTERVAL_DAY*3;
		// MainActivity.getInstance() must be non-null when start runs, or this throws before any
		// alarm is set.
		bundle.putInt("lan", MainActivity.getInstance().getSystemLanguage());
		if(flag[ALARM_EXPLORE]){
			// Logs the remaining delay after the night shift, formatted by Tool.
			System.out.println("ServiceStarter.start(explore done alarm)"+Tool.mmToTimeHHMMSS(exploreAlarmTime.getTime()-System.currentTimeMillis(),false));
			Intent it = new Intent("com.brivavan.nekostory.alarm.action.ALARM_EXPLORE");
			it.putExtras(bundle);
			// The distinct action keeps each PendingIntent separate despite the shared request
			// code 0, and FLAG_UPDATE_CURRENT refreshes the lan extra on an existing one.
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
			// Setting an alarm with an equal PendingIntent replaces the earlier one, so repeated
			// start calls reschedule instead of stacking.
			am.set(AlarmManager.RTC_WAKEUP, exploreAlarmTime.getTime(), pi);
		}
		if(flag[ALARM_SOLDOUT]){
			System.out.println("ServiceStarter.start(dish sold alarm)"+Tool.mmToTimeHHMMSS(nextDishTime.getTime()-System.currentTimeMillis(),false));
			Intent it = new Intent("com.brivavan.nekostory.alarm.action.ALARM_SOLDOUT");
			it.putExtras(bundle);
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
			am.set(AlarmManager.RTC_WAKEUP, nextDishTime.getTime(), pi);
		}
		if(flag[ALARM_ENERGYFULL]){
			System.out.println("ServiceStarter.start(energy full alarm)"+Tool.mmToTimeHHMMSS(nextEnergyTime.getTime()-System.currentTimeMillis(),false));
			Intent it = new Intent("com.brivavan.nekostory.alarm.action.ALARM_ENERGYFULL");
			it.putExtras(bundle);
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
			am.set(AlarmManager.RTC_WAKEUP,nextEnergyTime.getTime(), pi);
		}
		if(flag[ALARM_COOKDONE]){
			System.out.println("ServiceStarter.start(cook done alarm)"+Tool.mmToTimeHHMMSS(dishDoneTime.getTime()-System.currentTimeMillis(),false));
			Intent it = new Intent("com.brivavan.nekostory.alarm.action.ALARM_COOKDONE");
			it.putExtras(bundle);
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
			// Drops any pending cook-done alarm for this PendingIntent before setting the new
			// time.
			am.cancel(pi);
			am.set(AlarmManager.RTC_WAKEUP, dishDoneTime.getTime(), pi);
		}
		// The three alerts are set on every call regardless of the flags, with the same request
		// code and extras as the other alarms.
		Intent it = new Intent("com.brivavan.nekostory.alarm.action.ALARM_ALERT1");
		it.putExtras(bundle);
		PendingIntent pi;
		pi = PendingIntent.getBroadcast(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, alarm1, pi);
		it = new Intent("com.brivavan.nekostory.alarm.action.ALARM_ALERT2");
		it.putExtras(bundle);
		pi = PendingIntent.getBroadcast(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, alarm2, pi);
		it = new Intent("com.brivavan.nekostory.alarm.action.ALARM_ALERT3");
		it.putExtras(bundle);
		pi = PendingIntent.getBroadcast(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, alarm3, pi);
		System.out.println("=============================================激活推送");
	}
	
	/**
	 * Clears the notifications currently shown through PromoteNotification; alarms already set by
	 * start stay scheduled.
	 */
	public static void cancel(Context context) {
		System.out.println("=============================================关闭推送");
		PromoteNotification.cancelNotification(context);
	}
	
	/**
	 * Values 0 to 3 select entries of the flag array in start.
	 */
	public static final int ALARM_EXPLORE = 0;
	public static final int ALARM_SOLDOUT = 1;
	public static final int ALARM_ENERGYFULL = 2;
	public static final int ALARM_COOKDONE = 3;
	public static final int ALARM_ALERT1 = 4;
	public static final int ALARM_ALERT2 = 5;
	public static final int ALARM_ALERT3 = 6;
}
