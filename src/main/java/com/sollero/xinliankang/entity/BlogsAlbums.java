/*
 * Holds one image of a blog post as public, mutable, serializable fields, with blogs_id naming its
 * post.
 */
package com.sollero.xinliankang.entity;

import java.io.Serializable;

public class BlogsAlbums implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public int blogs_id;
    public String original_path;
    public String thumb_path;
    public String remark;
    public String add_time;
}
