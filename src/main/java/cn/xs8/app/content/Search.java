package cn.xs8.app.content;

/**
 * 搜索结果：data 为 Data_Store 列表的 json 文本。
 */
public class Search extends Top {
}
