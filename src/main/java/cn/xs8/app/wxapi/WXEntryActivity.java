package cn.xs8.app.wxapi;

/**
 * 微信入口（另一站点的包名），与 cn.xs8.app.redbook.wxapi.WXEntryActivity 相同。
 */
public class WXEntryActivity extends cn.xs8.app.redbook.wxapi.WXEntryActivity {
}
