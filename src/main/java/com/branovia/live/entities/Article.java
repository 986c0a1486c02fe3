package com.branovia.live.entities;

/**
 * 节目文章，由 program_article 接口返回。
 */
public class Article {
}
