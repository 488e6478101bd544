package cn.xs8.app.content;

/**
 * 意见反馈的结果。
 */
public class Feedback extends Comment {
}
