/*
 * Reads the device address book into ContactListBean objects, saves them through DatabaseHelper,
 * and offers a blocking dialog for storage failure. getPhoneContactList walks contacts that have a
 * phone number, sorted by name. For each contact it reads the first raw contact's version and
 * deleted flag, its phone numbers and its email addresses. Numbers are stripped of spaces, dashes
 * and parentheses, then passed with the user's country code to Helper.addCountryCode. Contacts
 * with no usable number are dropped, and the collected list is inserted into the database in one
 * call at the end.
 */
package com.telvefen.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.util.Log;

import com.telvefen.R;
import com.telvefen.beans.ContactListBean;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * StorageHelper is used to show dialog if no storage found and, retrieves contacts from Phone contact list.
 */

public class StorageHelper {
	/**
	 * Used for the content-resolver queries. noStorageDialog is static and takes its own context
	 * instead.
	 */
	private Context context=null;
	private Helper helper;
	/**
	 * Constructor for StorageHelper
	 * @param context
	 */
	public StorageHelper(Context context) {
		this.context=context;
		// Helper supplies the country-code step applied to every stored phone number.
		this.helper= Helper.getInstance(context);
	}
	/**
	 * Method to show dialog when problem at storage.
	 * @param context
	 */
	public static void noStorageDialog(Context context)
	{
		AlertDialog.Builder alertDialogBuilder =
		        new AlertDialog.Builder(context);
		// A final copy is needed for the anonymous listener. The OK button casts it to Activity
		// and finishes it, so the context must be an Activity. setCancelable(false) leaves OK as
		// the only way to close the dialog.
		final Context myContext=context;
		alertDialogBuilder.setTitle(context.getResources().getString(
				R.string.app_name));

		// set dialog message
		alertDialogBuilder
		        .setMessage(
		        		context.getResources().getString(
								R.string.storageFailed))
		        .setCancelable(false)
		        .setPositiveButton(
		        		context.getResources().getString(
								R.string.ok_text),
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                        dialog.dismiss();
		                        ((Activity) myContext).finish();
		                    }
		                });
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	/**
	 * Method to Retrieve all contacts from device on basis of parameters
	 * @return
	 */
	public List<ContactListBean> getPhoneContactList() {
	        DatabaseHelper databaseHelper=DatabaseHelper.getInstance(context);
			List<ContactListBean> listBean=new ArrayList<ContactListBean>();
			Cursor cur = null;
		try{
			// The stored user id is parsed as a long; a non-numeric value throws
			// NumberFormatException, caught below, and an empty list is returned. This user's
			// details supply the country code for every number.
			UserDetailBean userDetailBean=databaseHelper.FetchUserDetail(Long.parseLong(WaPreferences.getInstance(context).getUserId()));
			int i=0;
			String contactName=null;
			ArrayList<String> phoneNumberAllList=null,eMailList = null;
		    // Only contacts with HAS_PHONE_NUMBER = 1 are selected, ordered by display name
		    // ignoring case, so "alice" comes before "Bob".
		    cur = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] {
		    		ContactsContract.Contacts.DISPLAY_NAME,
		    		ContactsContract.Contacts._ID,
		    		ContactsContract.Contacts.PHOTO_URI,
		    		ContactsContract.Contacts.LOOKUP_KEY
	            }, ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1",null, ContactsContract.Contacts.DISPLAY_NAME+ " COLLATE NOCASE ASC ");
			   
		    // With zero contacts, insertContactData is never called and the empty list is
		    // returned.
		    if (cur.getCount() > 0)  {
			    cur.moveToFirst();
			    do {
				 	// The contact ID is joined into the selection text. When a contact has several
				 	// raw contacts, only the first row is read.
				 	Cursor rawContactCursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
			     			new String[]{ContactsContract.RawContacts.VERSION, ContactsContract.RawContacts.DIRTY, ContactsContract.RawContacts.DELETED},
			     			ContactsContract.RawContacts.CONTACT_ID +" = "+cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID)),
			     			null, null);
					int version = 0;
					int isDeleted = 0;
				 	if(rawContactCursor.getCount() > 0) {
						rawContactCursor.moveToFirst();
						// A null VERSION is stored as 0. With no raw contact row, both version and
						// isDeleted stay 0.
						version=rawContactCursor.getString(rawContactCursor.getColumnIndex(ContactsContract.RawContacts.VERSION))!=null?rawContactCursor.getInt(rawContactCursor.getColumnIndex(ContactsContract.RawContacts.VERSION)):0 ;
						isDeleted=rawContactCursor.getInt(rawContactCursor.getColumnIndex(ContactsContract.RawContacts.DELETED));
				 	}
					long contactId=cur.getLong(cur.getColumnIndex(ContactsContract.Contacts._ID));
					contactName=cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					rawContactCursor.close();
			    	   if(contactName==null)
		            		contactName = "";
				 	// Email and phone lookups are separate queries keyed by the same contact ID,
				 	// passed as a string.
				 	phoneNumberAllList = getContactNumbersFromId(contactId + "", context,userDetailBean);
					eMailList = retriveEmail(contactId+"");
					String imagePath=cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
		            if(imagePath==null)
		            	imagePath = "";
		            // A contact whose numbers were all missing or seven characters or shorter adds
		            // nothing.
		            if (phoneNumberAllList.size() > 0) {
						ContactListBean contactListBean = new ContactListBean();
						contactListBean.setContactName(contactName);
						contactListBean.setPhoneNumber(phoneNumberAllList);
						contactListBean.setContactMail(eMailList);
						contactListBean.setContactImage(imagePath);
						contactListBean.setIsDeleted(isDeleted);
						contactListBean.setVersion(version);
						contactListBean.setContactId(contactId);
                        Log.i("name ", contactName);
                        Log.i("number list size- ",phoneNumberAllList.size()
                                + "");
                        Log.i("email list ",eMailList + "");
                        Log.i("imagePath ", imagePath + "");
						listBean.add(contactListBean);
						++i;
					}
		    	   
				} while(cur.moveToNext());
		    	// If any step in the loop throws, the catch below skips this insert and the method
		    	// returns whatever contacts were collected before the failure.
		    	databaseHelper.insertContactData(listBean);
				// all contacts have finished processing
			}
			
		}catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
		}
		return listBean;
	}
	/**
	 * Method to get phone numbers of contact with ID.
	 * @param id
	 * @param contactContext
	 * @param userDetailBean
	 * @return
	 */
	private ArrayList<String> getContactNumbersFromId(String id,
														Context contactContext,
														UserDetailBean userDetailBean) {
		// get the phone numbers of this contact
		Cursor contacts = null;
		ArrayList<String> numberList = new ArrayList<String>();
		try {
			contacts = contactContext.getContentResolver().query(
					Phone.CONTENT_URI, new String[] { Phone.NUMBER,Data.IS_PRIMARY },
					Phone.CONTACT_ID + " = ?", new String[] { id }, null);

			// loop through cursor
			if (contacts != null && contacts.moveToFirst()) {
				do {
					// get the contact's information
					String number = contacts.getString(contacts
									.getColumnIndex(Phone.NUMBER));
					if (number != null) {
						// Length is checked before cleaning, so "555-1234" (8 characters) passes
						// and is then cut to 7 digits.
						if (number.length() > 7) {
							number = removeExtraParameterFromNumber(number);
							// The number goes to Helper with the logged-in user's country code,
							// not the contact's.
							number = helper.addCountryCode(userDetailBean.getCountryCode(), number);
							numberList.add(number);
						}
					}						

				} while (contacts.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
		    if (contacts != null)
		        contacts.close();
		}
		return numberList;
	}
	/**
	 * Helper method to avoid special cha's from Contact numbers.
	 * @param number
	 * @return
	 */
	private String removeExtraParameterFromNumber(String number) {
		if (number != null) {
			// replaceAll takes a regex, which is why the parentheses are escaped. "+1 (555)
			// 123-4567" becomes "+15551234567", and the plus sign is kept.
			number = number.replaceAll(" ", "");
			number = number.replaceAll("-", "");
			number = number.replaceAll("\\(", "");
			number = number.replaceAll("\\)", "");
		}
		return number;
	}
	/**
	 * Method to  get emails of specific contact with IDs.
	 * @param contactId
	 * @return
	 */
	private ArrayList<String> retriveEmail(String contactId)
	 {
	 Cursor c = null;
	 ArrayList<String> arrEmail = null;
	 try
	 {
		 
	  arrEmail = new ArrayList<String>();
	  // A null projection returns every column. The contact ID is bound as a selection argument.
	  c = context.getContentResolver().query(Email.CONTENT_URI,null, Email.CONTACT_ID+"=?", new String[]{contactId}, null);
      
	  int idx = c.getColumnIndex(Email.DATA);
	  // A contact with no email rows gets an empty list, not null.
	  if (c.moveToFirst())
	  {
	   do{
	    String email = c.getString(idx);
	    arrEmail.add(email);
	    Log.v("ABC", "Got email: "+email);
	   } while (c.moveToNext());
	  }
	  else
	   Log.w("ABC", "No results");
	 } catch(Exception e)
	 {
	  // On failure, the list built so far is returned, which may be empty. A null cursor fails at
	  // getColumnIndex and lands here.
	  Log.e("ABC", "Failed to get email data", e);
	  
	 } finally
	 {
	  if (c != null)
	   c.close();
	 }   
	 return arrEmail;
	}
 }
