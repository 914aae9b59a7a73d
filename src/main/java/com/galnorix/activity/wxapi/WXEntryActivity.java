package com.galnorix.activity.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/** 
 * wxapi
 */
public class WXEntryActivity extends WXCallbackActivity {

}
