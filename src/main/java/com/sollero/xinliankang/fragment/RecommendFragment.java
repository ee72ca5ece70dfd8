/*
 * Shows a form for recommending a person and fills the name and phone fields from a contact the
 * user picks. The address_book button launches the system contact picker. onActivityResult looks
 * up the chosen contact's display name and id, then queries that contact's phone numbers and
 * writes them into the form. Taps on any other registered button fall to the default branch and do
 * nothing.
 */
package com.sollero.xinliankang.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollero.xinliankang.R;

public class RecommendFragment extends BaseFragment implements View.OnClickListener{
	
	private EditText et_recommend_people,people_mobile,intention_submit,intention_area,intention_total,special_requirements;
	private Button address_book,liji_recomment;
	private TextView tv_page_title;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tj, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById();
		// initView uses the fields bound by findViewById, so this order is required.
		initView();
	}
	
	protected void findViewById() {
		tv_page_title = (TextView) getView().findViewById(R.id.tv_page_title);
		et_recommend_people = (EditText) getView().findViewById(R.id.et_recommend_people);
		people_mobile = (EditText) getView().findViewById(R.id.people_mobile);
		intention_submit = (EditText) getView().findViewById(R.id.intention_submit);
		intention_area = (EditText) getView().findViewById(R.id.intention_area);
		intention_total = (EditText) getView().findViewById(R.id.intention_total);
		special_requirements = (EditText) getView().findViewById(R.id.special_requirements);
		address_book = (Button) getView().findViewById(R.id.address_book);
		liji_recomment = (Button) getView().findViewById(R.id.liji_recomment);
	}
	
	protected void initView() {
		// Sets the shared title view and clears the four intention fields each time the view is
		// created.
		tv_page_title.setText("推荐");
		intention_submit.setText("");
		intention_area.setText("");
		intention_total.setText("");
		special_requirements.setText("");
		address_book.setOnClickListener(this);
		liji_recomment.setOnClickListener(this); 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_book:
			// ACTION_PICK on the Contacts URI returns the chosen contact's URI in the result;
			// request code 0 is never checked when the result comes back.
			startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is tested, so any OK result is treated as a contact pick.
		if (resultCode == Activity.RESULT_OK) {
			ContentResolver contentResolver = getActivity().getContentResolver();
			Uri contactData = data.getData();
			// managedQuery hands this cursor's lifecycle to the activity, which is why only the
			// phone cursor is closed here.
			Cursor cursor = getActivity().managedQuery(contactData, null, null,
					null, null);
			cursor.moveToFirst();
			String username = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			// Reads the Phone data table, filtered to rows whose CONTACT_ID equals the picked
			// contact's _ID.
			Cursor phone = contentResolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
					new String[] { contactId }, null);
			// Every number overwrites the fields, so a contact with two numbers ends up showing
			// the second; with no numbers the fields stay unchanged.
			while (phone.moveToNext()) {
				String usernumber = phone
						.getString(phone
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				et_recommend_people.setText(username);
				people_mobile.setText(usernumber);
			}
			phone.close();
		}
	}
}
