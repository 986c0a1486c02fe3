package com.branovia.live.activity;

/**
 * 频道编辑里的“查找频道”页（extra tag 为 "search"）。按关键字查找并添加频道的页面就是
 * AreaSearchChannelActivity 的 search 方式，这里只给它这个名字。
 */
public class AddSearchChannelActivity extends AreaSearchChannelActivity {
}
