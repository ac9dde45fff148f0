/*
 * Shows a dialog for sending a text message by SMS to one or more phone numbers separated by
 * semicolons. The constructor builds the dialog and wires the contact-picker button, and popup
 * fills both fields, wires Send and Cancel and shows the dialog. Send splits the numbers and calls
 * sendSMS once per number, and sendSMS registers a one-shot receiver each for the sent and the
 * delivered result. The phone field is static, so appendContactNumber writes into the dialog of
 * the most recently built instance.
 */
package com.dorlalin.xr.java.menu;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.utils.Util;

import java.util.StringTokenizer;

public class ShareMessagePopUp {
	EditText txtMsg;
	Button btnPlus;
	Button btnSend, btnCancel;

	/**
	 * Static so the static appendContactNumber can reach it; each init replaces it with the new
	 * dialog's field.
	 */
	static EditText txtPhoneNo;

	Activity mActivity;
	Dialog dialog;

	/** Counts the sends, so each send's broadcasts have their own actions. */
	static int sends;

	public ShareMessagePopUp(Activity activity) {
		mActivity = activity;
		init();
	}

	private void init() {
		dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.send_message);

		txtPhoneNo = (EditText) dialog.findViewById(R.id.edittextPhoneNo);
		txtMsg = (EditText) dialog.findViewById(R.id.editTextSMS);
		btnSend = (Button) dialog.findViewById(R.id.buttonSend);
		btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		btnPlus = (Button) dialog.findViewById(R.id.imagebtn);

		// Placeholder text only: popup always overwrites it with its message argument.
		txtMsg.setText("Check out this Augmented Reality Experience that ViXR App has displayed for me when i scanned an ViXR marker");

		// Let the user pick a phone number from the contacts
		btnPlus.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Asks for a phone-number item; under Android's startActivityForResult rules, the
				// choice returns to that activity's onActivityResult with request code 1, not to
				// this class.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
				UIBinding._Activity.startActivityForResult(intent, 1);
			}
		});
	}

	public void popup(String phNumber, String message) {

		// Strips '-', '+', '.', '^', ':' and ',' but keeps ';', so "+1-555.0100;22" becomes
		// "15550100;22". phNumber must not be null.
		txtPhoneNo.setText(phNumber.replaceAll("[\\-\\+\\.\\^:,]", ""));
		txtMsg.setText(message);

		// Assigned anew on each popup call, so only the latest phone and message handling applies.
		btnSend.setOnClickListener(new OnClickListener() {
			StringTokenizer st;

			public void onClick(View v) {
				try {
					String phoneNo = txtPhoneNo.getText().toString();
					String sms = txtMsg.getText().toString();

					Log.i("", "kkk phoneNo: " + phoneNo);
					Log.i("", "kkk phoneNo sms: " + sms);

					// StringTokenizer drops empty tokens, so "11;;22" yields only "11" and "22".
					st = new StringTokenizer(phoneNo, ";");

					while (st.hasMoreElements()) {
						// A number is sent only if the message is non-blank after trimming, so a
						// whitespace-only message sends nothing and shows no toast.
						String tempMobileNumber = (String) st.nextElement();
						// Send SMS
						if (tempMobileNumber.length() > 0 && sms.trim().length() > 0) {
							sendSMS(tempMobileNumber, sms);
						}
					}

					// Checks the untrimmed text, so this toast appears only when a field is
					// completely empty.
					if (phoneNo.length() == 0 || sms.length() == 0) {
						Toast.makeText(mActivity.getBaseContext(), "Please enter phone number", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mActivity.getBaseContext(), "SMS not sent", Toast.LENGTH_SHORT).show();
				} finally {
					// Runs on success, empty input and exception alike, so the dialog always
					// closes after Send.
					dialog.dismiss();
				}
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Both PendingIntents use request code 0 and an action numbered for this call, so each call's
	 * broadcasts reach only the two receivers it registers, and each receiver unregisters itself
	 * on its broadcast.
	 */
	private void sendSMS(String phoneNumber, String message) {
		// Pre-increment shares one number across both actions: the first call uses "SMS_SENT1" and
		// "SMS_DELIVERED1".
		String SENT = "SMS_SENT" + (++sends);
		String DELIVERED = "SMS_DELIVERED" + sends;

		PendingIntent sentPI = PendingIntent.getBroadcast(UIBinding._Activity, 0, new Intent(SENT), 0);

		PendingIntent deliveredPI = PendingIntent.getBroadcast(UIBinding._Activity, 0, new Intent(DELIVERED), 0);

		// ---when the SMS has been sent---
		mActivity.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Unregistering before anything else lets each receiver handle at most one
				// broadcast.
				mActivity.unregisterReceiver(this);
				Util.isSharing = false;
				// Result codes not listed here show no toast.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(mActivity.getBaseContext(), "SMS sent", Toast.LENGTH_SHORT).show();
					// The share is recorded only when sending reports RESULT_OK, not on delivery.
					Util.addMarkerssocialmediashares(UIBinding._Activity, "message");
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					Toast.makeText(mActivity.getBaseContext(), "Generic failure", Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					Toast.makeText(mActivity.getBaseContext(), "No service", Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					Toast.makeText(mActivity.getBaseContext(), "Null PDU", Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					Toast.makeText(mActivity.getBaseContext(), "Radio off", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}, new IntentFilter(SENT));

		// ---when the SMS has been delivered---
		mActivity.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				mActivity.unregisterReceiver(this);
				Util.isSharing = false;
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(mActivity.getBaseContext(), "SMS delivered", Toast.LENGTH_SHORT).show();
					break;
				case Activity.RESULT_CANCELED:
					Toast.makeText(mActivity.getBaseContext(), "SMS not delivered", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}, new IntentFilter(DELIVERED));

		Log.i("", "kkk phoneNo: " + phoneNumber);
		Log.i("", "kkk phoneNo sms: " + message);

		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
	}

	public static void appendContactNumber(String number) {
		// An empty field takes the number as is, and a later one is appended after ';', giving
		// "11;22", the form Send splits on. Before any instance exists the field is null and the
		// call does nothing.
		if (txtPhoneNo != null && txtPhoneNo.getText().toString().length() == 0) {
			txtPhoneNo.setText(number);
		} else if (txtPhoneNo != null) {
			txtPhoneNo.append(";" + number);
		}
	}

}
