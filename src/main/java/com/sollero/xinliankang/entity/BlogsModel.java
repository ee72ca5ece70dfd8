/*
 * Holds one blog post as public serializable fields, with the author's display data kept flat on
 * the post and its images nested as a list of BlogsAlbums.
 */
package com.sollero.xinliankang.entity;

import java.io.Serializable;
import java.util.List;

public class BlogsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public int category_id;
    public String category_title;
    public String content;
    public int user_id;
    public int click;
    public String nick_name;
    public String avatar;
    public String easemob_id;
    public int is_sys;//是否系统插入：0.否；1.是
    public int community_id;//社区ID
    public String add_time;
    public String add_time_desc;
    /**
     * Has no initializer, so it is null until assigned; an object with no images may hold null
     * here rather than an empty list.
     */
    public List<BlogsAlbums> albums;
}
