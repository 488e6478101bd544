package com.baidu.frontia;

import android.app.Application;

/**
 * Stand-in for the Baidu Frontia SDK's application base class, which cannot be had here.
 * It is a plain Application: the SDK's own start-up work (push, statistics) is not rebuilt.
 */
public class FrontiaApplication extends Application {
}
