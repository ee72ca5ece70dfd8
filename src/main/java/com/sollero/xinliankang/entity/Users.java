/*
 * A serializable record of one user's account, profile, location and distance fields, all public,
 * so any code can read or set them directly.
 */
package com.sollero.xinliankang.entity;

import java.io.Serializable;

public class Users implements Serializable{
	private static final long serialVersionUID = 1L;
	public int id;
	public String user_name;
	public String nick_name;
	public String password;
	public String mobile;
	public String sex;
	public String avatar;
	public String birthday;
	public int group_id;
	public String true_name;
	public String bank_card;
	public int is_inbar;
	public String easemob_id;
	public String lat;
	public String lng;
	public String distance_desc;
	public double distance;
	
}
