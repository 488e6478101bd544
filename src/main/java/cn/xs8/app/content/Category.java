package cn.xs8.app.content;

/**
 * 分类下的小说：data 为 Data_Store 列表的 json 文本。
 */
public class Category extends Top {
}
