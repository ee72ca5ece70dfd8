package com.sollero.xinliankang.entity;

import java.io.Serializable;

/**
 * One property-management account; group_id is the chat group it belongs to.
 */
public class PropertyUsers implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;//自增id
    public String user_name;//用户名
    public String nick_name;//昵称
    public String mobile;//手机号
    public String avatar;//头像
    public String easemob_id;//环信id
    public int group_id;//群ID
    public String sex;//性别
}
