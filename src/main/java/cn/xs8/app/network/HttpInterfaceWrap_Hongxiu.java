package cn.xs8.app.network;

/**
 * 接口封装：与 HttpInterfaceWrap_Xs8 相同（打赏为四个参数的形式）。下载服务用这里的 book_Get_Vip。
 */
public class HttpInterfaceWrap_Hongxiu extends HttpInterfaceWrap_Xs8 {

}
