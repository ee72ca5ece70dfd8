/*
 * Holds one notice as public serializable fields, with its time kept as two independent Strings.
 */
package com.sollero.xinliankang.entity;

import java.io.Serializable;

public class NoticeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;//自增ID
    public String title;//标题
    public String zhaiyao;//内容
    public String add_time;//插入时间
    public String add_time_desc;//插入时间1
    public String link_url;//链接
}
