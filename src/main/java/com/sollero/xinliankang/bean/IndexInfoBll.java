/*
 * Converts a JSON array of ad entries into IndexInfo objects by assigning public fields directly,
 * keeping array order. Unlike the other parsers, it takes the array itself and checks no response
 * code, so the caller must pass the unwrapped list.
 */
package com.sollero.xinliankang.bean;

import com.sollero.xinliankang.entity.IndexInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexInfoBll {
	public static List<IndexInfo> getAdWordslist(JSONArray array) throws Exception{
		List<IndexInfo> orgList = new ArrayList<IndexInfo>();

			for(int i=0;i< array.length();i++){
				if(i > array.length()-1){//数组越界
					break;
				}
				
				JSONObject jsonObj = array.getJSONObject(i);
				IndexInfo model = new IndexInfo();
				model.id = jsonObj.getInt("id");
				model.Title = jsonObj.getString("Title");
				model.LinkUrl = jsonObj.getString("LinkUrl");
				model.AdUrl = jsonObj.getString("AdUrl");
				model.AdRemark = jsonObj.getString("AdRemark");
				orgList.add(model);
			}
		return orgList;
	}
}
