/*
 * Holds one comment as public serializable fields, carrying user_id together with the commenter's
 * nick_name, avatar and easemob_id, and its time as two separate Strings.
 */
package com.sollero.xinliankang.entity;

import java.io.Serializable;

public class BlogsComment implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public int blogs_id;
    public String content;
    public int user_id;
    public String nick_name;
    public String avatar;
    public String easemob_id;
    public int community_id;//社区ID
    public String add_time;
    public String add_time_desc;
}
