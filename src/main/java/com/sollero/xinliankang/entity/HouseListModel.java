/*
 * A serializable row of the house list. Its getters read the fields filled from the server data,
 * and the one mutable field, checked, is toggled by the choose page and read by the choose
 * adapter. Because it is Serializable, it can be put into an Intent or a Bundle.
 */
package com.sollero.xinliankang.entity;

import java.io.Serializable;

/**
 * 楼盘列表中的一行 (query_house_list 的 HouseList); checked 记录选房页的勾选.
 */
public class HouseListModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String img_url;
	private String address;
	private String house_money;
	private String category_name;
	private String district_name;
	private boolean checked;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return img_url;
	}

	public String getAddress() {
		return address;
	}

	public String getHouseMoney() {
		return house_money;
	}

	public String getCategoryName() {
		return category_name;
	}

	public String getDistrictName() {
		return district_name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
