/*
 * Collects feedback text and optional contact details and submits them with
 * HttpRequest.Get_Feedback. validate first requires the shared "user.default.isLogin" flag set by
 * LoginActivity, then non-empty content. dataParse reads the reply as a plain Result, and
 * dataSuccess finishes the screen on success or toasts the error.
 */
package com.galnorix.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorix.activity.R;
import com.galnorix.activity.login.LoginActivity;
import com.galnorix.common.BaseAsyncTaskInterface;
import com.galnorix.common.BaseTitleActivity;
import com.galnorix.common.HttpRequest;
import com.galnorix.http.MyApplication;
import com.galnorix.http.Result;
import com.galnorix.util.MyShared;
import com.galnorix.util.MyToast;
import com.galnorix.util.StringUtils;

/**
 * 意见反馈
 * 
 */
public class FeedBackActivity extends BaseTitleActivity implements View.OnClickListener,
		BaseAsyncTaskInterface {
	/**
	 * Request id shared by loadDataFeedback, dataParse and dataSuccess.
	 */
	private final int FUNID1 = 100;
	private TextView m_tip;
	private EditText m_content, m_contact;
	private TextView m_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("意见反馈");
		updateSuccessView();

		initView();
		initData();
	}

	private void initView() {
		m_tip = getViewById(R.id.m_tip);
		m_content = getViewById(R.id.m_content);
		m_contact = getViewById(R.id.m_contact);
		
		m_submit = getViewById(R.id.m_submit);
	}

	private void initData() {
		m_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_submit:
			if(validate()){
				MyApplication.hideSoftInput(v);
				loadDataFeedback();
			}
			break;
			
		default:
			break;
		}
	}

	private boolean validate() {
		// A user who is not logged in is sent to LoginActivity and nothing is submitted; after
		// logging in they must tap submit again. The login check comes first, so even an empty
		// form redirects.
		if (!MyShared.GetBooleanShared(this, "user.default.isLogin")) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			return false;
		}else if (StringUtils.isEmpty(m_content)) {
			Toast.makeText(this, "内容不能为空！", Toast.LENGTH_LONG).show();
			return false;
		}
		
		return true;
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_more_feedback;
	}

	private void loadDataFeedback() {
		HttpRequest.Get_Feedback(FeedBackActivity.this, true, FUNID1, this, StringUtils.getEditText(m_content), StringUtils.getEditText(m_contact));
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) {
		Result result = null;
		switch (funId) {
		case FUNID1:
			result = Result.parse(json);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		Result mResult = null;
		switch (funId) {
		case FUNID1:
			mResult = (Result) result;
			// On "0" the screen closes; on any other value the error text is shown and the typed
			// input stays in place for a retry.
			if ("0".equals(mResult.getError())) {
				MyToast.showLongToast(this, "提交成功");
				finish();
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void dataError(int funId) {
	}

}
