/*
 * Builds a flat list of SysAreaModel entries from the response's "data" array. Each entry keeps
 * its id, title and parent_id, so parent links stay available to callers.
 */
package com.sollero.xinliankang.bean;

import com.sollero.xinliankang.entity.SysAreaModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SysAreaBll {
	public static List<SysAreaModel> getJSONlist(JSONObject jsonobj) throws Exception{
		List<SysAreaModel> orgList = new ArrayList<SysAreaModel>();
		int msg = jsonobj.getInt("code");
		// Only code exactly 0 counts as success here; any other code, negatives included, returns
		// an empty list.
		if(msg == 0){
			JSONArray array1 = jsonobj.getJSONArray("data");
			for(int i=0;i< array1.length();i++){
				if(i > array1.length()-1){//数组越界
					break;
				}
				
				JSONObject obj = array1.getJSONObject(i);
				int id = obj.getInt("id");
				String title = obj.getString("title");
				int parent_id = obj.getInt("parent_id");
				orgList.add(new SysAreaModel(id, parent_id, title));
			}
		}

		return orgList;
	}
}
