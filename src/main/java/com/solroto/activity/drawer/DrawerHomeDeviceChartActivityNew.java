/*
 * Shows a device's energy readings as a line chart for today, this week, a chosen month or a
 * chosen year. Four radio buttons set bigType and start a request through WebAPIManager, keyed by
 * the device id that DBManager finds for the MAC passed in the intent. The month and year modes
 * also show a horizontal picker, and picking a row there is handled in onItemClick. Each success
 * handler turns the response's report object into a double array indexed by its keys, sets the
 * title, rebuilds the chart, sets the axis and pan ranges, and then hands the array to initData,
 * which plots it up to the present period. All modes share one ChartManager, which is reconfigured
 * on each rebuild, and one loading dialog that is shown when a request starts and dismissed on
 * success or finish.
 */
package com.solroto.activity.drawer;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.activity.BaseActivity;
import com.solroto.chartview.ChartManager;
import com.solroto.enumutil.Constant;
import com.solroto.utils.DBManager;
import com.solroto.utils.DateUtils;
import com.solroto.utils.LoadingUtil;
import com.solroto.utils.ToastUtil;
import com.solroto.view.HorizontalListView;
import com.solroto.web.WebAPIManager;
import com.solroto.web.WebResponse;
import com.solroto.web.WebResponseHandler;
import com.solroto.web.WebResponseUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the back button click, the four mode radio buttons and item
 * clicks in the month/year picker.
 */
public class DrawerHomeDeviceChartActivityNew extends BaseActivity implements OnClickListener, OnCheckedChangeListener,
        OnItemClickListener{
	private TextView tv_top_tile_menu,tv_titl_view;
	private LinearLayout ll_back_menu;
	private LoadingUtil load;
	/**
	 * This one dialog is reused across requests; showDialog only builds a new one through load
	 * when it is absent or no longer showing.
	 */
	private Dialog loading;
	/**
	 * Read from the CurrentDeviceMac intent extra; every request turns it into a device id through
	 * dbManager.
	 */
	private String  currentDeviceMac;
	private DBManager dbManager;
	private HorizontalListView radioHorizontal;
	private RadioButton rb_today, rb_week, rb_month, rb_year;
	private LinearLayout layout;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.xpg_activity_home_chart);
            currentDeviceMac = getIntent().getStringExtra("CurrentDeviceMac");
            bigType = Constant.TODAY;
            // Field initializers such as monthDatas and smallType run when the object is
            // constructed, before onCreate, so initView can already build the picker adapter from
            // them.
            initView();
            initEvent();
            load = new LoadingUtil(this,getApplicationContext());
            if(load!= null){
             // The dialog is shown up front, so the first request's onStart finds it showing and
             // does not open a second one.
             loading=load.showLoading(6);
            }
            dbManager = new DBManager(getApplicationContext());
            // This must come after dbManager is created. Checking the button runs
            // onCheckedChanged, which starts today's request and queries dbManager at once.
            rb_today.setChecked(true);

        }
        
        /**
         * Overwrites the pan limits, given in the order minX, maxX, minY, maxY, that
         * initChartAttribute set to 0..50 and 0..5000. It has to run after initChartView, which
         * resets them. The zoom limits keep the values from initChartAttribute.
         */
        private void initXChartMaxRange(int startX, int endX, int startY, int endY){
        	chartManager.mRenderer.setPanLimits(new double[] { startX, endX, startY, endY });
        }
    	/**
    	 * Refills the chart for the mode in type and plots only up to the present: the hour,
    	 * weekday, day of month or month that DateUtils gives. The series object made by
    	 * addDefaultData is removed, cleared and added back, so initChartView must already have
    	 * run. date is read only in the MONTH and YEAR cases, so null is acceptable for TODAY and
    	 * WEEK.
    	 */
    	private void initData(double[] data,int type,String date) {
    		
    		chartManager.mDataset.removeAllSeries();
    		chartManager.mRenderer.removeAllRenderers();
    		series.clear();
    		switch (type) {
    			case Constant.TODAY:
    				// Hours plot at x = index, and the loop stops after the entry at
    				// DateUtils.getCurrentHour(), including it. At hour 9 with 24 entries, points
    				// x = 0..9 are added.
    				for(int i=0; i<data.length;i++){
    					series.add(i, data[i]);
    					if(i==DateUtils.getCurrentHour()){
    						break;
    					}
    				}
    				break;
    			case Constant.WEEK:
    				// Days plot at x = index + 1. If DateUtils.currtdayForWeek() gives 3, indices
    				// 0..2 become points 1..3. An exception from that call is logged, and the loop
    				// continues with the next entry.
    				for(int i=0; i<data.length;i++){
    					series.add( i+1,data[i]);
    					try{
    						if(i==(DateUtils.currtdayForWeek()-1)){
    							break;
    						}
    					}catch(Exception e){
    						e.printStackTrace();
    					}
    				}
    				break;
    			case Constant.MONTH:
    				Log.i("response=DrawerHomeDeviceChartActivityNew=",Integer.valueOf(date)+"::"+DateUtils.getCurrenMonthofYeay());
    				// date is parsed as a number, so "03" and "3" compare alike, and
    				// getCurrenMonthofYeay() + 1 is treated as the current month. Months after it
    				// add no points and leave an empty series. For the current month the loop
    				// stops once i reaches today's day minus one, so on day 15 points x = 1..15
    				// are plotted. Earlier months plot every entry.
    				if(Integer.valueOf(date)<=DateUtils.getCurrenMonthofYeay()+1){
    					for(int i=0; i<data.length;i++){
        					series.add( i + 1,data[i]);
        					if(Integer.valueOf(date)==DateUtils.getCurrenMonthofYeay()+1){
        						Log.i("MONTH",i+"--"+DateUtils.getCurrenDayofMonth());
        						if(i>=DateUtils.getCurrenDayofMonth()-1){
        							break;
        						}
        					}
        				}
    				}
    				
    				break;
				case Constant.YEAR:
					Log.i("YEAR",date+"::"+DateUtils.getCurrentTimeYYY()+"::"+(date.compareToIgnoreCase(DateUtils.getCurrentTimeYYY())>0));
					// Years compare as strings, which matches numeric order for four-digit years.
					// A later year plots nothing. The current year stops at index
					// getCurrenMonthofYeay(), so a value of 4 plots x = 1..5. Earlier years plot
					// all entries.
					if(date.compareToIgnoreCase(DateUtils.getCurrentTimeYYY())<=0){
						for(int i=0; i<data.length;i++){
	    					series.add( i + 1,data[i]);
	    					if(date.equals(DateUtils.getCurrentTimeYYY())){
	    						if(i==DateUtils.getCurrenMonthofYeay()){
	    							Log.i("YEAR",i+"--"+DateUtils.getCurrenMonthofYeay());
	    							break;
	    						}
	    					}
	    				}
					}
					
					break;
    		}
    		// All renderers were removed above, so a new one with the same color and line width is
    		// added for the refilled series. It sets no point style, unlike the renderer in
    		// addDefaultData.
    		chartManager.mDataset.addSeries(series);
    		//时间点曲线的颜色
    		XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
    		xyRenderer.setColor(Color.parseColor("#5d7fa4"));
    		xyRenderer.setLineWidth(4);
    		//包含点和线
    		chartManager.mRenderer.addSeriesRenderer(xyRenderer);
    		
    		updateChartView();
    	}

    	/**
    	 * 图表更新数据
    	 */
    	protected void updateChartView() {
    		// postInvalidate only queues a redraw of the current chart view, and it may be called
    		// from any thread.
    		mChartView.postInvalidate();
    	}
    	
    	/**
    	 * Sets the x range shown when the chart first draws. Panning can move past it, up to the
    	 * limits set by initXChartMaxRange.
    	 */
    	protected void initChartRange(double minX,double maxX){
    		chartManager.mRenderer.setXAxisMin(minX);
    		chartManager.mRenderer.setXAxisMax(maxX);
    	}
    	/**
    	 * Every caller passes 0 as the lower bound and, as the upper bound, a reference reading
    	 * plus headroom.
    	 */
    	protected void initYChartRange(double minY,double maxY){
    		chartManager.mRenderer.setYAxisMin(minY);
    		chartManager.mRenderer.setYAxisMax(maxY);
    	}

        /**
         * 初始化图表显示view
         */
        protected void initChartView(LinearLayout parentView) {
        	// Each call replaces the previous chart: the parent is emptied, the shared renderer is
        	// restyled, a fresh series is registered and a new GraphicalView is built on them.
        	if (parentView != null) {
        		parentView.removeAllViews();
        	}
        	initChartAttribute();
        	addDefaultData();
        	// Builds a cubic-line chart over the shared dataset and renderer. The last argument is
        	// the smoothness passed to ChartFactory.getCubeLineChartView.
        	mChartView = ChartFactory.getCubeLineChartView(this,
        			chartManager.mDataset, chartManager.mRenderer, 0);
        	//初始化cachePoint的颜色
        	mChartView.setDrawingCacheBackgroundColor(0);
        	mChartView.setDrawingCacheEnabled(true);
        	if (mChartView != null) {
        		// The view fills its parent. Because the chart is rebuilt on every successful
        		// response, this view lasts only until the next one.
        		parentView.addView(mChartView, new LayoutParams(
        				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        	}

        	mChartView.setOnClickListener(new OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			
        		}
        	});

        	// Returning false leaves the event unconsumed, so the GraphicalView's own onTouchEvent
        	// still runs and panning and y zoom keep working.
        	mChartView.setOnTouchListener(new OnTouchListener() {
        		@Override
        		public boolean onTouch(View v, MotionEvent event) {

        			return false;
        		}
        	});
        }
        
        /**
         * Applies every style and interaction option to the shared renderer. It runs on each
         * rebuild, so it also resets the pan and zoom limits and the y minimum, which the fetch
         * handlers then override.
         */
        protected void initChartAttribute() {
    		// 网格
        	//显示网格
        	chartManager.mRenderer.setShowGridY(true);
        	//显示网格
        	chartManager.mRenderer.setShowGridX(true);
        	//设置网格的颜色
    		chartManager.mRenderer.setGridColor(Color
    				.parseColor("#D6DDE5"));
    		//显示内部网格   X轴显示实体值     Y轴显示1的倍数
        	chartManager.mRenderer.setShowCustomTextGrid(true);
        	//外部放大缩小功能
        	chartManager.mRenderer.setExternalZoomEnabled(true);
    		//设置图表的X轴字体大小
        	chartManager.mRenderer.setLabelsTextSize(30);
        	//设置X轴、Y轴的颜色
        	chartManager.mRenderer.setXLabelsColor(Color.parseColor("#b8b8b8"));
    		chartManager.mRenderer.setYLabelsColor(0,Color.parseColor("#b8b8b8"));
    		//设置曲线描点的大小
    		chartManager.mRenderer.setPointSize(14f);
    		//设置左右上下的边距
    		chartManager.mRenderer.setMargins(new int[]{0,marginLeft, 0, marginRight});
    		//设置边距区域的颜色
    		chartManager.mRenderer.setMarginsColor(Color.parseColor("#00ffffff"));
    		// 设置背景色
    		chartManager.mRenderer.setBackgroundColor(Color
    				.parseColor("#ffffffff"));
    		chartManager.mRenderer.setApplyBackgroundColor(true);
    		//设置X轴 和Y轴的放大缩小
    		chartManager.mRenderer.setPanLimits(new double[] { 0, 50, 0, 5000 });
    		chartManager.mRenderer.setZoomLimits(new double[] { 0, 50, 0, 5000 });
    		//设置X轴不能放大缩小,Y轴能放大缩小
    		chartManager.mRenderer.setZoomEnabled(false, true);
    		// Panning is allowed on both axes, within the limits set here or later by
    		// initXChartMaxRange.
    		chartManager.mRenderer.setPanEnabled(true);
    		//X轴的实体值
    		chartManager.mRenderer.setXLabels(10);
    		//Y轴的实体值
    		chartManager.mRenderer.setYLabels(20);
    		//表示Y轴从０开始
    		chartManager.mRenderer.setYAxisMin(0);
    		//设置坐标轴颜色
    		chartManager.mRenderer.setAxesColor(Color.parseColor("#627e98"));
    		chartManager.mRenderer.setLegendHeight(20);
    	    // Y轴显示在左侧还是右侧；
    		chartManager.mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
    		// Y轴的图示
    		chartManager.mRenderer.setYAxisAlign(Paint.Align.LEFT, 0);
    		chartManager.mRenderer.setShowLegend(false);
    		//显示放大缩小按钮
    		chartManager.mRenderer.setZoomButtonsVisible(false);
    		//设置可选点的缓冲区域
    		chartManager.mRenderer.setSelectableBuffer(30);
    		//允许点击
    		chartManager.mRenderer.setClickEnabled(true);
    		//抗锯齿
    		chartManager.mRenderer.setAntialiasing(true);
    		//显示坐标轴
    		chartManager.mRenderer.setShowAxes(true);
    		//图例自适应
    		chartManager.mRenderer.setFitLegend(true);
    		//设置X轴的样式  false：类似Excel样式，都在数据点的下面，并且Y轴靠左
    		//               true：常用折现样式，右侧的数据点分布在X轴实体值两侧
    		chartManager.mRenderer.setXRoundedLabels(true);
    		//使用点划线网格
    		chartManager.mRenderer.setUseDashGrid(true); 
    		//查看是否是中文还是其他的语言
    		chartManager.mRenderer.setCN(isZh());
    		
    		//网格背景渐变色
    		chartManager.mRenderer.setShowLinearGradient(true);
    		
    		chartManager.mRenderer.setLinearGradientStartY(0);
    		chartManager.mRenderer.setLinearGradientEndY(1200f);
    		// 上方的颜色---开始方向是上方
    		chartManager.mRenderer.setLinearGradientStartColor(Color.parseColor("#B4d0EC"));
    		// 底部颜色
    		chartManager.mRenderer.setLinearGradientEndColor(Color.parseColor("#FFFFFF"));

    	}
        
        
        
        /**
         * Matches any language code ending in "zh", which includes the plain "zh" code that Locale
         * reports for Chinese. The result goes to setCN in initChartAttribute.
         */
        protected boolean isZh() {
    		Locale locale = getResources().getConfiguration().locale;
    		String language = locale.getLanguage();
    		if (language.endsWith("zh"))
    			return true;
    		else
    			return false;
    	}
        
        /**
         * Replaces the series field with a new empty series and registers it with a filled-circle
         * renderer, so the chart has one line when it is built. initData later clears and refills
         * this same object.
         */
        public void addDefaultData() {
    		
    		series = new XYSeries("test");

    		// 将数据集添加到数据集合中，也就是添加到chart（图标）中--一条线
    		chartManager.mDataset.addSeries(series);
    		//渲染器 rederer：主要是对图表的呈现风格如线条的颜色等进行渲染
           // 曲线的颜色
    		XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
    		xyRenderer.setColor(Color.parseColor("#5d7fa4"));
    		// 圆形点
    		xyRenderer.setPointStyle(PointStyle.CIRCLE);
    		// 画点
    		xyRenderer.setFillPoints(true);
    		// 线宽
    		xyRenderer.setLineWidth(4);
    		//包含点和线
    		chartManager.mRenderer.addSeriesRenderer(xyRenderer);
    		
    	}
        
        
        
        @Override
        public void onDestroy() {
            super.onDestroy();
            // Releases the DBManager opened in onCreate.
            dbManager.closeDB();
        };
        
        @Override
        public void onResume() {
            super.onResume();
            // Reports the page start to Umeng analytics and is paired with MobclickAgent.onPause
            // below.
            MobclickAgent.onResume(this);
        };
        
        @Override
        protected void onPause() {
            super.onPause();
            MobclickAgent.onPause(this);
        };

        private void showDialog(){
    	    // This guard keeps a single dialog. A new one is built only when none exists or the
    	    // last one was dismissed, so back-to-back requests do not stack dialogs.
    	    if(loading == null || !loading.isShowing()){
    	    	load = new LoadingUtil(this,getApplicationContext());
    	    	loading=load.showLoading(6);

    	    }
    	}
        private void dissMissDialog(){
            if(loading != null&&loading.isShowing()){
            	loading.dismiss();
            }
        }
    	
    	private void initEvent() {
    		ll_back_menu.setOnClickListener(this);
    	}
    	private void initView() {
    		// Looks up the views and wires the listeners. The picker starts with the month list,
    		// and onCheckedChanged swaps in the year list when the year mode is chosen.
    		ll_back_menu = (LinearLayout) findViewById(R.id.ll_back_menu);
    		ll_back_menu.setOnClickListener(this);
    		tv_top_tile_menu = (TextView) findViewById(R.id.tv_top_title_menu);
    		tv_top_tile_menu.setText("电量曲线");
    		radioHorizontal = (HorizontalListView) findViewById(R.id.radio_horizontal_scroll);
    		mAdapter = new ArrayStrAdapter(monthDatas);
    		radioHorizontal.setAdapter(mAdapter);
            radioHorizontal.setOnItemClickListener(this);
            
    		rb_today = (RadioButton) findViewById(R.id.rb_today);
    		rb_today.setOnCheckedChangeListener(this);
    		rb_week = (RadioButton) findViewById(R.id.rb_week);
    		rb_week.setOnCheckedChangeListener(this);
    		rb_month = (RadioButton) findViewById(R.id.rb_moth);
    		rb_month.setOnCheckedChangeListener(this);
    		rb_year = (RadioButton) findViewById(R.id.rb_year);
    		rb_year.setOnCheckedChangeListener(this);
    		// This is the container that every initChartView call empties and refills with the
    		// chart.
    		layout = (LinearLayout) findViewById(R.id.framelayout);
    		tv_titl_view = (TextView) findViewById(R.id.tv_titl_view);
    	}
    	@Override
    	public void onClick(View v) {
    		switch (v.getId()) {
    		case R.id.ll_back_menu:
    			this.overridePendingTransition(R.anim.in_from_left, R.anim.to_zhongjian);
    			this.finish();
    			break;
    		default:
    			break;
    		}
    	}
        
    	private int bigType = Constant.TODAY;//1:天、2：周、3：月、4：年
    	/**
    	 * Captured when the activity object is constructed. smallType and currentYear read from
    	 * it, so their starting values reflect that moment and not the time of later clicks.
    	 */
    	Calendar c = Calendar.getInstance();
    	private int smallType = c.get(Calendar.MONTH)+1;//from 1 to 12
    	private ArrayStrAdapter mAdapter;
    	/**
    	 * The LinkedList constructor copies the elements, so the adapter works on lists separate
    	 * from the Constant arrays.
    	 */
    	private List<String> monthDatas = new LinkedList<>(Arrays.asList(Constant.monthStr));
    	private List<String> yearDatas = new LinkedList<>(Arrays.asList(Constant.yearStr));
    	/**
    	 * Stored with the 年 suffix so it equals an entry in yearDatas; ArrayStrAdapter.getView
    	 * compares against it to check the matching row.
    	 */
    	private String currentYear = ""+ c.get(Calendar.YEAR)+"年";
    	@Override
    	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    		switch (buttonView.getId()) {
    		case R.id.rb_today:
    			if(isChecked){
    				bigType = Constant.TODAY;
    				radioHorizontal.setVisibility(View.GONE);
    				getDayPowerInfo();
    			}
    			break;
    		case R.id.rb_week:
    			if(isChecked){
    				bigType = Constant.WEEK;
    				radioHorizontal.setVisibility(View.GONE);
    				getPowerInfoWeek();
    			}
    			break;
    		case R.id.rb_moth:
    			if(isChecked){
                	// smallType 1..12 maps to picker positions 0..11. The picker is switched back
                	// to the month list, and the current month is requested.
                	radioHorizontal.setSelection(smallType-1);
                	bigType = Constant.MONTH;
                	radioHorizontal.setVisibility(View.VISIBLE);
                	mAdapter.setArray(monthDatas);
                	if(mAdapter!=null){
                		mAdapter.notifyDataSetChanged();
                	}
                	// The yyyy-MM pattern zero-pads the month; getPowerInfoMonth splits the result
                	// at the dash into year and month.
                	SimpleDateFormat sdf3=new SimpleDateFormat("yyyy-MM");
                	String yearmonth  = sdf3.format(new Date());
                	Log.i("TAG",yearmonth);
    				getPowerInfoMonth(yearmonth);
    			}
    			break;
    		case R.id.rb_year:
    			if(isChecked){
    				radioHorizontal.setSelection(3);
    				bigType = Constant.YEAR;
    				mAdapter.setArray(yearDatas);
    				if(mAdapter!=null){
                		mAdapter.notifyDataSetChanged();
                	}
    				radioHorizontal.setVisibility(View.VISIBLE);
    				// Requests the current year as four digits, the same form onItemClick produces
    				// by stripping 年 from a picker entry.
    				SimpleDateFormat sdf4=new SimpleDateFormat("yyyy");
                	String year = sdf4.format(new Date());
    				getPowerInfoYear(year);
    			}
    			break;
    		}
    	}
    	
    	private void getDayPowerInfo() {
    		// did comes from the local device row for currentDeviceMac. The query result is
    		// dereferenced directly, so the device must exist in the database.
    		String did = dbManager.queryDeviceAccodMac(currentDeviceMac).did;
    		Log.e("getDayPowerInfo", "did="+did);
    		// Requests today's readings. The handler shows the loading dialog on start, shows a
    		// toast on error or on a failed result, and draws the chart on success.
    		WebAPIManager.getInstance().getPowerInfoDay(did,DateUtils.getCurrentTimeYYYMMDD(),
    				new WebResponseHandler(){
    			@Override
    			public void onStart() {
    				super.onStart();
    				DrawerHomeDeviceChartActivityNew.this.showDialog();
    			}
    			@Override
    			public void onError(Throwable e) {
    				super.onError(e);
    				ToastUtil.showLong(getApplicationContext(), "获取曲线失败，请重试！");
    			}
    			@Override
    			public void onSuccess(WebResponse response) {
					super.onSuccess(response);
					if(loading!=null&&loading.isShowing()){
						loading.dismiss();
					}
					if(response!=null){
						if(response.getResult()!=null&&response.getResult().length()>0){
							if(response.isSuccess()){
								logE("result==="+response.getResult());
								try {
									// The report object is taken apart as text. For report
									// {"0":0,"1":0.5,"2":1.25}, removing quotes and the outer
									// braces leaves 0:0,1:0.5,2:1.25, and splitting on commas and
									// then colons gives key and value pairs. This only works for a
									// flat object mapping numeric keys to numbers.
									JSONObject js = new JSONObject(response.getResult());
									JSONObject json = js.getJSONObject("report");
									Log.e("day", "json= "+json.toString());
									String jsonString = json.toString();
									jsonString.replace(" ", "");

									String conten = jsonString.replace("\"", "");
									Log.e("day", "content= "+conten);
									conten = conten.substring(1, conten.length( )-1);
									Log.e("day", "content= "+conten);
									String[] valueList = conten.split(",");
									Log.e("day", "lenth= "+valueList.length );
									// The array is sized by the number of entries, and each key is
									// used directly as the index, so keys must run from 0 to the
									// count minus one. Because positions come from the keys, the
									// order in which JSONObject prints them does not matter.
									day = new double[valueList.length];
									double power ;
									int pos;
									for (int i = 0; i < valueList.length; i++) {
										String[] value = valueList[i].split(":");
										pos = Integer.valueOf(value[0]);
										power = Double.valueOf(value[1]);
										// The hour-0 slot is always set to 0, whatever the
										// response holds there.
										if(pos==0){
											day[0]=0;
										}else{
											day[pos] = power;
										}
										Log.e("day", "day "+pos+"="+day[pos]);
									}									
									// Rounds to two decimals; the label reads the entry at the
									// current hour, so the response must cover that hour.
									tv_titl_view.setText("今日电量："+changeDouble(day[DateUtils.getCurrentHour()],2)+"度");
									// Order matters here. initChartView resets the ranges and pan
									// limits, so the ranges are set after it, and initData comes
									// last to fill the series and request the redraw.
									initChartView(layout);
									// Hours 0..7 show at first; panning reaches hour 24 through
									// the limit set below.
									initChartRange(0, 7);
									double endMaxY = day[DateUtils.getCurrentHour()];
									
									// The y scale follows only the current-hour entry, not the
									// largest one. Below 30 it is fixed at 0..35; otherwise it
									// gets 10 of headroom. For example, 42.6 gives an axis of
									// 0..52.6 and a pan limit of 52 after intValue truncates.
									if(endMaxY<30){
										initYChartRange(0, 35);
										initXChartMaxRange(0, 24, 0, 35);
									}else{
										initYChartRange(0, 10+endMaxY);
										initXChartMaxRange(0, 24, 0, new Double(endMaxY).intValue()+10);
									}
									initData(day,bigType,null);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
				            	
								return;
								
							}else{
								ToastUtil.showLong(DrawerHomeDeviceChartActivityNew.this, WebResponseUtils.getError(response.getResult()));
								
							}
						}else{
							logE("response==="+response.toString());
						}
						
					}  
				}
    			@Override
    			public void onFinish() {
    				super.onFinish();
    				// If onSuccess already dismissed the dialog, the isShowing guard skips this
    				// second dismiss.
    				if(loading!=null&&loading.isShowing()){
						loading.dismiss();
					}
    			}
    		 });
    	}
    	
    	private void getPowerInfoWeek() {
    		String did = dbManager.queryDeviceAccodMac(currentDeviceMac).did;
    		Log.e("getDayPowerInfo", "did="+did);
    		// Requests the readings by year and by the week count from DateUtils. Parsing below
    		// follows the day handler, except that keys start at 1.
    		WebAPIManager.getInstance().getPowerInfoWeek(did,DateUtils.getCurrentTimeYYY(),DateUtils.getCurrentWeekCount(),
    				new WebResponseHandler(){
    			@Override
    			public void onStart() {
    				super.onStart();
    				DrawerHomeDeviceChartActivityNew.this.showDialog();
    			}
    			@Override
    			public void onError(Throwable e) {
    				super.onError(e);
    				ToastUtil.showLong(getApplicationContext(), "获取曲线失败，请重试！");
    			}
    			@Override
    			public void onSuccess(WebResponse response) {
					super.onSuccess(response);
					if(loading!=null&&loading.isShowing()){
						loading.dismiss();
					}
					if(response!=null){
						if(response.getResult()!=null&&response.getResult().length()>0){
							if(response.isSuccess()){
								logE("result==="+response.getResult());
								try {
									JSONObject json = new JSONObject(response.getResult());
									json = json.getJSONObject("report");
									Log.e("week", "json= "+json.toString());
									String jsonString = json.toString();
									jsonString.replace(" ", "");

									String conten = jsonString.replace("\"", "");
									Log.e("week", "content= "+conten);
									conten = conten.substring(1, conten.length( )-1);
									Log.e("week", "content= "+conten);
									String[] valueList = conten.split(",");
									Log.e("week", "lenth= "+valueList.length );
									week = new double[valueList.length];
									double power ;
									int pos;
									for (int i = 0; i < valueList.length; i++) {
										String[] value = valueList[i].split(":");
										// Keys are 1-based here, so key 1 fills week[0]. The array
										// is sized by the entry count, so the keys must run from 1
										// to that count.
										pos = Integer.valueOf(value[0])-1;
										power = Double.valueOf(value[1]);
										week[pos] = power;
										Log.e("week", "week "+pos+"="+week[pos]);
									}
									// The title and the y scale both read the entry at
									// DateUtils.currtdayForWeek() minus one; for example, 3 reads
									// week[2].
									tv_titl_view.setText("本周电量："+changeDouble(week[DateUtils.currtdayForWeek()-1],2)+"度");
									initChartView(layout);
									initChartRange(1, 7);
									double weekYMax = week[DateUtils.currtdayForWeek()-1];
									
									// Below 80 the y axis is fixed at 0..90; otherwise 30 is
									// added, so 95.4 gives 0..125.4 and a pan limit of 125. The x
									// axis pans over days 1..7.
									if(weekYMax<80){
										initYChartRange(0, 90);
										initXChartMaxRange(1, 7, 0, 90);
									}else{
										initYChartRange(0, 30+weekYMax);
										initXChartMaxRange(1, 7, 0, new Double(weekYMax).intValue()+30);
									}
									initData(week,bigType,null);
								} catch (JSONException e) {
									e.printStackTrace();
								}catch (Exception e) {
							        e.printStackTrace();
							    }
								return;
								
							}else{
								ToastUtil.showLong(DrawerHomeDeviceChartActivityNew.this, WebResponseUtils.getError(response.getResult()));
								
							}
						}else{
							logE("response==="+response.toString());
						}
						
					}  
				}
    			@Override
    			public void onFinish() {
    				super.onFinish();
    				if(loading!=null&&loading.isShowing()){
						loading.dismiss();
					}
    			}
    		 });
    	}
    	
    	/**
    	 * Holds the last parsed array for each mode; each is replaced on every successful response
    	 * for its mode.
    	 */
    	private double[] day,week,month,year;

    	/**
    	 * yyyyMM must be a year and a month joined by a dash. date[1] goes to the request and the
    	 * title as written: zero-padded when it comes from onCheckedChanged, and unpadded, such as
    	 * 3 instead of 03, when it comes from onItemClick.
    	 */
    	private void getPowerInfoMonth(String yyyyMM) {
    		String did = dbManager.queryDeviceAccodMac(currentDeviceMac).did;
    		Log.e("getDayPowerInfo", "did="+did);
    		
    		String[] date = yyyyMM.split("-");
    		Log.e("getDayPowerInfo", "did="+did+":year = "+date[0]+":Month = "+date[1]);
    		WebAPIManager.getInstance().getPowerInfoMonth(did,date[0],date[1],
    				new WebResponseHandler(){
    			@Override
    			public void onStart() {
    				super.onStart();
    				DrawerHomeDeviceChartActivityNew.this.showDialog();
    			}
    			@Override
    			public void onError(Throwable e) {
    				super.onError(e);
    				ToastUtil.showLong(getApplicationContext(), "获取电量曲线失败，请重试！");
    			}
    			@Override
    			public void onSuccess(WebResponse response) {
					super.onSuccess(response);
					Log.e("response=DrawerHomeDeviceChartActivityNew=",response.toString());
					if(loading!=null&&loading.isShowing()){
						loading.dismiss();
					}
					if(response!=null){
						if(response.getResult()!=null&&response.getResult().length()>0){
							if(response.isSuccess()){
								Log.e("response=DrawerHomeDeviceChartActivityNew=",response.toString());
								try {
									JSONObject js = new JSONObject(response.getResult());
									JSONObject json = js.getJSONObject("report");
									Log.e("month", "json= "+json.toString());
									String jsonString = json.toString();
									jsonString.replace(" ", "");

									String conten = jsonString.replace("\"", "");
									Log.e("month", "content= "+conten);
									conten = conten.substring(1, conten.length( )-1);
									Log.e("month", "content= "+conten);
									String[] valueList = conten.split(",");
									Log.e("month", "lenth= "+valueList.length );
									month = new double[valueList.length];
									double power ;
									int pos;
									for (int i = 0; i < valueList.length; i++) {
										String[] value = valueList[i].split(":");
										// Keys are 1-based, so day 1 fills month[0], and a
										// 31-entry report fills month[0..30].
										pos = Integer.valueOf(value[0])-1;
										power = Double.valueOf(value[1]);
										month[pos] = power;
										Log.e("month", "month "+pos+"="+month[pos]);
									}
									// For the current month the title reads the entry for today's
									// day of month; other months use the last entry returned.
									tv_titl_view.setText(date[1]+"月电量："+changeDouble(month[Integer.valueOf(date[1])==DateUtils.getCurrenMonthofYeay()+1?DateUtils.getCurrenDayofMonth()-1:month.length-1],2)+"度");
									initChartView(layout);
								
									// Days 1..8 show at first, and panning reaches the last day,
									// month.length. The y scale follows the last entry: it is
									// fixed at 0..160 below 150, and set to 30 above the entry
									// otherwise.
									initChartRange(1, 8);
									double monthYMax = month[month.length-1];
									if(monthYMax<150){
										initYChartRange(0, 160);
										initXChartMaxRange(1, month.length, 0, 160);
									}else{
										initYChartRange(0, 30+monthYMax);
										initXChartMaxRange(1, month.length, 0, new Double(monthYMax).intValue()+30);
									}
									// Passing date[1] lets initData stop the current month at
									// today and leave later months empty.
									initData(month,bigType,date[1]);
								} catch (JSONException e) {
									e.printStackTrace();
									Log.e("response=DrawerHomeDeviceChartActivityNew=",e.toString());
								}
								return;
							}else{
								Log.e("response=DrawerHomeDeviceChartActivityNew=",response.toString());
								// A failed result gets a fixed toast here, rather than the server
								// message that the other modes show.
								ToastUtil.showLong(getApplicationContext(), "获取电量曲线失败");
							}
						}else{
							Log.e("response===",response.toString());
						}
						
					}  
				}
    			@Override
    			public void onFinish() {
    				super.onFinish();
    				if(loading!=null&&loading.isShowing()){
						loading.dismiss();
					}
    			}
    		 });
    	}
    	
    	private void getPowerInfoYear(String yearDate) {
    		String did = dbManager.queryDeviceAccodMac(currentDeviceMac).did;
    		Log.e("getDayPowerInfo", "did="+did);
    		WebAPIManager.getInstance().getPowerInfoYear(did,yearDate,
    				new WebResponseHandler(){
    			@Override
    			public void onStart() {
    				super.onStart();
    				DrawerHomeDeviceChartActivityNew.this.showDialog();
    			}
    			@Override
    			public void onError(Throwable e) {
    				super.onError(e);
    				ToastUtil.showLong(getApplicationContext(), "获取曲线失败，请重试！");
    			}
    			@Override
    			public void onSuccess(WebResponse response) {
					super.onSuccess(response);
					if(loading!=null&&loading.isShowing()){
						loading.dismiss();
					}
					if(response!=null){
						if(response.getResult()!=null&&response.getResult().length()>0){
							if(response.isSuccess()){
								logE("result==="+response.getResult());
								try {
									JSONObject json = new JSONObject(response.getResult());
									json = json.getJSONObject("report");
									Log.e("year", "json= "+json.toString());
									String jsonString = json.toString();
									jsonString.replace(" ", "");

									String conten = jsonString.replace("\"", "");
									Log.e("year", "content= "+conten);
									conten = conten.substring(1, conten.length( )-1);
									Log.e("year", "content= "+conten);
									String[] valueList = conten.split(",");
									Log.e("year", "lenth= "+valueList.length );
									year = new double[valueList.length];
									double power ;
									int pos;
									for (int i = 0; i < valueList.length; i++) {
										String[] value = valueList[i].split(":");
										// Keys are 1-based, so key 1 fills year[0].
										pos = Integer.valueOf(value[0])-1;
										power = Double.valueOf(value[1]);
										year[pos] = power;
										Log.e("year", "year "+pos+"="+year[pos]);
									}
									// For the current year, the title reads the entry at
									// getCurrenMonthofYeay(), the same index at which initData
									// stops plotting. Other years use the last entry.
									if(yearDate.equals(DateUtils.getCurrentTimeYYY())){
										tv_titl_view.setText(yearDate+"年电量："+changeDouble(year[DateUtils.getCurrenMonthofYeay()],2)+"度");
									}else{
										tv_titl_view.setText(yearDate+"年电量："+changeDouble(year[year.length-1],2)+"度");
									}
									
									initChartView(layout);
								
									initChartRange(1, 8);
									// The y scale reads the entry at getCurrenMonthofYeay() for
									// every year shown, not only the current one. Below 400 it is
									// fixed at 0..400; otherwise it is set to 50 above the entry.
									// The x axis pans over 1..12.
									double yearYMax = year[DateUtils.getCurrenMonthofYeay()];
									
									if(yearYMax<400){
										initYChartRange(0, 400);
										initXChartMaxRange(1, 12, 0, 400);
									}else{
										initYChartRange(0, 50+yearYMax);
										initXChartMaxRange(1, 12, 0, new Double(yearYMax).intValue()+50);
									}
									// Passing yearDate lets initData stop the current year at the
									// present month and leave later years empty.
									initData(year,bigType,yearDate);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
								return;
								
							}else{
								ToastUtil.showLong(DrawerHomeDeviceChartActivityNew.this, WebResponseUtils.getError(response.getResult()));
								
							}
						}else{
							logE("response==="+response.toString());
						}
						
					}  
				}
    			@Override
    			public void onFinish() {
    				super.onFinish();
    				if(loading!=null&&loading.isShowing()){
						loading.dismiss();
					}
    			}
    		 });
    	}
    	
    	/**
    	 * Rebuilt by every initChartView call; updateChartView redraws whichever instance is
    	 * current.
    	 */
    	protected GraphicalView mChartView;
    	
    	/**
    	 * Set by addDefaultData and filled by initData; it stays null until the first chart is
    	 * built.
    	 */
    	protected XYSeries series = null;
    	/**
    	 * One manager serves all four modes, so each rebuild restyles and refills the same dataset
    	 * and renderer.
    	 */
    	protected ChartManager chartManager = new ChartManager();
    	/**
    	 * The left and right margins passed to setMargins in initChartAttribute.
    	 */
    	protected int marginLeft = 70;
    	protected int marginRight = 10;
    	private double xMaxLimit = 24;
    	private double yMaxDate = 100;
    	private int monthDates = 30;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A month pick requests that month of the current calendar year, because the year
			// always comes from the present date and not from currentYear. A year pick stores the
			// chosen entry for highlighting and requests that year with 年 removed. Refreshing the
			// adapter afterwards redraws the rows so the new pick shows as checked.
			switch (bigType) {
			case Constant.MONTH:
				c.get(Calendar.YEAR);
                // Position 0 is month 1. smallType both builds the request and decides which row
                // getView checks.
                smallType = position+1;
                SimpleDateFormat sdf3=new SimpleDateFormat("yyyy-MM");
                String yearmonth  = sdf3.format(new Date());
                // The month is appended without padding. getPowerInfoMonth parses it to the same
                // number for its current-month check, but sends it to the server as written.
                yearmonth = yearmonth.split("-")[0]+"-"+smallType;
                Log.i("TAG",yearmonth);
				getPowerInfoMonth(yearmonth);
				break;
			case Constant.YEAR:
				currentYear = yearDatas.get(position);
				SimpleDateFormat sdf4=new SimpleDateFormat("yyyy");
            	String year = sdf4.format(new Date());
            Log.i("TAG",currentYear+"--"+year);
			getPowerInfoYear(currentYear.replace("年", ""));
				break;
			}
			if(mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
		}
		
		/**
		 * new BigDecimal(double) keeps the exact binary value before rounding half up. So 2.675,
		 * which is stored just below that value, becomes 2.67 rather than 2.68, and 1.005 becomes
		 * 1.0.
		 */
		private double changeDouble(double decimal,int num){
			BigDecimal temp = new BigDecimal(decimal);
			return temp.setScale(num, BigDecimal.ROUND_HALF_UP).doubleValue();
		}
  
    	/**
    	 * Backs the month/year picker. setArray swaps the list reference, and callers then call
    	 * notifyDataSetChanged so the rows redraw.
    	 */
    	private class ArrayStrAdapter extends BaseAdapter {
        	private List<String> list ;
            public ArrayStrAdapter(List<String> list) {
            	this.list = list;
            }
            @Override
            public int getCount() {
                return list.size();
            }
            public void setArray(List<String> list){
            	this.list = list;
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Item ids are simply the row positions.
                return position;
            }

            @Override
            public View getView(final int position, View convertView,
                    ViewGroup parent) {
            	// A fresh row is inflated on every call and convertView is ignored, so each row's
            	// check state is recomputed from smallType or currentYear and never carried over
            	// from a recycled view.
            	View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_items, null);
            	RadioButton title = (RadioButton)retval.findViewById(R.id.rb_item_month_or_year);
            	// Each row has its own RadioButton, so the adapter keeps the highlight by checking
            	// only the rows that match the current pick. Month rows compare position + 1 with
            	// smallType, and year rows compare their text with currentYear. In other modes the
            	// check is left as inflated.
            	if(bigType==Constant.MONTH){
            		if(smallType == position+1){
            			title.setChecked(true);
            		}else{
            			title.setChecked(false);
            		}
            	}else if(bigType == Constant.YEAR){
            		if (currentYear.equals(list.get(position))) {
            			title.setChecked(true);
            		} else {
            			title.setChecked(false);
            		}
            	}
            	
            	title.setText(list.get(position));
                return retval;
            }
         
        }
    	
}
