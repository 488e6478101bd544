package cn.xs8.app.content;

/**
 * 删除收藏的结果。
 */
public class DelFavorite extends AddFavorite {

}
