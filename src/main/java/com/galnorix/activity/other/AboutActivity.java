/*
 * Shows the app's version name and opens the phone dialer when the second row is tapped. It sends
 * no network request and keeps no state beyond its two bound views.
 */
package com.galnorix.activity.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnorix.activity.R;
import com.galnorix.common.BaseTitleActivity;
import com.galnorix.util.Utils;

/**
 * 关于
 * 
 */
public class AboutActivity extends BaseTitleActivity implements View.OnClickListener {

	private TextView m_version;
	private RelativeLayout m_layout2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("关于");
		updateSuccessView();

		initView();
		initData();
	}

	private void initView() {
		m_version = getViewById(R.id.m_version);
		m_layout2 = getViewById(R.id.m_layout2);
		
	}

	private void initData() {
		m_layout2.setOnClickListener(this);
		// Utils.getVersionName supplies the version, and it is shown after a "V" prefix.
		m_version.setText("版本号： V" + Utils.getVersionName(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.m_layout2:// 拨打客服电话
			Intent intent = new Intent();
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call, so no call permission is needed.
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + "555 0100"));
			startActivity(intent);

			break;

		default:
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_more_about;
	}

}
