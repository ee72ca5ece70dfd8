/*
 * Reads the same kind of response two ways: getJSONCatelist takes the "cate" array and
 * getJSONArealist the "area" array. Each turns its entries into SysCateModel objects of id,
 * parent_id and title. Both need code exactly 0 and return an empty list otherwise.
 */
package com.sollero.xinliankang.bean;

import com.sollero.xinliankang.entity.SysCateModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SysCateBll {
	public static List<SysCateModel> getJSONCatelist(JSONObject jsonobj) throws Exception{
		List<SysCateModel> orgList = new ArrayList<SysCateModel>();
		
		int code = jsonobj.getInt("code");
		if(code == 0){
			JSONArray array1 = jsonobj.getJSONArray("cate");
			for(int i=0;i< array1.length();i++){
				if(i > array1.length()-1){//数组越界
					break;
				}
				
				JSONObject obj = array1.getJSONObject(i);
				int id = obj.getInt("id");
				String title = obj.getString("title");
				int parent_id = obj.getInt("parent_id");
				// The constructor takes parent_id before title, the reverse of the read order
				// above.
				orgList.add(new SysCateModel(id, parent_id, title));
			}
		}

		return orgList;
	}
	
	public static List<SysCateModel> getJSONArealist(JSONObject jsonobj) throws Exception{
		List<SysCateModel> orgList = new ArrayList<SysCateModel>();
		int code = jsonobj.getInt("code");
		if(code == 0){
			// Area entries also become SysCateModel rather than SysAreaModel, so callers get one
			// type for both lists.
			JSONArray array1 = jsonobj.getJSONArray("area");
			for(int i=0;i< array1.length();i++){
				if(i > array1.length()-1){//数组越界
					break;
				}
				
				JSONObject obj = array1.getJSONObject(i);
				int id = obj.getInt("id");
				String title = obj.getString("title");
				int parent_id = obj.getInt("parent_id");
				orgList.add(new SysCateModel(id, parent_id, title));
			}
		}

		return orgList;
	}
}
