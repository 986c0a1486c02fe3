package com.branovia.live.entities;

/**
 * 一页节目文章，由 program_article_list、tvo_article_list 接口返回。
 */
public class ArticleList {
}
