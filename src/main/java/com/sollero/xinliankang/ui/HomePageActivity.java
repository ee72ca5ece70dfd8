/*
 * Hosts four screens as tabs of a TabHost and switches between them from a RadioGroup. onCreate
 * first registers the activity with ActivityManager and opens the private userInfo preferences. It
 * then empties the application's cached house list and builds the tabs, whose tags are the TAB_
 * constants. Each handled radio button id maps to one tag, and choosing the chat button also sets
 * the application's tuijian field to 0. The TabHost and RadioGroup sit in public static fields.
 */
package com.sollero.xinliankang.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.sollero.xinliankang.ActivityManager;
import com.sollero.xinliankang.BaseApplication;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.entity.HouseListModel;

import java.util.List;

public class HomePageActivity extends TabActivity 
{
	/**
	 * Each tag is also passed to setIndicator as the tab label. setCurrentTabByTag later looks
	 * tabs up by these exact strings.
	 */
	public static final String TAB_MAIN = "MAIN_ACTIVITY";
	public static final String TAB_CHAT = "CHAT_ACTIVITY";	
	public static final String TAB_RECOMMEND = "RECOMMEND_ACTIVITY";
	public static final String TAB_PERSONAL = "PERSONAL_ACTIVITY";
	public SharedPreferences sp=null;
	
    /**
     * Static, so each new instance overwrites the value in initView, and the value outlives the
     * instance that set it.
     */
    public static TabHost mTabHost;
    public static RadioGroup mTabButtonGroup; 
    protected ActivityManager aman;
	@SuppressLint("WorldReadableFiles")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		aman = ActivityManager.getInstance();
		aman.pushOneActivity(this);		
		sp=getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		//初始化缓存变量信息
		List<HouseListModel> myList=BaseApplication.getInstance().getCacheHouse();
		// The clear goes through the cacheHouse field and happens only when getCacheHouse reports
		// a non-empty list.
		if(myList.size()>0){
			BaseApplication.getInstance().cacheHouse.clear();
		}
		
		// setContentView must come before initView so that getTabHost finds the TabHost in this
		// layout.
		setContentView(R.layout.activity_home_page);
		findViewById();
		initView();
	}	
	   /*关联活动的 UI 组件变量 与 布局文件中的 UI 组件*/
    private void findViewById()
    {
    	mTabButtonGroup = (RadioGroup)findViewById(R.id.home_radio_button_group);
    }
    /*初始化变量*/
    private void initView()
    { 
    	mTabHost = getTabHost();
    	
        Intent i_main = new Intent(this, MainActivity.class);
        Intent i_chat = new Intent(this, ZhuQunActivity.class);
        Intent i_personal = new Intent(this, PersonalActivity.class);
        Intent i_recommend = new Intent(this, RecommendActivity.class);
        
        // Tabs are added in the order main, chat, recommend, personal, and each tab's content is
        // an Intent for its activity.
        mTabHost.addTab(mTabHost.newTabSpec(TAB_MAIN).setIndicator(TAB_MAIN).setContent(i_main));
        mTabHost.addTab(mTabHost.newTabSpec(TAB_CHAT).setIndicator(TAB_CHAT).setContent(i_chat));
        mTabHost.addTab(mTabHost.newTabSpec(TAB_RECOMMEND).setIndicator(TAB_RECOMMEND).setContent(i_recommend));
        mTabHost.addTab(mTabHost.newTabSpec(TAB_PERSONAL).setIndicator(TAB_PERSONAL).setContent(i_personal));
 
        // The main tab is shown first whatever radio button is checked.
        mTabHost.setCurrentTabByTag(TAB_MAIN);
        mTabButtonGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId){
                        // Any id not listed here leaves the current tab unchanged.
                        switch (checkedId)
                        {
                        case R.id.home_tab_main:
                            mTabHost.setCurrentTabByTag(TAB_MAIN);
                            break;
                        case R.id.home_tab_recommend:                        		             
                            mTabHost.setCurrentTabByTag(TAB_RECOMMEND);
                            break;
                        case R.id.home_tab_chat:
                        	// Reset before the chat tab is shown. The other buttons do not touch
                        	// this field.
                        	BaseApplication.getInstance().tuijian=0;
                            mTabHost.setCurrentTabByTag(TAB_CHAT);
                            break;
                        case R.id.home_tab_personal:
                        	mTabHost.setCurrentTabByTag(TAB_PERSONAL);                           
                            break;                        
                        }
                    }
                }
         );     	
    }
}
