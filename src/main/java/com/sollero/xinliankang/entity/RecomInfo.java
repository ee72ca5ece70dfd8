/*
 * Holds one recommendation record as public serializable fields: ids for group, user, manager and
 * house, contact and house details, a result status and text, and four stage times each stored
 * twice.
 */
package com.sollero.xinliankang.entity;

import java.io.Serializable;

public class RecomInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public int group_id;
    public int user_id;
    public int manager_id;
    public int house_id;
    public String house_name;
    // 推荐手机号
    public String mobile;
    public String nick_name;
    public String result_content;
    /**
     * A plain int with no range checked here.
     */
    public int result_status;
    public String remarks;
    public String city;
    public String district;
    // 业务经理名称
    public String nominator_name;
    // 业务经理接通电话
    public String nominator_tel;
    // 楼盘电话
    public String nominator_tel1;
    public String price;
    public String houses;
    public String info_area;
    public String intro;

    // 推荐时间
    public String add_time;
    /**
     * Each _s field is a separate String beside its base time field; nothing here derives one from
     * the other.
     */
    public String add_time_s;
    // 带看时间
    public String visit_time;
    public String visit_time_s;
    // 报佣时间
    public String deposit_time;
    public String deposit_time_s;
    // 成交时间
    public String complete_time;
    public String complete_time_s;

}
