/*
 * Lets the user choose categories and syncs the choice with the server. When the use_cat string
 * resource is "true", onCreate fetches categories for the registered email through Api_web and
 * fills the multi-select "cat" preference. On the first run it selects all of them, sends them and
 * opens that preference. Later changes are sent through updatePreference. A "SUCCESS" reply sets
 * the is_cat_init flag in the "GCM" preferences, which marks the first run as done.
 */
package com.brivafen.VideoCallMessenger.GCM;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Adapter;

import com.h6ah4i.android.compat.preference.MultiSelectListPreferenceCompat;
import com.brivafen.VideoCallMessenger.R;
import com.brivafen.VideoCallMessenger.ui.activity.ActivityLogin;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreferenceActivity extends android.preference.PreferenceActivity {
	SharedPreferences sp;
	SharedPreferences.Editor edit;
	String mypref;

	RequestParams param;

	CharSequence[] key;
	CharSequence[] value;

	// Progress Dialog Object
	ProgressDialog mProgressDialog;

	private String mOrigSummaryText;
	MultiSelectListPreferenceCompat cat;
	
	/**
	 * Key in the "GCM" preferences. It stays false until the server first accepts a selection.
	 */
	String IS_CAT_INIT = "is_cat_init";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		sp = getSharedPreferences("GCM", MODE_PRIVATE);
		edit = sp.edit();

		// Initialize Progress Dialog properties
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Loading...");
		mProgressDialog.setCancelable(false);

		cat = (MultiSelectListPreferenceCompat) findPreference("cat");

		// Any other value disables the preference and skips all network calls.
		if(getResources().getString(R.string.use_cat).equalsIgnoreCase("true"))
		{
		
			mProgressDialog.show();
			
			// param is created only here and reused by updatePreference, which therefore relies on
			// this branch having run.
			param = new RequestParams();
			param.put("email", ActivityLogin.getRegistrationEmail(getApplicationContext()));
			
			Api_web.get("getCategories.php",param, new AsyncHttpResponseHandler() {
	
				@Override
				public void onSuccess(String response) {
	
					Set<String> mValues = new HashSet<String>();
					try {
						// Each element's cat_name becomes a visible entry and its id the stored
						// value. For example, [{"cat_name":"Sports","id":"3"}] gives entry
						// "Sports" and value "3"; mValues collects every id.
						JSONArray jsonArray = new JSONArray(response);
						key = new CharSequence[jsonArray.length()];
						value = new CharSequence[jsonArray.length()];
						for (int i = 0; i < jsonArray.length(); i++) 
						{
								key[i] = jsonArray.getJSONObject(i).getString("cat_name");
								value[i] = jsonArray.getJSONObject(i).getString("id");
								 mValues.add(jsonArray.getJSONObject(i).getString("id"));
						}
	
					} catch (Exception e) {
						// Parse errors reuse onFailure, which empties the lists. The early return
						// keeps partly filled arrays off the preference.
						onFailure(e, response);
						return;
					}
	
					cat.setEntries(key);
					cat.setEntryValues(value);
					mProgressDialog.cancel();
					mOrigSummaryText = cat.getSummary().toString();
					
					// First run only: every category is selected and sent to the server, and the
					// picker is opened for the user.
					if (!sp.getBoolean(IS_CAT_INIT, false)) {
						updatePreference(makeSummaryText("", mValues));
					       cat.setValues(mValues);
					       openPreference("cat");
				    }
				}
	
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
	
					key = new CharSequence[0];
					value = new CharSequence[0];
					cat.setEntries(key);
					cat.setEntryValues(value);
					mProgressDialog.cancel();
				}
	
			});
			
			cat.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
	
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
	
					// The dialog stays up until setCategories replies. Returning true saves the
					// new set locally at once, whatever the server says.
					mProgressDialog.show();
					
					mypref = "";
					mypref = makeSummaryText("",(Set<String>) newValue);
	
					updatePreference(mypref);
	
	
					return true;
				}
			});
		
		}
		else
		{
			cat.setEnabled(false);
			cat.setSummary("Categories selection is disabled by Admin!");
		}
	
	}


	/**
	 * Depth-first search through the preference tree for the screen that directly holds key,
	 * starting from the root when screen is null. It descends only into items whose class is
	 * exactly PreferenceScreen and returns null if key is not found.
	 */
	private PreferenceScreen findPreferenceScreenForPreference(String key,
			PreferenceScreen screen) {
		if (screen == null) {
			screen = this.getPreferenceScreen();
		}

		Adapter ListAdapter = screen.getRootAdapter();
		for (int i = 0; i < ListAdapter.getCount(); i++) {
			String curKey = ((Preference) ListAdapter.getItem(i)).getKey();
			if (curKey != null) {
				if (curKey.equals(key))
					return screen;
			}
			if (!(ListAdapter.getItem(i).getClass()
					.equals(PreferenceScreen.class)))
				continue;
			PreferenceScreen prefScreen = findPreferenceScreenForPreference(
					key, (PreferenceScreen) ListAdapter.getItem(i));
			if (prefScreen != null) {
				return prefScreen;
			}
		}
		return null;
	}

	private void updatePreference(String data) {
		param.put("email",ActivityLogin.getRegistrationEmail(getApplicationContext()));
		param.put("cat", data);
		// Only a "SUCCESS" status, compared ignoring case, sets the first-run flag and shows the
		// success alert. Any other status just closes the dialog, and parse errors fall to
		// onFailure.
		Api_web.get("setCategories.php", param, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {

				try {
					Log.d("SET CATEGORIES",response);
					mProgressDialog.cancel();
					JSONObject p = new JSONObject(response);
					if (p.getString("status").equalsIgnoreCase("SUCCESS")) {
						if (!sp.getBoolean(IS_CAT_INIT, false)) {
							edit.putBoolean(IS_CAT_INIT, true);
							edit.commit();
					    }
						showAlert("Success", "Your Preference Updated!");
					}

				} catch (Exception e) {
					onFailure(e, response);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);

				if (mProgressDialog.isShowing()) {
					mProgressDialog.cancel();
				}
			
				showAlert("Fail",
						"There is some problem. please try again later!");
			}
		});

	}

	private void openPreference(String key) {
		PreferenceScreen ps = findPreferenceScreenForPreference(key, null);
		if (ps != null) {
			// Simulates a tap on the preference's row, using its order as the position in the
			// screen's list.
			ps.onItemClick(null, null, findPreference(key).getOrder(), 0);
		}
	}
	
	/**
	 * The result is the "cat" parameter sent to setCategories.php.
	 */
	public static String makeSummaryText(String baseText,
            Set<String> values) {
        return Utils.sortedToString(values);
    }
	
	public void showAlert(String title, String msg) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}

						}).create().show();
	}

}
