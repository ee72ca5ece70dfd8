/*
 * Holds one image entry for a user as public serializable fields, with original_path and
 * thumb_path kept as separate Strings.
 */
package com.sollero.xinliankang.entity;

import java.io.Serializable;

public class User_Albums implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public int user_id;
    public String original_path;
    public String thumb_path;
    public String remark;
}
