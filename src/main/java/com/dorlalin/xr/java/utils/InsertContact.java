package com.dorlalin.xr.java.utils;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

/**
 * Saves a vCard's details as a new contact through the contacts provider, in one batch: a raw
 * contact with its name, mobile and work numbers, company and work address. Empty details are
 * left out.
 */
public class InsertContact {

	/**
	 * Every argument may be null or blank. Only the raw-contact insert is unconditional, so an
	 * all-blank call still applies a batch that holds just an empty raw contact.
	 */
	public static void createContact(Context context, String displayName, String cellNumber,
			String officeNumber, String organization, String street, String city, String state,
			String zip, String country) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// This insert must stay first in ops, because every data row made by data() takes its raw
		// contact id from result 0. Null account type and name add the raw contact without an
		// account.
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null)
				.build());

		// Only the display name is trimmed; the numbers, company and address parts are stored as
		// passed.
		if (!isBlank(displayName)) {
			ops.add(data(StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, displayName.trim())
					.build());
		}
		if (!isBlank(cellNumber)) {
			ops.add(data(Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, cellNumber)
					.withValue(Phone.TYPE, Phone.TYPE_MOBILE)
					.build());
		}
		if (!isBlank(officeNumber)) {
			ops.add(data(Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, officeNumber)
					.withValue(Phone.TYPE, Phone.TYPE_WORK)
					.build());
		}
		if (!isBlank(organization)) {
			ops.add(data(Organization.CONTENT_ITEM_TYPE)
					.withValue(Organization.COMPANY, organization)
					.withValue(Organization.TYPE, Organization.TYPE_WORK)
					.build());
		}
		// One postal row holds all five parts. Any non-blank part adds the row, and the parts that
		// are blank or null are written into it as they are.
		if (!isBlank(street) || !isBlank(city) || !isBlank(state) || !isBlank(zip)
				|| !isBlank(country)) {
			ops.add(data(StructuredPostal.CONTENT_ITEM_TYPE)
					.withValue(StructuredPostal.STREET, street)
					.withValue(StructuredPostal.CITY, city)
					.withValue(StructuredPostal.REGION, state)
					.withValue(StructuredPostal.POSTCODE, zip)
					.withValue(StructuredPostal.COUNTRY, country)
					.withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK)
					.build());
		}

		try {
			// The whole list goes to the provider in a single applyBatch call.
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			// RemoteException, OperationApplicationException, or SecurityException without
			// WRITE_CONTACTS: the contact is simply not saved.
			Log.e("InsertContact", "could not save contact " + displayName, e);
		}
	}

	/** An insert into the data table for the raw contact made by the batch's first operation. */
	private static ContentProviderOperation.Builder data(String mimeType) {
		// Back reference 0 is the position of the raw-contact insert in ops, so data rows built
		// here are only valid in a batch that starts with it.
		return ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, mimeType);
	}

	/**
	 * Null, empty and whitespace-only strings all count as blank, so "  " adds no row.
	 */
	private static boolean isBlank(String s) {
		return s == null || TextUtils.isEmpty(s.trim());
	}
}
