/*
 * Parses one JSON text into a single populated HouseInfoModel. The top-level "code" decides
 * whether the "data" object is read at all. It then copies 39 scalar fields through setters and
 * converts five photo arrays ("albums", "huxing_albums", "jiaotong_albums", "shijing_albums",
 * "yangban_albums") into lists of HouseAlbums, each entry built from the same five fields.
 * Everything is written onto one model object that is returned at the end. A missing or mistyped
 * key throws out of getJSON, so the caller gets either an exception or the model.
 */
package com.sollero.xinliankang.bean;

import com.sollero.xinliankang.entity.HouseAlbums;
import com.sollero.xinliankang.entity.HouseInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseInfoBll {
	public static HouseInfoModel getJSON(String json) throws Exception{
		// Parsing the raw string here means malformed JSON throws before any model is created.
		JSONObject jsonobj = new JSONObject(json);
		HouseInfoModel houseinfo = new HouseInfoModel();
		int code = jsonobj.getInt("code");
		// A positive code skips all parsing, so the caller receives a HouseInfoModel holding only
		// its default field values; code 0 or below reads "data".
		if(code > 0){
		}else{
			// The details sit under "data" as one object, not as an array the way the list parsers
			// read it.
			JSONObject jsonObj = jsonobj.getJSONObject("data");
			houseinfo.setId(jsonObj.getInt("id"));
			houseinfo.setUserId(jsonObj.getInt("user_id"));
			houseinfo.setUserEasemobId(jsonObj.getString("user_easemob_id"));
			houseinfo.setUserNickName(jsonObj.getString("user_nick_name"));
			houseinfo.setUserAvatar(jsonObj.getString("user_avatar"));
			houseinfo.setUserMobile(jsonObj.getString("user_mobile"));
			houseinfo.setPeriod(jsonObj.getInt("period"));
			houseinfo.setCategoryId(jsonObj.getInt("category_id"));
			// The model's name is filled from the "title" key; there is no "name" key read.
			houseinfo.setName(jsonObj.getString("title"));
			houseinfo.setCategoryName(jsonObj.getString("category_name"));
			houseinfo.setImgUrl(jsonObj.getString("img_url"));
			houseinfo.setProvinceId(jsonObj.getInt("province_id"));
			houseinfo.setProvinceName(jsonObj.getString("province_name"));
			houseinfo.setCityId(jsonObj.getInt("city_id"));
			houseinfo.setCityName(jsonObj.getString("city_name"));
			houseinfo.setDistrictId(jsonObj.getInt("district_id"));
			houseinfo.setDistrictName(jsonObj.getString("district_name"));
			houseinfo.setAddress(jsonObj.getString("address"));
			// Coordinates stay as strings here, so any numeric use must parse them later.
			houseinfo.setLat(jsonObj.getString("lat"));
			houseinfo.setLng(jsonObj.getString("lng"));
			houseinfo.setOpenTime(jsonObj.getString("open_time"));
			houseinfo.setCheckTime(jsonObj.getString("check_time"));
			houseinfo.setHouseMoney(jsonObj.getString("house_money"));
			// market_price and other_price go through getInt while house_money stays a string, so
			// a non-numeric price value in the response makes getInt throw.
			houseinfo.setMarketPrice(jsonObj.getInt("market_price"));
			houseinfo.setOtherPrice(jsonObj.getInt("other_price"));
			houseinfo.setDiscount(jsonObj.getString("discount"));
			houseinfo.setInfoArea(jsonObj.getString("info_area"));
			houseinfo.setInfoFees(jsonObj.getString("info_fees"));
			houseinfo.setSalesAddress(jsonObj.getString("sales_address"));
			houseinfo.setSalesTel(jsonObj.getString("sales_tel"));
			houseinfo.setHouseDevelopers(jsonObj.getString("house_developers"));
			houseinfo.setHouseIntro(jsonObj.getString("house_intro"));
			houseinfo.setHousePeitao(jsonObj.getString("house_peitao"));
			houseinfo.setHouseJiaotong(jsonObj.getString("house_jiaotong"));
			houseinfo.setHouseZhuangxiu(jsonObj.getString("house_zhuangxiu"));
			houseinfo.setHouseLouceng(jsonObj.getString("house_louceng"));
			houseinfo.setHouseChewei(jsonObj.getString("house_chewei"));
			houseinfo.setHouseOther(jsonObj.getString("house_other"));
			houseinfo.setIntro(jsonObj.getString("intro"));
			
			// Each album list is fully built before it is set. If a later array fails, the
			// exception leaves the method, and the earlier lists end up on a model that is never
			// returned.
			List<HouseAlbums> house_albums = new ArrayList<HouseAlbums>();
			// getJSONArray throws if the key is absent or not an array, so every response must
			// include all five arrays, even if empty; an empty array yields an empty list.
			JSONArray jsonHouseAlbums = jsonObj.getJSONArray("albums");
			for(int i=0;i< jsonHouseAlbums.length();i++){
				if(i > jsonHouseAlbums.length()-1){//数组越界
					return null;
				}
				JSONObject objHouseAlbums = jsonHouseAlbums.getJSONObject(i);
				int albums_id = objHouseAlbums.getInt("id");
				int article_id = objHouseAlbums.getInt("article_id");
				String albums_big_img = objHouseAlbums.getString("big_img");
				String albums_small_img = objHouseAlbums.getString("small_img");
				String albums_remark = objHouseAlbums.getString("remark");
				
				// article_id is copied as read, with no check that it matches the id set on the
				// model above.
				house_albums.add(new HouseAlbums(albums_id, article_id, albums_big_img, albums_small_img, albums_remark));
			}
			houseinfo.setHouseAlbums(house_albums);
			
			// The next four blocks repeat the same album mapping for the remaining arrays, so a
			// change to the HouseAlbums fields has to be made in all five loops.
			List<HouseAlbums> house_albums_huxing = new ArrayList<HouseAlbums>();
			JSONArray jsonHouseAlbumsHuxing = jsonObj.getJSONArray("huxing_albums");
			for(int i=0;i< jsonHouseAlbumsHuxing.length();i++){
				if(i > jsonHouseAlbumsHuxing.length()-1){//数组越界
					return null;
				}
				JSONObject objHouseAlbumsHuxing = jsonHouseAlbumsHuxing.getJSONObject(i);
				int albums_id = objHouseAlbumsHuxing.getInt("id");
				int article_id = objHouseAlbumsHuxing.getInt("article_id");
				String albums_big_img = objHouseAlbumsHuxing.getString("big_img");
				String albums_small_img = objHouseAlbumsHuxing.getString("small_img");
				String albums_remark = objHouseAlbumsHuxing.getString("remark");
				
				house_albums_huxing.add(new HouseAlbums(albums_id, article_id, albums_big_img, albums_small_img, albums_remark));
			}
			houseinfo.setHouseAlbumsHuxing(house_albums_huxing);
			
			List<HouseAlbums> house_albums_jiaotong = new ArrayList<HouseAlbums>();
			JSONArray jsonHouseAlbumsJiaotong = jsonObj.getJSONArray("jiaotong_albums");
			for(int i=0;i< jsonHouseAlbumsJiaotong.length();i++){
				if(i > jsonHouseAlbumsJiaotong.length()-1){//数组越界
					return null;
				}
				JSONObject objHouseAlbumsJiaotong = jsonHouseAlbumsJiaotong.getJSONObject(i);
				int albums_id = objHouseAlbumsJiaotong.getInt("id");
				int article_id = objHouseAlbumsJiaotong.getInt("article_id");
				String albums_big_img = objHouseAlbumsJiaotong.getString("big_img");
				String albums_small_img = objHouseAlbumsJiaotong.getString("small_img");
				String albums_remark = objHouseAlbumsJiaotong.getString("remark");
				
				house_albums_jiaotong.add(new HouseAlbums(albums_id, article_id, albums_big_img, albums_small_img, albums_remark));
			}
			houseinfo.setHouseAlbumsJiaotong(house_albums_jiaotong);
			
			
			List<HouseAlbums> house_albums_shijing = new ArrayList<HouseAlbums>();
			JSONArray jsonHouseAlbumsShijing = jsonObj.getJSONArray("shijing_albums");
			for(int i=0;i< jsonHouseAlbumsShijing.length();i++){
				if(i > jsonHouseAlbumsShijing.length()-1){//数组越界
					return null;
				}
				JSONObject objHouseAlbumsShijing = jsonHouseAlbumsShijing.getJSONObject(i);
				int albums_id = objHouseAlbumsShijing.getInt("id");
				int article_id = objHouseAlbumsShijing.getInt("article_id");
				String albums_big_img = objHouseAlbumsShijing.getString("big_img");
				String albums_small_img = objHouseAlbumsShijing.getString("small_img");
				String albums_remark = objHouseAlbumsShijing.getString("remark");
				
				house_albums_shijing.add(new HouseAlbums(albums_id, article_id, albums_big_img, albums_small_img, albums_remark));
			}
			houseinfo.setHouseAlbumsShijing(house_albums_shijing);
			
			List<HouseAlbums> house_albums_yangban = new ArrayList<HouseAlbums>();
			JSONArray jsonHouseAlbumsYangban = jsonObj.getJSONArray("yangban_albums");
			for(int i=0;i< jsonHouseAlbumsYangban.length();i++){
				if(i > jsonHouseAlbumsYangban.length()-1){//数组越界
					return null;
				}
				JSONObject objHouseAlbumsYangban = jsonHouseAlbumsYangban.getJSONObject(i);
				int albums_id = objHouseAlbumsYangban.getInt("id");
				int article_id = objHouseAlbumsYangban.getInt("article_id");
				String albums_big_img = objHouseAlbumsYangban.getString("big_img");
				String albums_small_img = objHouseAlbumsYangban.getString("small_img");
				String albums_remark = objHouseAlbumsYangban.getString("remark");
				
				house_albums_yangban.add(new HouseAlbums(albums_id, article_id, albums_big_img, albums_small_img, albums_remark));
			}
			houseinfo.setHouseAlbumsYangban(house_albums_yangban);
			
		}
		
		// Reached from both branches of the code check; only the non-positive branch returns a
		// populated model.
		return houseinfo;	
	}
}
