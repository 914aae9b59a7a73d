/*
 * Implements the login screen: it checks that the phone and password fields are filled, sends them
 * through HttpRequest.Get_Applogin, and handles the answer through the BaseAsyncTaskInterface
 * callbacks. dataParse turns the JSON into a ResultList of UserInfo, and dataSuccess then stores
 * the login state in shared preferences and returns to MainActivity. The "from" extra read in
 * onCreate is kept until cancel, where it decides whether to go back to MainActivity first.
 */
package com.galnorix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorix.activity.MainActivity;
import com.galnorix.activity.MainMyFragment;
import com.galnorix.activity.R;
import com.galnorix.common.BaseAsyncTaskInterface;
import com.galnorix.common.BaseTitleActivity;
import com.galnorix.common.HttpRequest;
import com.galnorix.entity.UserInfo;
import com.galnorix.http.MyApplication;
import com.galnorix.http.ResultList;
import com.galnorix.util.MyShared;
import com.galnorix.util.MyToast;
import com.galnorix.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseTitleActivity implements View.OnClickListener,
		BaseAsyncTaskInterface {
	/**
	 * Tags the login request so that dataParse and dataSuccess can recognize its response; for any
	 * other id dataParse returns null and dataSuccess does nothing.
	 */
	private final int FUNID1 = 100;
	private EditText m_phone, m_password;
	private TextView m_login, m_register;
	/**
	 * Filled from the "from" extra and may be null if the caller sent none; the
	 * "home".equals(from) check in onBtnCancel handles null.
	 */
	private String from = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		from = getIntent().getStringExtra("from");
		setTitle("登录");
		updateSuccessView();

		initView();
		initData();
	}

	private void initView() {
		m_phone = getViewById(R.id.m_phone);
		m_password = getViewById(R.id.m_password);
		m_login = getViewById(R.id.m_login);
		m_register = getViewById(R.id.m_register);
	}

	private void initData() {
		m_login.setOnClickListener(this);
		m_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_login:
			// validate toasts about the first empty field and returns false, so no request is sent
			// and the keyboard stays open.
			if (validate()) {
				MyApplication.hideSoftInput(v);
				loadData();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_login;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			// The anonymous TypeToken subclass keeps the generic List<UserInfo> type at runtime,
			// so the parser can build UserInfo elements despite erasure.
			result = ResultList.parse(json,
					new TypeToken<List<UserInfo>>() {
					}.getType());
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:
			ResultList mResult = (ResultList) result;
			// An error value of "0" means success; any other value, including null, is shown to
			// the user as the toast text.
			if ("0".equals(mResult.getError())) {
				// This unchecked cast throws ClassCastException if getResult returns a List that
				// is not an ArrayList.
				ArrayList<UserInfo> entityList = (ArrayList<UserInfo>) mResult
						.getResult();
				// When the list is empty or missing, nothing is stored and the screen stays open
				// with no message; only the first entry is used.
				if (!StringUtils.isEmpty(entityList)) {
					UserInfo entity = entityList.get(0);
					if (entity != null) {
						// These keys are read by other screens; FeedBackActivity checks
						// "user.default.isLogin" before it submits.
						MyShared.SetBooleanShared(LoginActivity.this, "user.default.isLogin",
								true);
						MyShared.SetStringShared(LoginActivity.this, "user.default.username", entity.getUserName());
						MyShared.SetStringShared(LoginActivity.this, "user.default.UserType", entity.getUserType());
						MainMyFragment.isChange = true;
						Intent intent = new Intent(LoginActivity.this, MainActivity.class);
						intent.putExtra("index", 0);
						// With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task,
						// the activities above it, including this login screen, are finished, so
						// back does not return here.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						startActivity(intent);
					}
				}
			} else {
				MyToast.showLongToast(LoginActivity.this, mResult.getError());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void dataError(int funId) {
	}

	private boolean validate() {
		if (StringUtils.isEmpty(m_phone)) {
			Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_LONG).show();
			return false;
		}
		if (StringUtils.isEmpty(m_password)) {
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	private void loadData() {
		// Sends the text of both fields under FUNID1 with this activity as callback; the reply
		// comes back through dataParse and then dataSuccess or dataError.
		HttpRequest.Get_Applogin(LoginActivity.this, true, FUNID1, this,
				StringUtils.getEditText(m_phone),
				StringUtils.getEditText(m_password));
	}

	@Override
	public void onBtnCancel() {
		// Only when the screen was opened with from = "home" does cancelling first bring
		// MainActivity back at index 0; in every case the base cancel runs afterwards.
		if ("home".equals(from)) {
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			intent.putExtra("index", 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(intent);
		}

		super.onBtnCancel();
	}

}
