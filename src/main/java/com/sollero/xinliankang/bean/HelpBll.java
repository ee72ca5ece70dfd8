/*
 * Turns server list responses into HelpModel lists. Each method first reads the integer "code" and
 * walks its array only when that code is zero or negative; otherwise it returns an empty list.
 * getList and getAdvList read the same five fields from differently named arrays ("data" and
 * "adv_list"). getHotList reads a different set of listing fields and uses the seven-argument
 * HelpModel constructor. A missing key makes org.json throw, which leaves the method and discards
 * the partly built list.
 */
package com.sollero.xinliankang.bean;

import com.sollero.xinliankang.entity.HelpModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpBll {
	/**
	 * 获取列表
	 * 
	 */
	public static List<HelpModel> getList(JSONObject jsonobj) throws Exception{
		List<HelpModel> orgList = new ArrayList<HelpModel>();
		
		// Any code at or below zero counts as success, so code -1 still parses the array, while
		// code 1 goes straight to returning the empty list.
		int code = jsonobj.getInt("code");
		if(code <= 0){
			JSONArray array1 = jsonobj.getJSONArray("data");
			for(int i=0;i< array1.length();i++){
				if(i > array1.length()-1){//数组越界
					break;
				}
				
				JSONObject obj = array1.getJSONObject(i);
				int id = obj.getInt("id");
				String title = obj.getString("Title");
				String zhaiyao = obj.getString("AdRemark");
				String link_url = obj.getString("LinkUrl");
				String img_url = obj.getString("AdUrl");
				
				orgList.add(new HelpModel(id, title, zhaiyao, link_url, img_url));
			}
		}
		return orgList;
	}
	
	/**
	 * 获取广告列表
	 * 
	 */
	public static List<HelpModel> getAdvList(JSONObject jsonobj) throws Exception{
		List<HelpModel> orgList = new ArrayList<HelpModel>();
		
		int code = jsonobj.getInt("code");
		if(code <= 0){
			// Same mapping as getList but read from "adv_list", so the response must carry that
			// key rather than "data" or getJSONArray throws.
			JSONArray array1 = jsonobj.getJSONArray("adv_list");
			for(int i=0;i< array1.length();i++){
				if(i > array1.length()-1){//数组越界
					break;
				}
				
				JSONObject obj = array1.getJSONObject(i);
				int id = obj.getInt("id");
				String title = obj.getString("Title");
				String zhaiyao = obj.getString("AdRemark");
				String link_url = obj.getString("LinkUrl");
				String img_url = obj.getString("AdUrl");
				
				orgList.add(new HelpModel(id, title, zhaiyao, link_url, img_url));
			}
		}
		return orgList;
	}
	
	/**
	 * 获取热门楼盘列表
	 * 
	 */
	public static List<HelpModel> getHotList(JSONObject jsonobj) throws Exception{
		List<HelpModel> orgList = new ArrayList<HelpModel>();
		
		int code = jsonobj.getInt("code");
		if(code <= 0){
			JSONArray array1 = jsonobj.getJSONArray("hot_list");
			for(int i=0;i< array1.length();i++){
				if(i > array1.length()-1){//数组越界
					break;
				}
				
				JSONObject obj = array1.getJSONObject(i);
				int id = obj.getInt("id");
				// Unlike the other two methods, these keys are lower-case, and house_money and
				// market_price are read as strings rather than numbers.
				int district_id = obj.getInt("district_id");
				String title = obj.getString("title");
				String img_url = obj.getString("img_url");
				String district_name = obj.getString("district_name");
				String house_money = obj.getString("house_money");
				String market_price = obj.getString("market_price");
				
				orgList.add(new HelpModel(id, district_id, title, img_url, district_name, house_money, market_price));
			}
		}
		return orgList;
	}
}
