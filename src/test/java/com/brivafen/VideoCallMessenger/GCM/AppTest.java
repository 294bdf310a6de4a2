/*
 * Runs the app under Robolectric against a PushServer on the loopback address with the categories
 * News and Sports, served as ids 1 and 2. The tests cover signing in, loading and saving category
 * choices (including against a stopped server) and the handling of each push message type, from
 * the notification it posts to the row it stores. Replies from background threads land on the main
 * looper, so the tests call settle before checking results.
 */
package com.brivafen.VideoCallMessenger.GCM;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import com.brivafen.VideoCallMessenger.R;
import com.brivafen.VideoCallMessenger.ui.activity.ActivityLogin;
import com.h6ah4i.android.compat.preference.MultiSelectListPreferenceCompat;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    PushServer server;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        server = new PushServer(0, Arrays.asList("News", "Sports"));
        // Api_web reads this property on every request, so the app talks to the local server.
        System.setProperty("gcm.base_url", "http://127.0.0.1:" + server.server.getAddress().getPort() + "/gcm/");
    }

    /**
     * Idles the main looper 60 times with 50 ms sleeps, about 3 seconds, so replies from
     * background threads get posted and handled.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void loginRegistersAndOpensCategories() throws Exception {
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        EditText email = (EditText) login.findViewById(R.id.email);
        login.findViewById(R.id.register).performClick();
        // The first click, with the field empty, only sets an error.
        assertNotNull(email.getError());
        email.setText("a@b.c");
        login.findViewById(R.id.register).performClick();
        settle();
        assertTrue(server.devices.containsKey("a@b.c"));
        assertEquals("a@b.c", ActivityLogin.getRegistrationEmail(login));
        assertEquals(PreferenceActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoriesLoadSaveAndFail() throws Exception {
        // Registers the device and saves the email as a login would, since setCategories only
        // succeeds for a known email.
        server.devices.put("a@b.c", "reg");
        app.getSharedPreferences("GCM", Application.MODE_PRIVATE).edit().putString("email", "a@b.c").commit();
        PreferenceActivity prefs = Robolectric.setupActivity(PreferenceActivity.class);
        settle();
        MultiSelectListPreferenceCompat cat = (MultiSelectListPreferenceCompat) prefs.findPreference("cat");
        assertEquals("[News, Sports]", Arrays.toString(cat.getEntries()));
        // Opening the screen is expected to save both categories, ids 1 and 2, and report success.
        assertEquals("1,2", server.choices.get("a@b.c"));
        assertEquals("Your Preference Updated!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        AlertDialog list = (AlertDialog) cat.getDialog();
        // Unticks item 0, News, so confirming leaves only Sports, id 2.
        shadowOf(list).clickOnItem(0);
        list.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("2", server.choices.get("a@b.c"));
        // With the server stopped at once, resending the current choices must end in a dialog
        // titled Fail.
        server.server.stop(0);
        cat.getOnPreferenceChangeListener().onPreferenceChange(cat, cat.getValues());
        settle();
        assertEquals("Fail", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void pushMessagesByType() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // Expected notification target for types 1 to 5; type 4 has none because it shows a toast
        // instead.
        Class<?>[] targets = {ActivityLogin.class, DailogeNotice.class, CustomeWebView.class, null, ActivityLogin.class};
        GcmIntentService service = Robolectric.buildService(GcmIntentService.class).create().get();
        for (int type = 1; type <= 5; type++) {
            app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "" + type)
                    .putExtra("title", "T" + type).putExtra("message", "M").putExtra("link", "http://link/"));
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric only records the service start, so the test takes the intent and runs
            // onHandleIntent itself.
            Intent work = shadowOf(app).getNextStartedService();
            service.onHandleIntent(work);
            shadowOf(Looper.getMainLooper()).idle();
            if (type == 4) {
                assertEquals("T4", ShadowToast.getTextOfLatestToast());
                // Types 1 to 3 left three notifications, and type 4 added none.
                assertEquals(3, shadowOf(manager).size());
                continue;
            }
            Notification n = shadowOf(manager).getNotification(GcmIntentService.NOTIFICATION_ID);
            Intent target = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(targets[type - 1].getName(), target.getComponent().getClassName());
            // Only types 2 and 3 are expected to pass the link on.
            assertEquals(type == 2 || type == 3 ? "http://link/" : null, target.getStringExtra("link"));
            if (type == 2) {
                Robolectric.buildActivity(DailogeNotice.class, target).setup();
                assertEquals("T2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            }
        }
        // A deleted_messages report is expected to post a fifth notification, after those for
        // types 1, 2, 3 and 5.
        service.onHandleIntent(new Intent().putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
        assertEquals(5, shadowOf(manager).size());
        // The first stored row comes from type 5, with "-" as its emotion.
        Cursor row = new DatabaseHandler(app).getReadableDatabase().rawQuery("SELECT title, link, emotion FROM News", null);
        assertTrue(row.moveToFirst());
        assertEquals("T5 http://link/ -", row.getString(0) + " " + row.getString(1) + " " + row.getString(2));
    }
}
