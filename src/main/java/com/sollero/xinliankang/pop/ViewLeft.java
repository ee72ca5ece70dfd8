/*
 * Adds nothing to ViewRight and builds the same view from the given category list through the
 * superclass constructor.
 */
package com.sollero.xinliankang.pop;

import android.content.Context;

import com.sollero.xinliankang.entity.SysCateModel;

import java.util.List;

/**
 * 选房页左边的下拉列表 (物业类型): 与 ViewRight 同样的列表, 选中时回调类型id和名称.
 */
public class ViewLeft extends ViewRight {

	public ViewLeft(Context context, List<SysCateModel> listSysCate) {
		super(context, listSysCate);
	}
}
