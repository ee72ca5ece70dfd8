/*
 * Wraps a code, an action number and a message around a list of RecomInfo records, all as public
 * serializable fields.
 */
package com.sollero.xinliankang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐信息实体
 */
public class RecomModel implements Serializable {

    private static final long serialVersionUID = 1L;
    // 返回码
    public int code;
    // 接口
    public int action;
    // 消息
    public String msg;

    public List<RecomInfo>  data;
}
