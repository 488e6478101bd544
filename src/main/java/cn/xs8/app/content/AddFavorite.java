package cn.xs8.app.content;

/**
 * 添加收藏的结果。
 */
public class AddFavorite extends BeanParent {

}
