// Stand-in for the Umeng social SDK's WeChat callback entry (com.umeng.socialize.weixin.view.WXCallbackActivity).
// Without WeChat there is nothing to handle: it only closes itself.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
