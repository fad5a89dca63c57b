package com.dalravik.heavenlyAngelicInspirations;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalravik.database.DBHelper;

import java.util.Calendar;
import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		DBHelper dbHelper = new DBHelper(context, "", HeavenlyAngelicInspirations.DATABASE_VERSION, HeavenlyAngelicInspirations.DATABASE_NAME);
		String nextAlarmString = dbHelper.retrieveNextAlarm();
	    Calendar now = Calendar.getInstance();
	    
	    //check and see when the next alerm was set to
	    if (nextAlarmString != null){
		    Date nextAlarm = new Date();
		    try {
				// The stored alarm is read as epoch milliseconds. A non-numeric value throws here,
				// is caught, and no notification is shown.
				nextAlarm.setTime(new Long(nextAlarmString));
				// Notify only when the stored time has already passed.
				if (nextAlarm.before(now.getTime())){
					showNotification(context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	    
	    // Always runs, even when nothing was stored or parsing failed, so an alarm is scheduled
	    // after every broadcast.
	    setNextAlarm(context, null);
	}
	
    private void showNotification(Context context) {
    	   
    	try{
 	       	String ns = Context.NOTIFICATION_SERVICE;
        	NotificationManager mNotificationManager = 
        	(NotificationManager) context.getSystemService(ns);

        	int icon = R.drawable.icon;
        	CharSequence tickerText = "New Angel Inspiration from Heaven message";
        	long when = System.currentTimeMillis();

        	Notification notification = new Notification(icon, tickerText, when);

        	CharSequence contentTitle = "Angel Inspiration from Heaven";
        	CharSequence contentText = "You have a new Angel Inspiration from Heaven";
        	Intent notificationIntent = new Intent(context, HeavenlyAngelicInspirations.class);
        	PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        	notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        	notification.flags |= Notification.FLAG_AUTO_CANCEL;
        	// The fixed id 1 makes each new notification replace the previous one.
        	mNotificationManager.notify(1, notification);
      
        }catch (Exception e){
        	e.printStackTrace();
        }
    }
    
    private void setNextAlarm(Context context,Calendar cal)
    {
    	//set next alarm, after hte reminder went off for the first time
    	if (cal == null){
            cal = Calendar.getInstance();
            //reminder roughly once a day
            cal.add(Calendar.HOUR_OF_DAY, 23);
            
            //check and see when the new alarm will go off
            //if it will go off in the middle of the night, move it to later 
            //in the morning.  If it will go off late at night, don't let it wake
            //anyone up
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // The total shift stays between 18 and 28 hours. Fired at 20:00: +23 gives 19:00, and
            // -5 gives 14:00 the next day. Fired at 03:00: +23 gives 02:00, and +5 gives 07:00.
            if (hour < 5){
            	//move the alarm to later on in the morning.  The 
            	//user will probably wake up by then
            	cal.add(Calendar.HOUR_OF_DAY, 5);
            }
            else if (hour > 18){
            	//move it earlier in the evening, 
            	//we don't want to wake the user up 
            	cal.add(Calendar.HOUR_OF_DAY, -5);
            }
            else{
            	//add one more hour to make a full day
            	cal.add(Calendar.HOUR_OF_DAY, 1);
            }	
    	}
           
        Intent intent = new Intent(context, AlarmReceiver.class);
    	// The same intent and request code 0 resolve to one PendingIntent, so set() replaces any
    	// pending alarm.
    	PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
    	AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    	am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender); 	
    }
	
}
