/*
 * Handles incoming push intents on a background worker. onHandleIntent passes the extras to
 * sendNotification. That method fills missing fields with "-", picks a target by the numeric
 * "type" extra and posts a system notification; type 4 instead shows a toast through a Handler
 * made in onCreate. The static NOTIFICATION_ID counter is shared by every call and keeps ids and
 * request codes distinct between messages.
 */
package com.brivafen.VideoCallMessenger.GCM;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.brivafen.VideoCallMessenger.R;
import com.brivafen.VideoCallMessenger.ui.activity.ActivityLogin;

public class GcmIntentService extends IntentService {
    public static int NOTIFICATION_ID = 1;
	NotificationCompat.Builder builder;
	SharedPreferences.Editor edit;
	TaskStackBuilder stackBuilder;
	boolean is_noty=false;
	
    SharedPreferences pref;
    private NotificationManager mNotificationManager;
    
    public static final String TAG = "GCM Demo";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    String mTitle;
    Handler mHandler;
    @Override
    public void onCreate() {
        super.onCreate();
        
        // onCreate runs on the main thread, so the type 4 toast posted to this Handler runs there,
        // not on the onHandleIntent worker thread.
        mHandler = new Handler();
    }

    @Override
    protected void onHandleIntent(Intent intent) {	
	
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);
       
        // Send-error, deleted and normal messages are all routed to sendNotification; other types
        // and empty extras produce nothing.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendNotification(extras);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification(extras);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                sendNotification(extras);
                Log.i(TAG, "Received: " + extras.toString());
            }
        }
        // Reached after every branch, so the wakeful intent is handed back to the receiver once
        // handling ends.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(Bundle msg) {
        // First increment. With a starting value of 1, the PendingIntent below uses request code 2
        // and the later notify call uses id 3.
        NOTIFICATION_ID=NOTIFICATION_ID+1;	
		Log.e("BUNDLE",msg.toString());
		// Defaults of "-" keep the later getString calls, the content-text concat and the stored
		// News from seeing null.
		if(msg.getString("title") == null)
		{
			msg.putString("title","-");
			
		}
		if(msg.getString("message") == null)
		{
			msg.putString("message","-");
		}
		if(msg.getString("link") == null)
		{
			msg.putString("link","-");
		}
		if(msg.getString("emotion") == null)
		{
			msg.putString("emotion","-");
		}
		
		pref=getSharedPreferences("UPDATE_INSTANCE", MODE_PRIVATE);
		edit=pref.edit();
		// A missing "type" counts as 0, and a non-numeric one makes parseInt throw. Types outside
		// 1 to 5 leave contentIntent null, so the notification is posted without a tap action.
		int noti_type = Integer.parseInt(msg.getString("type", "0"));
		
		PendingIntent contentIntent=null;
		is_noty=false;
		
		
		Intent i=new Intent(getApplicationContext(),ActivityLogin.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (noti_type) {

			case 1:{
				
				  // Tapping opens ActivityLogin. The request code differs per message, so
				  // FLAG_UPDATE_CURRENT does not overwrite an earlier message's PendingIntent.
				  stackBuilder = TaskStackBuilder.create(this);
				
				 stackBuilder.addNextIntent(i);
				 contentIntent = stackBuilder.getPendingIntent(
					         NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
					
				break;
			}
		
			case 2:{
				
				 Intent intent =new Intent(getApplicationContext(),DailogeNotice.class);
				intent.putExtras(msg);
				stackBuilder = TaskStackBuilder.create(this);
				stackBuilder.addNextIntent(intent);
				contentIntent = stackBuilder.getPendingIntent(
					  NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
		
				
				break;
			}
			
			case 3:{
				
				 Intent intent =new Intent(getApplicationContext(),CustomeWebView.class);
				intent.putExtras(msg);
				stackBuilder = TaskStackBuilder.create(this);
				stackBuilder.addNextIntent(intent);
				contentIntent = stackBuilder.getPendingIntent(
					  NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
	
				
				break;
			}
			case 4:{		
				
				  //Display toast
				  is_noty=true;
		          // Only the title is shown, and no notification is posted for this type.
		          mHandler.post(new DisplayToast(msg.getString("title")));
				
				break;
			}
			case 5:{
				
				 Intent intent =new Intent(getApplicationContext(),ActivityLogin.class);	
				stackBuilder = TaskStackBuilder.create(this);
				stackBuilder.addNextIntent(intent);
				contentIntent = stackBuilder.getPendingIntent(
					  NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
				
				// Besides the notification, the payload is saved through DatabaseHandler as a News
				// entry under "News".
				DatabaseHandler db = new DatabaseHandler(getApplicationContext());
					 db.addNews(new News(msg.getString("title"), msg.getString("message"), msg.getString("link"), msg.getString("emotion")),"News");
			
				break;
			}

		}
       
			if(!is_noty)
			{
				 mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					NotificationCompat.Builder mBuilder =  new NotificationCompat.Builder(this);
					// Content text is title and message joined with no separator, so "Hi" and
					// "there" give "Hithere". The big-text style shows the message alone.
					mBuilder.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(msg.getString("title"))
					.setStyle(new NotificationCompat.BigTextStyle().bigText(msg.getString("message")))
					.setAutoCancel(true).setContentText(msg.getString("title")
					.concat(msg.getString("message")));
					mBuilder.setContentIntent(contentIntent);
					mBuilder.setDefaults(Notification.DEFAULT_ALL);
					
					// Pre-increment gives a new id per message, so earlier notifications stay in
					// the tray instead of being replaced.
					mNotificationManager.notify(++NOTIFICATION_ID, mBuilder.build());
			}

    }

   
    private class DisplayToast implements Runnable{
         String mText;

         public DisplayToast(String text){
        	 
            mText = text;
           
         }
         
         @Override
         public void run(){
            Toast.makeText(GcmIntentService.this, mText, Toast.LENGTH_LONG).show();
         }

      }


    @Override
    public void onDestroy() {

        super.onDestroy();
        stopForeground(true);
    }

}
