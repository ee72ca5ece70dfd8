/*
 * Shows a recommendation form that starts blank and lets the user fill the recommender's name and
 * mobile from a contact picked in the system address book. onCreate sets the layout, then
 * findViewById binds the widgets to fields, then initView configures them. initView must run after
 * findViewById because it uses every bound widget. Tapping the address-book button starts the
 * contact picker, and onActivityResult looks up the chosen contact's phone rows and copies the
 * name and a number into the first two fields. Whether a back button appears depends on the
 * application-wide tuijian value.
 */
package com.sollero.xinliankang.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollero.xinliankang.BaseApplication;
import com.sollero.xinliankang.R;

public class RecommendActivity1 extends BaseActivity implements View.OnClickListener {
      private EditText et_recommend_people; // 推荐人
      private EditText people_mobile; // 推荐人手机
      private EditText intention_submit; // 意向提交方
      private EditText intention_area; // 意向区域
      private EditText intention_total; // 意向总价
      private EditText special_requirements; // 特殊需求

      private ImageButton ibtn_back; // 返回键
      private TextView tv_page_title;
      String activity = "";

      @SuppressLint({ "WorldReadableFiles", "CommitPrefEdits" })
      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.fragment_tj);
            findViewById();
            initView();
      }

      @Override
      protected void findViewById() {
            ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);

            tv_page_title = (TextView) findViewById(R.id.tv_page_title);
            et_recommend_people = (EditText) findViewById(R.id.et_recommend_people);
            people_mobile = (EditText) findViewById(R.id.people_mobile);
            intention_submit = (EditText) findViewById(R.id.intention_submit);
            intention_area = (EditText) findViewById(R.id.intention_area);
            intention_total = (EditText) findViewById(R.id.intention_total);
            special_requirements = (EditText) findViewById(R.id.special_requirements);

            address_book = (Button) findViewById(R.id.address_book);
            liji_recomment = (Button) findViewById(R.id.liji_recomment);

      }

      /**
       * These buttons are declared after findViewById but are still assigned there; where a field
       * sits in the class does not limit which methods can use it.
       */
      private Button liji_recomment, address_book;

      @Override
      protected void initView() {
            // The back button is shown and clickable only when the shared tuijian value is exactly
            // 1. Any other value hides it and removes its listener, so a tap cannot reach the
            // finish case in onClick.
            if (BaseApplication.getInstance().tuijian == 1) {
                  ibtn_back.setVisibility(View.VISIBLE);
                  ibtn_back.setOnClickListener(this);
            } else {
                  ibtn_back.setVisibility(View.GONE);
                  ibtn_back.setOnClickListener(null);
            }
            tv_page_title.setText("推荐");
            // All six inputs are reset to empty each time initView runs, so the form starts blank
            // every time this activity is created.
            et_recommend_people.setText("");
            people_mobile.setText("");
            intention_submit.setText("");
            intention_area.setText("");
            intention_total.setText("");
            special_requirements.setText("");

            address_book.setOnClickListener(this);
            liji_recomment.setOnClickListener(this);

      }

      @Override
      public void onClick(View v) {
            // Dispatches on the view id. The back-button case can only fire when initView saw
            // tuijian equal to 1.
            switch (v.getId()) {
            case R.id.ibtn_back:
                  finish();
                  break;

            case R.id.address_book:
                  // The picker returns the chosen contact's URI in the result Intent.
                  // onActivityResult does not check the request code, so any OK result is handled
                  // as a picked contact.
                  startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);

                  break;
            default:
                  break;
            }

      }

      @Override
      protected void onActivityResult(int requestCode, int resultCode, Intent data) {

            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled pick skips the whole lookup and leaves the fields as they were.
            if (Activity.RESULT_OK == resultCode) {
                  ContentResolver contentResolver = getContentResolver();
                  Uri contactData = data.getData();
                  @SuppressWarnings("deprecation")
                  Cursor cursor = managedQuery(contactData, null, null, null, null);
                  // Positions the cursor on the picked contact's row before its display name and
                  // id columns are read.
                  cursor.moveToFirst();
                  // 这里是获取联系人表的电话里的信息 包括：名字，联系人ID,电话号码；
                  // 然后再根据“联系人ID”查询该联系人的电话号码
                  String username = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                  // Phone._ID is the same _id column name used by the contact row, so this reads
                  // the contact's id. That id then keys the phone-table query below.
                  String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                  // The selection matches CONTACT_ID against that id, which returns one row per
                  // number stored for the contact.
                  Cursor phone = contentResolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + contactId, null,
                          null);
                  // Each row overwrites both fields, so a contact with two numbers leaves the
                  // second one shown. A contact with no numbers changes neither field, and the
                  // name is not filled in either.
                  while (phone.moveToNext()) {
                        String usernumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));
                        et_recommend_people.setText(username);
                        people_mobile.setText(usernumber);
                  }
                  // Only the phone cursor is closed here; the contact cursor came from
                  // managedQuery, which ties it to the activity's lifecycle.
                  phone.close();
            }
      }

}
