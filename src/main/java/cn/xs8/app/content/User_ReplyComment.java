package cn.xs8.app.content;

/**
 * 回复评论的结果。
 */
public class User_ReplyComment extends Comment {
}
