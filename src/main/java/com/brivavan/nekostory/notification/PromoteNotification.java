/*
 * Posts one local reminder notification and clears notifications on demand. init stores the
 * context, type and lan in static fields. A worker thread then sends SHOW_NOTIFICATION to handler,
 * whose handleMessage calls startNotificationPromote. That starts another thread, which picks a
 * message from push and calls showNotification. The static context must be set by init before the
 * handler path can reach showNotification. A second init overwrites the values used by any post
 * still pending. Tapping the notification opens NotificationActivity, which cancels it.
 */
package com.brivavan.nekostory.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.brivavan.nekostory.aligames.R;

public class PromoteNotification {

	/**
	 * Receives the SHOW_NOTIFICATION message from init's worker thread on the looper this Handler
	 * was bound to when the class was first loaded; any other what value is ignored.
	 */
	private static Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SHOW_NOTIFICATION) {
				PromoteNotification.startNotificationPromote();
			}
		}
	};
	private static final int SHOW_NOTIFICATION = 1;
	private static final int SHOW_UNLOCK_DIALOG = 2;
	
	/**
	 * Set by init and read by startNotificationPromote; it stays null until init runs.
	 */
	public static Context context;
	/**
	 * Used both as the index into a push row and as the notification id, so it must be 0 to 6 to
	 * match the seven messages in each row.
	 */
	public static int type = 0;
	
	public static NotificationManager notificationManager;

	/**
	 * Four rows of seven messages each; a row is picked by index and a message within it by type.
	 */
	public static String[][] push = new String[][] {
			new String[] { 
					"店長大人~宣傳結束啦，快去看看這次都有什麼收穫吧~",
					"店長大人~菜品全部賣完了，趕快回來做新的料理吧~",
					"店長大人~休息室的店員的體力都回滿啦，快去給他們安排工作吧~" ,
					"店長大人~菜品全部烹飪完畢，可以開始做新的料理啦~" ,
					"店長大人今天還沒有來過店裡呢，快回來管理您的餐廳吧！",
					"店長大人已經兩天沒回來了，人家超寂寞的說……",
					"店長大人就算再忙，也要記得常回餐廳看看呀~" },
			new String[] { 
					"店长大人~宣传结束啦，快去看看这次都有什么收获吧~",
					"店长大人~甜品全部卖完了，赶快回来做新的甜品吧~",
					"店长大人~休息室的店员精力回满啦，快去给他们安排工作吧~" ,
					"店长大人~甜品全部制作完毕，可以开始做新的甜品啦~" ,
					"店长大人今天还没有来过店里呢，快回来管理您的甜品店吧！",
					"店长大人已经两天没回来了，人家超寂寞的说……",
					"店长大人就算再忙，也要记得常回甜品店看看呀~"},
			new String[] { 
					"Advertising complete! Time to see what you gained!",
					"Ingredients purchased! Now you can make new dishes!",
					"Your resting employees have fully recovered! Put them back to work!" ,
					"Meals cooked! Try cooking something else!" ,
					"You haven't been to your cafe today, why not stop by and give us some work to do?",
					"Two days in a row without seeing you? What torture is this?",
					"Manager-chan, have you forgotten us?" },
			new String[] { 
					"店長さん～、宣伝終了です、収穫を見に行きましょう～",
					"店長さん～、料理は売り切れています、早く新しいのを作りましょう～",
					"店長さん～、休憩室の店員はすでに体力全快です、仕事をさせましょう～" ,
					"店長さん～、全ての料理は調理完了です、新しいのを作りましょう～" ,
					"店長さん、今日はまだ一度も店に来ていませんんよ～",
					"店長さんはもう二日来てないです…、寂しいよ～",
					"店長さんはいくら忙しくても、たまには店に来てくださいね～"},
			};
	
	public static String subTitle = "开始游戏！";
	
	public static int TYPE_CN = 0;
	public static int TYPE_TW = 1;
	public static int TYPE_EN = 2;
	public static int TYPE_JP = 3;
	/**
	 * Stored by init, but startNotificationPromote does not read it and always takes push row 1.
	 */
	public static int lan = 0;

	public static void init(Context context,int type,int lan) {
		System.out.println("PromoteNotification.init()");
		PromoteNotification.context = context;
		PromoteNotification.type = type;
		PromoteNotification.lan = lan;
		new Thread(new Runnable(){
			@Override
			public void run() {
				handler.sendEmptyMessage(SHOW_NOTIFICATION);
			}
		}).start();
	}

	private static void startNotificationPromote() {
		// The row is fixed at index 1, so tips[type] is the message shown whatever lan holds; a
		// type outside 0 to 6 throws ArrayIndexOutOfBoundsException on the worker thread below.
		final String[] tips = push[1];
		new Thread(new Runnable(){
			@Override
			public void run() {
				// Argument order matters: subTitle goes in as the body text, tips[type] as the
				// title, and type doubles as the notification id.
				PromoteNotification.showNotification(context, subTitle,
						R.drawable.app_icon,
						tips[type],
						type);
			}
		}).start();
	}

	/**
	 * Builds and posts a notification under id with the given icon, title and text, after clearing
	 * everything this app already shows.
	 */
	public static void showNotification(Context context, String text,
										int icon, String title, int id) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// The static field is overwritten on every call, even with null, so it always holds the
		// result of the last lookup.
		PromoteNotification.notificationManager = notificationManager;
		if (notificationManager == null) 
			return;
		
		// Clearing first means that after notify at most one notification from this app is
		// visible.
		notificationManager.cancelAll();
		// The fixed request code R.string.app_name together with FLAG_UPDATE_CURRENT lets repeated
		// calls reuse one PendingIntent for NotificationActivity instead of creating new ones.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, R.string.app_name, new Intent(context, NotificationActivity.class),PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(icon);
		builder.setTicker("显示第二个通知");
		builder.setContentTitle(title);
		builder.setContentText(text);

		builder.setDefaults(Notification.DEFAULT_LIGHTS);
		// Auto-cancel removes the notification when it is tapped; NotificationActivity also clears
		// everything on launch.
		builder.setAutoCancel(true);
		builder.setContentIntent(pendingIntent);

		Notification notification = builder.build();
		//将这个notification对象显示到系统时间栏上
		notificationManager.notify(id, notification);
	}

	/**
	 * Removes every notification this app is showing, using the same lookup, caching and null
	 * guard as showNotification.
	 */
	public static void cancelNotification(Context context){
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		PromoteNotification.notificationManager = notificationManager;
		if (notificationManager == null) 
			return;
		
		notificationManager.cancelAll();
	}
}
