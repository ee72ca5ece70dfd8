/*
 * Holds one combined response as public serializable fields: code, msg and action, user account
 * fields, and several lists. A given response may fill only some of them. Any list left unassigned
 * stays null, so readers must null-check each list they use.
 */
package com.sollero.xinliankang.entity;

import java.io.Serializable;
import java.util.List;

public class ResultModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public int code;
    public String msg;
    public int action;
    public String usertoken;
    public String groupid;
    //环信信息
    public String easemob_id;
    public String birthday;
    public String mobile;
    public String sex;
    public String avatar;
    public String nickname;
    public String user_name;
    //订单信息
    public int goods_id;
    public int userid;
    /**
     * Each list is typed by its element class; ResultList holds SysAreaModel entries.
     */
    public List<SysAreaModel> ResultList;
    public List<NoticeInfo> NoticeList;//公告信息
    public List<BlogsCategory> BlogsCategoryList;//信息分类
    public List<BlogsModel> BlogsList;
    public List<BlogsModel> UserBlogsList;//朋友圈列表
    public List<BlogsComment> BlogsCommentList;
    public List<HouseListModel> HouseList;//楼盘信息列表
    public List<Users> UserList;
    public List<Users> UserFriends;//好友列表 UserFriends
    public List<PropertyUsers> PUserList;
    public int user_type;//用户类型
    // 分页请求返回的集合
    public List<IndexInfo> data_failed;
    public List<IndexInfo> data_succeed;
    public String password;
}
