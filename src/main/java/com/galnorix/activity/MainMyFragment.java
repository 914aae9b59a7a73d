/*
 * Shows the profile tab. When the login flag in preferences is set, it loads the user's photo,
 * name and company and offers logout; otherwise it shows a login prompt. choseFragment makes this
 * switch at init, and again on resume or unhide whenever the static isChange flag is set, which
 * the logout dialog does. Row taps open other screens, most of them only when logged in and the
 * login screen otherwise. Other rows clear caches on a worker thread or run a Umeng update check
 * whose result appears as a dialog or toast.
 */
package com.galnorix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CacheManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorix.activity.login.LoginActivity;
import com.galnorix.activity.other.AboutActivity;
import com.galnorix.activity.other.FeedBackActivity;
import com.galnorix.activity.other.LineCollectActivity;
import com.galnorix.common.BaseAsyncTaskInterface;
import com.galnorix.common.BaseFragment;
import com.galnorix.common.HttpRequest;
import com.galnorix.entity.UserInfo;
import com.galnorix.http.ResultList;
import com.galnorix.util.MyShared;
import com.galnorix.util.MyToast;
import com.galnorix.util.StringUtils;
import com.galnorix.util.Utils;
import com.galnorix.widget.CircleImageView;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainMyFragment extends BaseFragment implements View.OnClickListener, BaseAsyncTaskInterface {

	private Activity mContext;

	private final int FUNID1 = 100;
	
	/**
	 * Static so that a login change can be flagged from outside this instance; the next onResume
	 * or visible onHiddenChanged resets it and rebuilds the header once.
	 */
	public static boolean isChange = false;

	private TextView m_title;
	private TextView m_right1;
	
	private RelativeLayout m_head;
	
	private LinearLayout m_head_layout;
	private TextView m_head_tv;
	private CircleImageView m_image;
	private TextView m_nickname;
	private TextView m_companyname;
	
	private RelativeLayout m_r_layout1;
	private RelativeLayout m_r_layout2;
	private RelativeLayout m_r_layout3;
	private RelativeLayout m_r_layout4;
	private RelativeLayout m_r_layout5;
	private RelativeLayout m_r_layout6;
	private TextView m_update;
	
	private UserInfo entity;

	@Override
	public void init() {
		mContext = this.getActivity();

		initView();
		initData();
		choseFragment();	
	}

	private void initView() {
		m_title = getViewById(R.id.m_title);
		m_right1 = getViewById(R.id.m_right1);
		
		m_head = getViewById(R.id.m_head);
		m_head_layout = getViewById(R.id.m_head_layout);
		m_head_tv = getViewById(R.id.m_head_tv);
		m_image = getViewById(R.id.m_image);
		m_nickname = getViewById(R.id.m_nickname);
		m_companyname = getViewById(R.id.m_companyname);
		
		m_r_layout1 = getViewById(R.id.m_r_layout1);
		m_r_layout2 = getViewById(R.id.m_r_layout2);
		m_r_layout3 = getViewById(R.id.m_r_layout3);
		m_r_layout4 = getViewById(R.id.m_r_layout4);
		m_r_layout5 = getViewById(R.id.m_r_layout5);
		m_r_layout6 = getViewById(R.id.m_r_layout6);
		m_update = getViewById(R.id.m_update);
	}

	protected void initData() {
		m_title.setText("我的");
		
		m_head.setOnClickListener(this);
		
		m_r_layout1.setOnClickListener(this);
		m_r_layout2.setOnClickListener(this);
		m_r_layout3.setOnClickListener(this);
		m_r_layout4.setOnClickListener(this);
		m_r_layout5.setOnClickListener(this);
		m_r_layout6.setOnClickListener(this);
		
		m_update.setText(Utils.getVersionName(mContext));
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_maintab_my;
	}
	
	@Override
	public void onResume() {
		// The header is rebuilt only when flagged, so returning to this tab does not reload user
		// info every time.
		if(isChange){
			isChange = false;
			choseFragment();
		}
		super.onResume();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		System.out.println("1this.isResumed()" + isResumed());
		System.out.println("1this.isHidden()" + isHidden());
		System.out.println("1this.isVisible()" + isVisible());
		
		// isVisible() is checked, so the rebuild happens only when this call leaves the fragment
		// showing, not when it is being hidden.
		if(isVisible() && isChange){
			isChange = false;
			choseFragment();
		}
		
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// The login flag is read on each tap, so the gating below follows the current preference
		// even if the header has not been rebuilt yet.
		boolean islogin = MyShared.GetBooleanShared(mContext,"user.default.isLogin");
		switch (v.getId()) {
		case R.id.m_head:
			// When logged in, tapping the header does nothing.
			if(!islogin){
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
			}
			break;
		case R.id.m_r_layout1:
			if(islogin){
				// Relaunches MainActivity with index 2 in its extras; a logged-out user gets the
				// login screen instead.
				Intent intent = new Intent(mContext, MainActivity.class);
				intent.putExtra("index", 2);
				startActivity(intent);
			}else{
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
			}
			break;
		case R.id.m_r_layout2:
			
			if(islogin){
				Intent intent = new Intent(mContext, LineCollectActivity.class);
				mContext.startActivity(intent);
			}else{
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
			}
			break;
		case R.id.m_r_layout3:
			// About needs no login.
			Intent intent = new Intent(mContext, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.m_r_layout4:
			clearCache();
			break;
		case R.id.m_r_layout5:
			if(islogin){
				Intent intent2 = new Intent(mContext, FeedBackActivity.class);
				startActivity(intent2);
			}else{
				Intent intent3 = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent3);
			}
			break;
		case R.id.m_r_layout6:
			// Auto popup is off and the listener is set before update(), so this check's result
			// goes to the listener. It shows the update dialog for status 0 and a toast for 1 to
			// 3; any other code shows nothing.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
		        @Override
		        public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
		            switch (updateStatus) {
		            case 0: // has update
		    			UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
		                break;
		            case 1: // has no update
		                Toast.makeText(mContext, "当前已是最新版本！", Toast.LENGTH_SHORT).show();
		                break;
		            case 2: // none wifi
		                Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
		                break;
		            case 3: // time out
		                Toast.makeText(mContext, "超时", Toast.LENGTH_SHORT).show();
		                break;
		            }
		        }
		    });
			UmengUpdateAgent.update(mContext);
			break;
		case R.id.m_right1://退出登录
			// Logout happens only after confirmation. This button gets its listener only from
			// choseFragment while logged in.
			AlertDialog.Builder builder=new AlertDialog.Builder(mContext);  
		    builder.setTitle("提示");  
		    builder.setMessage("确定退出吗？");   
		    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {  
		        @Override  
		        public void onClick(DialogInterface dialog, int which) {  
		        	dialog.dismiss();
		        	// Clearing the login flag and username, then setting isChange, makes
		        	// choseFragment show the logged-out header the next time this fragment resumes
		        	// or is shown.
		        	MyShared.SetBooleanShared(mContext,"user.default.isLogin", false);
					MyShared.SetStringShared(mContext,"user.default.username", "");
					isChange = true;
		        	//滚回到首页
		        	Intent intent = new Intent(mContext,MainActivity.class);
		        	intent.putExtra("index", 0);
		        	// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity,
		        	// and index 0 is passed for it to read.
		        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        	startActivity(intent);
		        }    
		    });  
		    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
		        @Override  
		        public void onClick(DialogInterface dialog, int which) {
		        	dialog.dismiss();
		        }  
		    });  
		    builder.create().show();
		    break;
		}
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) {
		Object result = null;
		switch (funId) {
		case FUNID1:
			// The user-info reply is parsed as a list of UserInfo, of which only the first row is
			// used.
			result = ResultList.parse(json, new TypeToken<List<UserInfo>>() {}.getType());
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:
			ResultList mResult = (ResultList)result;
			if ("0".equals(mResult.getError())) {
				@SuppressWarnings("unchecked")
				ArrayList<UserInfo> entityList = (ArrayList<UserInfo>) mResult.getResult();
				// An empty list or a null first row leaves the header unchanged.
				if(!StringUtils.isEmpty(entityList)){
					entity = entityList.get(0);
					if (entity != null) {
						ImageLoader.getInstance().displayImage(entity.getUserPhoto(), m_image);
						m_nickname.setText(entity.getUserName());
						m_companyname.setText(entity.getCompanyName());
					}
				}
			} else {
				// A non-zero error code shows the error text itself.
				MyToast.showLongToast(mContext,mResult.getError());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId) {
		switch (funId) {
		
		}
	}
	
	//---------------------------------------选择列表---------------------------------------------------------------
	
	private void choseFragment(){
		boolean islogin = MyShared.GetBooleanShared(mContext,"user.default.isLogin");
		if(islogin){
			// The logout button is wired and shown only here, and hidden when logged out.
			m_right1.setOnClickListener(this);
			m_right1.setText("退出登录");
			m_right1.setVisibility(View.VISIBLE);
			
			// User info is fetched each time the logged-in view is chosen; dataSuccess fills the
			// header when the reply arrives.
			loadDataUserInfo();
			
			m_head_layout.setVisibility(View.VISIBLE);
			m_head_tv.setVisibility(View.GONE);
		}else{
			m_right1.setVisibility(View.GONE);
			
			m_head_layout.setVisibility(View.GONE);
			m_head_tv.setVisibility(View.VISIBLE);
		}
	}
	
	//------------------------------------------------------网络请求--------------------------------------------------
	
	/**
	 * 用户信息
	 */
	private void loadDataUserInfo(){
		HttpRequest.Get_UserInfo(mContext, true, FUNID1, this);
	}
	
	//--------------------------------------------------------组件设置-----------------------------------------------------
	
	//清除缓存
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) { 
				Toast.makeText(mContext, "清空缓存成功！", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	private void clearCache() {
		// Deletion runs on a new thread; message 1 is sent only after all three cache locations
		// have been processed.
		new Thread(new Runnable() {
			public void run() {
				// The current time is the cutoff, so every file last modified before now is
				// deleted.
				clearCacheFolder(mContext.getCacheDir(), System.currentTimeMillis()); // 清除/data/data/com.xxx.xxx/cache目录下的缓存
				File file = CacheManager.getCacheFileBaseDir(); // 清楚/data/data/com.xxx.xxx/cache目录下的webViewCache目录下的所有文件
				// Only the direct entries of the WebView cache folder are deleted, then the folder
				// itself. A missing or non-directory path is skipped.
				if (file != null && file.exists() && file.isDirectory()) {
					for (File item : file.listFiles()) {
						item.delete();
					}
					file.delete();
				}

				clearCacheFolder(mContext.getExternalCacheDir(),System.currentTimeMillis()); // 清除/mnt/sdcard/android/data/com.xxx.xxx/cache目录的缓存
				mHandler.sendEmptyMessage(1);
			}
		}).start();
	}

	
	/**
	 * Deletes entries under dir whose lastModified() is earlier than numDays, which is compared as
	 * a millisecond time. It returns how many were deleted, a count the caller here ignores.
	 */
	private int clearCacheFolder(File dir, long numDays) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			// The try wraps the whole loop, so an exception, such as a null from listFiles(),
			// stops this folder's scan and returns the count reached so far.
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						// Children are cleared first, so a subdirectory may already be empty, and
						// so deletable, when its own age is checked.
						deletedFiles += clearCacheFolder(child, numDays);
					}
					// For example, with numDays set to the current time, a file changed a minute
					// ago is older than the cutoff and is deleted.
					if (child.lastModified() < numDays) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}
}
