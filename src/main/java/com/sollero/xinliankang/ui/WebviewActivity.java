package com.sollero.xinliankang.ui;

/**
 * 网页: extras "title" 和 "linkurl", 打开 Constant.WEBURL + linkurl, 与公告详情相同.
 */
public class WebviewActivity extends NoticeDetailsActivity {
}
