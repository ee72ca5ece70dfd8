/*
 * Holds one index item as public serializable fields. Some values appear under two spellings, such
 * as title and Title, kept as separate fields.
 */
package com.sollero.xinliankang.entity;

import java.io.Serializable;

public class IndexInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String title;
    public String zhaiyao;
    public String link_url;
    public String img_url;

    public String add_time_desc;

    public int click;
    public String remarks;
    public String add_time;
    public String AdRemark;
    public String LinkUrl;
    public String AdUrl;

    public String Title;
    /**
     * Sets only click; every other field stays null.
     */
    public IndexInfo(int _click){
        this.click=_click;
    }

    public IndexInfo() {

    }
}
