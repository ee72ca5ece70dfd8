/*
 * Holds one blog category as public, mutable, serializable fields, with no behaviour of its own.
 */
package com.sollero.xinliankang.entity;

import java.io.Serializable;

public class BlogsCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String title;
    public String link_url;
    public String img_url;
    public String content;
    public int parent_id;
    public int community_id;//社区ID
}
