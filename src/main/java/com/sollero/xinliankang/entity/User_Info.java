/*
 * Holds a user's profile as public serializable fields: identity, follow fields and counts,
 * coordinates as text, personal details, and a list of User_Albums images.
 */
package com.sollero.xinliankang.entity;

import java.io.Serializable;
import java.util.List;

public class User_Info implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public int user_id;
    public String user_name;
    public String easemob_id;
    public int follow_id ;
    /**
     * A separate boolean from follow_id; nothing here keeps the two consistent.
     */
    public boolean is_follow;
    public int follow_count;
    public int fans_count;
    public String lat;
    public String lng;
    // 生日
    public String  birthday;
    public String nick_name;
    public String mobile;
    public String sex;
    public String avatar;
    // 年龄段
    public int ages;

    // 2.工作经验，职业
    public String career;
    // 3.行业
    public String interests;
    // 4.关于自己
    public String intro;

    public int table_id;//物业注册用的ID
    public String table_name;//物业注册用的数据库表
    public List<User_Albums> albums;

    /**
     * Leaves every field at its default so callers can fill the public fields directly.
     */
    public User_Info() {
    }

    /**
     * Fills only the eight profile fields it takes. id, user_id, easemob_id, the follow fields,
     * coordinates, birthday, the table fields and albums stay at 0, false or null.
     */
    public User_Info(String _avatar,String _nick_name,String _mobile,String _sex,int _ages, String _interests,
            String _career,String _intro ) {
        this.avatar=_avatar;
        this.nick_name=_nick_name;
        this.mobile=_mobile;
        this.sex=_sex;
        this.ages=_ages;
        this.interests=_interests;
        this.career=_career;
        this.intro=_intro;
    }
}
