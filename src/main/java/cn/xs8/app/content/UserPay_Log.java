package cn.xs8.app.content;

/**
 * 充值记录：data 为 Data_PayLog 列表的 json 文本。
 */
public class UserPay_Log extends Top {
}
