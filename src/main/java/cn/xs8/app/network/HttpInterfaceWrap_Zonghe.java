package cn.xs8.app.network;

/**
 * 接口封装：与 HttpInterfaceWrap_Xs8 相同。
 */
public class HttpInterfaceWrap_Zonghe extends HttpInterfaceWrap_Xs8 {

}
