/*
 * Books one line for one departure date and submits the order. onCreate reads LID, PID and the
 * date from the intent and asks Get_Appcaltime for the booking details. dataSuccess fills the
 * header and builds the priced rows, adding breakfast and main-meal rows when the response's
 * MealSel is 否, then binds them to the list with a plus/minus listener. Each quantity change and
 * each edit of the extra-fee field recomputes the total through setMoney. Submitting needs the
 * details loaded and the three required fields filled; a successful order reopens MainActivity
 * with index 2 and closes this screen.
 */
package com.galnorix.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnorix.activity.MainActivity;
import com.galnorix.activity.MainOrderFragment;
import com.galnorix.activity.R;
import com.galnorix.adapter.LinePriceTypeAdapter;
import com.galnorix.common.BaseAsyncTaskInterface;
import com.galnorix.common.BaseTitleActivity;
import com.galnorix.common.HttpRequest;
import com.galnorix.entity.Line_Reserve_Detail;
import com.galnorix.entity.Line_Reserve_PriceType;
import com.galnorix.entity.Line_Reserve_Upload;
import com.galnorix.http.Result;
import com.galnorix.http.ResultList;
import com.galnorix.util.CustomListener;
import com.galnorix.util.MyShared;
import com.galnorix.util.MyToast;
import com.galnorix.util.StringUtils;
import com.galnorix.widget.MyListView;
import com.galnorix.widget.MyScrollViewNoRefresh;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路预定
 *
 */
public class LineReserveActivity extends BaseTitleActivity implements View.OnClickListener,BaseAsyncTaskInterface{

	private MyScrollViewNoRefresh m_scrollview;
	private TextView m_line_name,m_line_summary,m_date,m_pricename,m_cost_total,m_price_order;
	private EditText m_cost,m_name,m_phone,m_remarke;
	private MyListView m_listview1;
	private LinePriceTypeAdapter adapter;
	private LinearLayout m_submit2;
	
	/**
	 * First record of the details answer; it stays null until the details request succeeds, which
	 * is what blocks submitting before then.
	 */
	private Line_Reserve_Detail entity;
	private String LID,PID,Ltime;
	private ArrayList<Line_Reserve_PriceType> lists;
	/**
	 * Request ids: 100 loads the booking details, 200 submits the order.
	 */
	private final int FUNID1=100,FUNID2=200;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LID=getIntent().getStringExtra("LID");
		PID=getIntent().getStringExtra("PID");
		Ltime=getIntent().getStringExtra("Ltime");
		// 只保留日期部分
		if(Ltime!=null&&Ltime.length()>=10)
			Ltime=Ltime.substring(0, 10);
		
		setTitle("线路预定");
		updateSuccessView();
		initView();
		initData();
		loadDataAppcaltime();
	}

	private void initView() {
		m_scrollview      =getViewById(R.id.m_scrollview );
		m_line_name       =getViewById(R.id.m_line_name       );
		m_line_summary    =getViewById(R.id.m_line_summary    );
		m_date            =getViewById(R.id.m_date            );
		m_pricename       =getViewById(R.id.m_pricename       );
		m_price_order     =getViewById(R.id.m_price_order     );
		m_cost            =getViewById(R.id.m_cost            );
		m_cost_total      =getViewById(R.id.m_cost_total      );
		m_name            =getViewById(R.id.m_name            );
		m_phone           =getViewById(R.id.m_phone           );
		m_remarke         =getViewById(R.id.m_remarke         );
		m_listview1       =getViewById(R.id.m_listview1       );
		m_submit2         =getViewById(R.id.m_submit2         );
	}
	
	private void initData() {
		// Refreshing of the scroll view stays off until dataSuccess has filled in the details.
		m_scrollview.setIsRefresh(false);
		m_submit2.setOnClickListener(this);
		// Every edit of the extra-fee field recomputes the total.
		m_cost.addTextChangedListener(textWatcher);
		
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.m_submit2:{
				// The order is submitted only once the details have loaded and all three required
				// fields are filled.
				if(entity!=null&&validate()){
					loadDataAppaddorder();
				}
			}
			break;

		}
	}
	/**
	 * 表单验证
	 * @return
	 */
	private boolean validate(){
		// Checks stop at the first empty field, so one tap shows at most one toast, in the order
		// extra fee, name, phone.
		if(StringUtils.isEmpty(m_cost)){
			MyToast.showShortToast(this, "请填写附加费用");
			return false;
		}
		if(StringUtils.isEmpty(m_name)){
			MyToast.showShortToast(this, "请填写姓名");
			return false;
		}
		if(StringUtils.isEmpty(m_phone)){
			MyToast.showShortToast(this, "请填写手机");
			return false;
		}
		
		
		return true;
	}
	@Override
	public int getMainLayout() {
		return R.layout.activity_line_reserve;
	}

	@Override
	public void dataSubmit(int funId) {
		
	}

	/**
	 * 数据解析
	 */
	@Override
	public Object dataParse(int funId, String result) throws Exception {
		Object obj=null;
		switch (funId) {
		case FUNID1:
				obj=ResultList.parse(result, new TypeToken<List<Line_Reserve_Detail>>(){}.getType());
			break;
		case FUNID2:
			obj=Result.parse(result);
			break;
		}
		return obj;
	}
	
	/**
	 * 数据回调
	 */
	@Override
	public void dataSuccess(int funId, Object obj) {
		switch (funId) {
		case FUNID1:
			ResultList<Line_Reserve_Detail>  mResult=(ResultList<Line_Reserve_Detail>) obj;
			if("0".equals(mResult.getError())){
				// Only the first record is used; an empty list leaves entity null and the screen
				// unfilled.
				ArrayList<Line_Reserve_Detail> entityList=(ArrayList) mResult.getResult();
				if(!StringUtils.isEmpty(entityList)){
					entity=entityList.get(0);
					if(entity!=null){
						m_line_name.setText(entity.getLineName());
						m_line_summary.setText( entity.getLineSummary());
						m_date.setText(entity.getStartDate());
						m_pricename.setText(entity.getPriceName());
						
						// lists starts with the server's price types in their order, so meal rows
						// added below always come after them; setMoney needs that order to know
						// the adult count before it reaches the meal rows.
						lists=new ArrayList<Line_Reserve_PriceType>();
						lists.addAll(entity.getPriceType());
						// When MealSel is 否, two extra rows at quantity 0 let the user add
						// breakfast and main meal, priced at Meal1 and Meal2 for both sell and
						// market price.
						if("否".equals(entity.getMealSel())){
							Line_Reserve_PriceType priceType=new Line_Reserve_PriceType();
							priceType.setUName("早餐");
							priceType.setSellPrice(entity.getMeal1());
							priceType.setMarketPrice(entity.getMeal1());
							priceType.setQuantity(0);
							lists.add(priceType);
							
							Line_Reserve_PriceType priceType1=new Line_Reserve_PriceType();
							priceType1.setUName("正餐");
							priceType1.setSellPrice(entity.getMeal2());
							priceType1.setMarketPrice(entity.getMeal2());
							priceType1.setQuantity(0);
							lists.add(priceType1);
						}
						adapter=new LinePriceTypeAdapter(this,lists,R.layout.listitem_line_reserve_price, listener);
						m_listview1.setAdapter(adapter);
						// Shows the starting total: the loaded quantities plus any fee already
						// typed.
						setMoney();
						m_scrollview.setIsRefresh(true);
					}
				}
			}else{
				MyToast.showLongToast(this, mResult.getError());
			}
			break;
		case FUNID2:
			Result mResult1=(Result) obj;
			if("0".equals(mResult1.getError())){
				MainOrderFragment.isChange=true;
				// FLAG_ACTIVITY_CLEAR_TOP closes every activity above an existing MainActivity, so
				// the booking screens are removed and MainActivity gets index 2.
				Intent   intent   =   new   Intent(this,MainActivity.class);
		        intent.putExtra("index", 2);
		        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
		        startActivity(intent);
		        finish();
			}else{
				MyToast.showLongToast(this, mResult1.getError());
			}
			break;
		}
	}
	@Override
	public void dataError(int funId) {
	}
	/**
	 * 线路预定-->LineReserveActivity
	 */
	private void loadDataAppcaltime() {
		// The date sent is Ltime as trimmed in onCreate.
		HttpRequest.Get_Appcaltime(this, false, FUNID1, this,  LID,  PID,  Ltime);
	}
	/**
	 * 添加预定订单
	 */
	private void loadDataAppaddorder() {
		String UserName=MyShared.GetStringShared(this, "user.default.username");//读取用户名
		// Meal quantities stay empty strings when no meal rows were added, that is when MealSel
		// was not 否.
		String meal1Qty="",meal2Qty="";
		for(int i=0;i<lists.size();i++){
			if("早餐".equals(lists.get(i).getUName())){
				meal1Qty=lists.get(i).getQuantity()+"";
			}
			if("正餐".equals(lists.get(i).getUName())){
				meal2Qty=lists.get(i).getQuantity()+"";
			}
		}
		
		// Builds a JSON array by hand from the server price types only, since meals go out as
		// separate fields above. Example: ids 5 and 7 with quantities 2 and 0 give
		// [{"id":5,"Qty":2},{"id":7,"Qty":0}]; the trailing comma is cut off, and no price types
		// give [].
		String price="[";
		StringBuilder queryBuilder = new StringBuilder();
		for(int i=0;i<entity.getPriceType().size();i++){
			queryBuilder.append("{\"id\":"+entity.getPriceType().get(i).getID() + ",\"Qty\":"+entity.getPriceType().get(i).getQuantity()+"},");
		}
		if(queryBuilder.length()>0){
			price+=(queryBuilder.toString().substring(0, queryBuilder.length()-1));
		}
		price+="]";
		System.out.println("price:"+price);
		
		Line_Reserve_Upload entityUpload=new Line_Reserve_Upload();
		entityUpload.setLID(LID);
		entityUpload.setStartDate(entity.getStartDate());
		entityUpload.setMeal1Qty(meal1Qty);
		entityUpload.setMeal2Qty(meal2Qty);
		entityUpload.setPrice(price);
		entityUpload.setContact(StringUtils.getEditText(m_name));
		entityUpload.setContactPhone(StringUtils.getEditText(m_phone));
		entityUpload.setAddFee(StringUtils.getEditText(m_cost));
		entityUpload.setMemo(StringUtils.getEditText(m_remarke));
		entityUpload.setUserName(UserName);
		HttpRequest.Get_Appaddorder(this, true, FUNID2, this, entityUpload);
	}
	
	private TextWatcher textWatcher=new TextWatcher() {	
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void afterTextChanged(Editable s) {
			setMoney();
		}
	};
	/**
	 * 加减监听
	 */
	private CustomListener listener=new CustomListener() {
		@Override
		public void onCustomListener(int action, Object data, int position) {
			Line_Reserve_PriceType cartSub = null ;
			switch (action) {
			//减
			case 1:
				cartSub=(Line_Reserve_PriceType) data;
				cartSub.setQuantity((cartSub.getQuantity()-1));
				adapter.notifyDataSetChanged();
				setMoney();
				break;
			//加
			case 2:
				cartSub=(Line_Reserve_PriceType) data;
				cartSub.setQuantity(cartSub.getQuantity()+1);
				adapter.notifyDataSetChanged();
				setMoney();
				break;
			}
		}
	};
	/**
	 * Last computed total; setMoney resets it to 0 on each call before adding the rows.
	 */
	private float sum=0;
	/**
	 * 设置总价
	 */
	private void setMoney() {
		// 价格数据尚未加载
		if(lists==null)
			return;
		sum=0;
		// Adult count taken from the 成人 row; it stays 0 until that row is passed, so meal rows
		// before it, or a list with no adult row, add nothing.
		float countTemp=0;
		for(int i=0;i<lists.size();i++){
			if("成人".equals(lists.get(i).getUName())){
				countTemp=lists.get(i).getQuantity();
			}
			// Meals are charged per adult: price 20 at quantity 1 with 2 adults adds 40, while any
			// other row adds price times quantity, for example 100 times 2 adds 200.
			if("早餐".equals(lists.get(i).getUName())){
				sum+=lists.get(i).getSellPrice()*lists.get(i).getQuantity()*countTemp;
			}else if("正餐".equals(lists.get(i).getUName())){
				sum+=lists.get(i).getSellPrice()*lists.get(i).getQuantity()*countTemp;
			}else{
				sum+=lists.get(i).getSellPrice()*lists.get(i).getQuantity();
			}
		}
		// A fee that does not parse as a number is left out of the total with no message.
		if(!StringUtils.isEmpty(m_cost)){
			try{
				sum+=Float.parseFloat(StringUtils.getEditText(m_cost));
			}catch(Exception e){
				
			}
		}
		// Example: rows totalling 240 plus a fee of 30 show 270.0 in both views, since a float
		// turns into text with a decimal part.
		m_cost_total.setText(sum+"");
		m_price_order.setText("订单金额："+sum);
	}
}
