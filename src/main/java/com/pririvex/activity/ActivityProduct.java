/*
 * Shows a paged, location-based product list with a type filter and a sort filter, each picked
 * from a full-screen popup. onCreate reads the starting type and sort from the intent, builds the
 * views and popups in initialView, then calls searchByOrder. searchByOrder sends location, an
 * optional category id, the sort and the page as one URL-encoded JSON query and appends the
 * returned rows to serachList. Any filter change resets pageNo to 1 and clears serachList before
 * searching again, while scrolling to the bottom requests the next page. The category tree is
 * cached in the application's categoryList, which getDir fills when it is empty, and type
 * selection state lives in static fields that hidePop and onStop reset.
 */
package com.pririvex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririvex.R;
import com.pririvex.adapter.FoodsListAdapter;
import com.pririvex.adapter.ProductSortAdapter;
import com.pririvex.adapter.ProductTypeAdapter;
import com.pririvex.adapter.ProductTypeChildAdapter;
import com.pririvex.application.LocationApplication;
import com.pririvex.model.CategoryInfo;
import com.pririvex.model.ProductSearchList;
import com.pririvex.model.TagObject;
import com.pririvex.utils.Constants;
import com.pririvex.utils.JsonWriter;
import com.pririvex.utils.ToastUtil;
import com.pririvex.widget.PullToRefreshListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityProduct extends Activity implements OnClickListener {
	private Context mContext = ActivityProduct.this;
	/**
	 * Shared application object whose categoryList caches the category tree; getTypeId,
	 * getChildList and the popups read it, and getDir replaces it.
	 */
	LocationApplication application = LocationApplication.getInstance();
	private TextView title;

	private LinearLayout loadingAnim = null;
	private ImageView loadingIv;
	private AnimationDrawable frameAnimation;

	/**
	 * True while mfooterView is attached to foodsLv; checked before adding so the footer is not
	 * added twice, and cleared on every removal.
	 */
	private boolean isAddFooter = false;

	/**
	 * One-based page to request next; set back to 1 whenever a filter changes and serachList is
	 * cleared.
	 */
	private int pageNo = 1;
	/**
	 * Page count reported by the last successful query, compared against pageNo before loading
	 * more.
	 */
	private int totalPages = 0;
	/**
	 * Index into Constants.typeList of the type the list is currently filtered by; static, so it
	 * outlives this instance until onStop sets it to 0.
	 */
	private static int curposition = 0;
	/**
	 * Type row last tapped in the popup, which can differ from curposition while the user only
	 * browses its children; hidePop copies curposition back into it.
	 */
	public static int typeClickPosition = 0;

	/**
	 * Row last chosen in the child list, where 0 stands for the whole parent type.
	 */
	public static int childPosition = 0;
	/**
	 * Replaced with a new window around the chosen filter view each time a popup opens; hidePop
	 * dismisses whichever one is current.
	 */
	private static PopupWindow popupWindow;

	private static ProductTypeAdapter ptAdapter;

	private FoodsListAdapter fAdapter;
	private ProductSortAdapter psAdapter;

	private static ProductTypeChildAdapter childAdapter;
	/**
	 * Children of the committed type, refilled when the type popup is dismissed without a choice.
	 */
	private static List<TagObject> childs = new ArrayList<TagObject>();

	private RelativeLayout typeLl;
	private RelativeLayout sortLl;
	private PullToRefreshListView foodsLv;
	private ListView typeLv;
	private ListView sortLv;
	private ListView childList;

	private TextView typeTv;
	private TextView sortTv;
	private View mfooterView;

	private ImageView iv;
	private ImageView nullIv;

	/**
	 * Index into Constants.sortList of the active sort; 0 is sent as no orderParam at all.
	 */
	public static int sortPosition = 0;

	/**
	 * Category id sent with the query; null or empty sends no directoryId, so all types are
	 * searched.
	 */
	private String directoryId = null;

	/**
	 * Set while a query is in flight so a bottom scroll does not start a second request; cleared
	 * in both response callbacks.
	 */
	private boolean isInLoadingData;
	private BitmapUtils bitmapUtils;

	private View filterProductType;
	private View filterProductSort;
	private FrameLayout flChild;

	/**
	 * All rows loaded so far across pages, in page order; row p of foodsLv shows element p - 1.
	 */
	private LinkedList<ProductSearchList> serachList = new LinkedList<ProductSearchList>();

	private SharedPreferences logMessage;
	/**
	 * Preferences holding the stored longitude and latitude strings sent with each query.
	 */
	private SharedPreferences baiduspf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foods);

		baiduspf = getSharedPreferences("azxjkdingwei", MODE_PRIVATE);

		// The sort chosen by the caller, defaulting to 0 when the extra is absent.
		ActivityProduct.sortPosition = this.getIntent().getIntExtra("sortPosition", 0);
		// A type name from the caller is looked up in the cached categories for its id; if the
		// cache is empty or lacks the name, directoryId stays null.
		if (!TextUtils.isEmpty(this.getIntent().getStringExtra("typeName"))) {
			this.directoryId = getTypeId(this.getIntent().getStringExtra("typeName"),
					application.categoryList);
			// Only the names at indexes 1 and 2 of typeList move curposition; any other name
			// leaves it at its earlier value, which onStop resets to 0.
			if (getIntent().getStringExtra("typeName").equals(Constants.typeList[1])) {
				curposition = 1;
			} else if (getIntent().getStringExtra("typeName").equals(Constants.typeList[2])) {
				curposition = 2;
			}
		}
		// Start with the highlighted type equal to the committed one.
		typeClickPosition = curposition;

		// initialView must run first, since searchByOrder and its callbacks use the views and
		// adapters it sets up.
		this.initialView();
		this.searchByOrder();
	}

	private void initialView() {
		this.title = (TextView) this.findViewById(R.id.tv_header_title);
		this.title.setText(this.getIntent().getStringExtra("typeTitle"));
		Button backBtn = (Button) this.findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		Button searchBtn = (Button) this.findViewById(R.id.btn_header_right);
		searchBtn.setVisibility(View.VISIBLE);
		searchBtn.setBackgroundResource(R.drawable.icon_search2);
		searchBtn.setOnClickListener(this);

		loadingAnim = (LinearLayout) this.findViewById(R.id.ll_loading_anim);
		// The loading animation stays visible until the first query answers.
		loadingAnim.setVisibility(View.VISIBLE);
		loadingIv = (ImageView) this.findViewById(R.id.iv_loading_anim);
		frameAnimation = (AnimationDrawable) loadingIv.getBackground();
		frameAnimation.setVisible(true, true);
		// Start is deferred with post, so the frame animation begins after onCreate returns and
		// the view is attached.
		loadingIv.post(new Starter());

		bitmapUtils = new BitmapUtils(this);

		nullIv = (ImageView) this.findViewById(R.id.iv_product_list_null);

		typeLl = (RelativeLayout) this.findViewById(R.id.rl_living_view);
		sortLl = (RelativeLayout) this.findViewById(R.id.rl_my_view);
		typeLl.setOnClickListener(this);
		sortLl.setOnClickListener(this);

		// Empty window so hidePop can be called before any filter popup has been opened.
		popupWindow = new PopupWindow();

		iv = (ImageView) this.findViewById(R.id.iv1);

		// 类型选项
		filterProductType = LayoutInflater.from(this).inflate(
				R.layout.popup_foods_type, null);
		filterProductSort = LayoutInflater.from(this).inflate(
				R.layout.popup_foods_sort, null);

		// The popup fills the screen, so this listener sees taps outside the category panel and
		// acts on where they land.
		filterProductType.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// panelTop and panelBottom bound the visible panel; taps between them are left
				// alone.
				int panelBottom = filterProductType.findViewById(R.id.ll_category)
						.getBottom();
				int panelTop = filterProductType.findViewById(R.id.ll_category)
						.getTop();
				int y = (int) event.getY();
				int x = (int) event.getX();
				int backRight = findViewById(R.id.btn_header_left).getRight();
				int searchLeft = findViewById(R.id.btn_header_right).getLeft();
				// Only the finger lift acts, but every event is consumed by returning true.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// A tap below the panel dismisses it, first resetting the child list to the
					// committed type's children so rows browsed under another type are discarded.
					if (y > panelBottom) {
						if (application.categoryList.size() > 0) {
							// Type 0 has no children, so the right column is emptied.
							if (curposition == 0) {
								List<TagObject> allList = new LinkedList<TagObject>();
								childAdapter.setData(allList);
								childAdapter.notifyDataSetChanged();
							} else {
								childs = getChildList(Constants.typeList[curposition], application.categoryList);
								childAdapter.setData(childs);
								childAdapter.notifyDataSetChanged();
							}
						}
						
						hidePop();
					} 
					else if(y < panelTop){
						if (x < backRight) {
							finish();
						} else if (x > searchLeft) {
							if (application.categoryList.size() > 0) {
								if (curposition == 0) {
									List<TagObject> allList = new LinkedList<TagObject>();
									childAdapter.setData(allList);
									childAdapter.notifyDataSetChanged();
								} else {
									childs = getChildList(Constants.typeList[curposition], application.categoryList);
									childAdapter.setData(childs);
									childAdapter.notifyDataSetChanged();
								}
							}
							hidePop();
							Intent intent = new Intent(mContext,
									ActivityProductSearch.class);
							startActivity(intent);
						} else {
							if (application.categoryList.size() > 0) {
								if (curposition == 0) {
									List<TagObject> allList = new LinkedList<TagObject>();
									childAdapter.setData(allList);
									childAdapter.notifyDataSetChanged();
								} else {
									childs = getChildList(Constants.typeList[curposition], application.categoryList);
									childAdapter.setData(childs);
									childAdapter.notifyDataSetChanged();
								}
							}
							hidePop();
						}
					}
				}

				return true;
			}
		});

		// Same hit testing as the type popup, without the child list reset, since the sort list
		// keeps no pending choice.
		filterProductSort.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int panelBottom = filterProductSort.findViewById(R.id.ll_foods_sort)
						.getBottom();
				int panelTop = filterProductSort.findViewById(R.id.ll_foods_sort)
						.getTop();
				int y = (int) event.getY();
				int x = (int) event.getX();
				int backRight = findViewById(R.id.btn_header_left).getRight();
				int searchLeft = findViewById(R.id.btn_header_right).getLeft();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > panelBottom) {
						hidePop();
					} 
					else if(y < panelTop){
						if (x < backRight) {
							finish();
						} else if (x > searchLeft) {
							hidePop();
							Intent intent = new Intent(mContext,
									ActivityProductSearch.class);
							startActivity(intent);
						} else {
							hidePop();
						}
					}
				}

				return true;
			}
		});

		// 排序选项
		sortLv = (ListView) filterProductSort.findViewById(R.id.lv_foods_sort);
		psAdapter = new ProductSortAdapter(mContext);
		sortLv.setAdapter(psAdapter);
		sortLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Choosing a sort restarts the list from page 1: footer removed, rows cleared, loading
		// shown, then a new query with the new sortPosition.
		sortLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				sortTv.setText(Constants.sortList[position]);
				ActivityProduct.sortPosition = position;
				// Refreshes the sort rows so the highlight follows the new choice.
				psAdapter.notifyDataSetChanged();
				hidePop();
				pageNo = 1;
				if (isAddFooter) {
					foodsLv.removeFooterView(mfooterView);
					isAddFooter = false;
				}
				nullIv.setVisibility(View.GONE);
				serachList.clear();
				loadingAnim.setVisibility(View.VISIBLE);
				searchByOrder();
			}
		});

		// 类型选项左边
		typeLv = (ListView) filterProductType.findViewById(R.id.rootcategory);
		ptAdapter = new ProductTypeAdapter(mContext);
		typeLv.setAdapter(ptAdapter);
		typeLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		flChild = (FrameLayout) filterProductType.findViewById(R.id.child_lay);
		childList = (ListView) filterProductType
				.findViewById(R.id.childcategory);
		childAdapter = new ProductTypeChildAdapter(mContext);
		if (curposition != 0) {
			if (application.categoryList.size() > 0) {
				List<TagObject> childsList = getChildList(
						Constants.typeList[curposition],
						application.categoryList);
				childAdapter.setData(childsList);
			}
		}
		childList.setAdapter(childAdapter);
		childList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// Tapping a type either commits it at once or, if it has children, only shows them on the
		// right and waits for a child tap.
		typeLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int cposition, long id) {
				typeClickPosition = cposition;
				ptAdapter.notifyDataSetChanged();
				// Type 0 clears directoryId, so the query covers all types.
				if (cposition == 0) {
					List<TagObject> list = new LinkedList<TagObject>();
					childAdapter.setData(list);
					childAdapter.notifyDataSetChanged();

					curposition = cposition;

					hidePop();

					pageNo = 1;
					nullIv.setVisibility(View.GONE);
					serachList.clear();
					loadingAnim.setVisibility(View.VISIBLE);
					directoryId = null;
					typeTv.setText(Constants.typeList[cposition]);
					searchByOrder();
				} else {
					if (application.categoryList.size() > 0) {
						List<TagObject> list = getChildList(
								Constants.typeList[cposition],
								application.categoryList);
						// With children present nothing is committed yet; curposition keeps its
						// old value and a later dismiss restores typeClickPosition to it.
						if (list.size() > 0) {

							childAdapter.setData(list);
							childAdapter.notifyDataSetChanged();
						} else {
							// A type without children is committed directly, using its own id as
							// directoryId.
							curposition = cposition;
							childAdapter.setData(list);
							childAdapter.notifyDataSetChanged();
							hidePop();

							pageNo = 1;
							nullIv.setVisibility(View.GONE);
							serachList.clear();
							loadingAnim.setVisibility(View.VISIBLE);

							directoryId = getTypeId(
									Constants.typeList[cposition],
									application.categoryList);
							typeTv.setText(Constants.typeList[cposition]);
							searchByOrder();
						}
					} else {
						// With no cached categories, getDir loads them and then commits this
						// position through isDisplay 0.
						getDir(cposition, 0);
					}
				}
			}
		});

		// 类型选项右边
		childList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A child tap commits the highlighted type. Row 0 stands for the whole type and
				// uses the type's own id; row k maps to childsList.get(k - 1), so row 3 picks
				// index 2.
				curposition = ActivityProduct.typeClickPosition;

				// The children are looked up again from the cache rather than taken from the
				// adapter.
				List<TagObject> childsList = getChildList(
						Constants.typeList[ActivityProduct.typeClickPosition],
						application.categoryList);
				ActivityProduct.childPosition = position;
				pageNo = 1;

				if (isAddFooter) {
					foodsLv.removeFooterView(mfooterView);
					isAddFooter = false;
				}
				nullIv.setVisibility(View.GONE);
				serachList.clear();
				loadingAnim.setVisibility(View.VISIBLE);

				if (position != 0) {
					typeTv.setText(childsList.get(position - 1).getName());
					directoryId = childsList.get(position - 1).getId();
				} else {
					typeTv.setText(Constants.typeList[ActivityProduct.typeClickPosition]);
					directoryId = getTypeId(
							Constants.typeList[curposition],
							application.categoryList);
				}

				hidePop();

				searchByOrder();
			}
		});

		typeTv = (TextView) this.findViewById(R.id.tv_type_view);
		sortTv = (TextView) this.findViewById(R.id.tv_my_view_sort);

		// The label starts at the caller's type name; otherwise it keeps its layout text.
		if (!TextUtils.isEmpty(this.getIntent().getStringExtra("typeName"))) {
			typeTv.setText(this.getIntent().getStringExtra("typeName"));
		}

		// sortPosition must be a valid index into Constants.sortList here, including a value
		// passed in through the intent.
		sortTv.setText(Constants.sortList[ActivityProduct.sortPosition]);

		foodsLv = (PullToRefreshListView) this.findViewById(R.id.lv_foods);

		// Footer shown while more pages may exist; searchByOrder attaches and detaches it.
		mfooterView = LayoutInflater.from(ActivityProduct.this).inflate(
				R.layout.have_more, null);

		fAdapter = new FoodsListAdapter(mContext, bitmapUtils);
		foodsLv.setAdapter(fAdapter);
		foodsLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		foodsLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of serachList indexes, so tapping position 1 opens
				// the first loaded product.
				Intent intent = new Intent(ActivityProduct.this,
						ActivityProductDetail.class);
				intent.putExtra("productId",
						serachList.get(position - 1).getId());
				intent.putExtra("distance",
						serachList.get(position - 1).getDistance());

				startActivity(intent);
			}
		});
		foodsLv.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A new page is requested only when scrolling stops with the last row of the list
				// in view.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// 如果正在请求中，则不再请求
						if (isInLoadingData) {
							return;
						} else {
							pageNo++;

							// This compares pages, not items. With
							// 3 pages, the next bottom scroll makes pageNo 4 and shows the toast;
							// pageNo keeps rising on later scrolls.
							if (pageNo <= totalPages) {
								searchByOrder();
							} else {
								ToastUtil
										.showShort(mContext, "已加载到底部");
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Scroll events are forwarded so the pull-to-refresh list can track its own state.
				foodsLv.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
	}

	/**
	 * Requests page pageNo with the current location, category and sort, then appends the returned
	 * rows to serachList. The request is a GET whose query string is the whole JSON object,
	 * URL-encoded as UTF-8; for example, page 2 of the default sort with no category sends only
	 * longitude, latitude, pageSize and pageNo.
	 */
	private void searchByOrder() {
		try {
			isInLoadingData = true;
			JsonWriter jsonWriter = new JsonWriter();
			jsonWriter.writeStartObject();
			// Missing preferences are written as null for longitude and latitude.
			jsonWriter.write("longitude", baiduspf.getString("jindu", null));
			jsonWriter.write("latitude", baiduspf.getString("weidu", null));
			if (!TextUtils.isEmpty(directoryId)) {
				jsonWriter.write("directoryId", directoryId);
			}

			// The default sort, index 0, sends no orderParam.
			if (sortPosition != 0) {
				jsonWriter.write("orderParam", sortPosition);
			}

			jsonWriter.write("pageSize", Constants.PAGE_COUNT);
			jsonWriter.write("pageNo", pageNo);
			jsonWriter.writeEndObject();
			String data = URLEncoder.encode(jsonWriter.toString(), "UTF-8"); // 将要传递的参数编码

			String urlStr = "https://phone.example/forapp/api/home/query?"
					+ data;

			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type",
					"application/json; charset=utf-8");
			client.get(this, urlStr, null,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							// Cleared before the empty check, so an empty body still allows later
							// page loads.
							isInLoadingData = false;
							loadingAnim.setVisibility(View.GONE);
							if (!TextUtils.isEmpty(response)) {
								try {
									JSONObject jsonObject = new JSONObject(response);
									if (null != jsonObject
											&& jsonObject.has("success")) {
										String success = jsonObject
												.getString("success");
										String msg = jsonObject
												.getString("msg");
										if (success.equals("true")
												&& jsonObject.has("data")) {
											JSONObject reObj = jsonObject
													.getJSONObject("data");
											// totalPages and total are read on every page; total 0
											// hides the list and shows the empty image.
											totalPages = reObj
													.getInt("totalPages");
											int total = reObj.getInt("total");
											if (total == 0) {
												foodsLv.setVisibility(View.GONE);
												nullIv.setVisibility(View.VISIBLE);
											} else {
												foodsLv.setVisibility(View.VISIBLE);
												nullIv.setVisibility(View.GONE);
											}
											JSONArray dataArr = reObj
													.getJSONArray("rows");

											// A short page means no more rows, so the footer goes;
											// a full page keeps or adds it. If PAGE_COUNT were 10,
											// 7 rows would remove the footer and 10 rows would
											// keep it.
											if (dataArr.length() < Constants.PAGE_COUNT) { // 每页显示10条数据
												foodsLv.removeFooterView(mfooterView);
												isAddFooter = false;
											} else {
												if (!isAddFooter) {
													// Added as non-selectable, so tapping the footer
													// does nothing.
													foodsLv.addFooterView(mfooterView, null, false);
													isAddFooter = true;
												}
											}

											if (dataArr != null
													&& dataArr.length() > 0) {
												Gson gson = new Gson();
												LinkedList<ProductSearchList> tempList = gson
														.fromJson(
																dataArr.toString(),
																new TypeToken<LinkedList<ProductSearchList>>() {
																}.getType());
												// Rows are appended, so serachList keeps earlier
												// pages; every filter change clears it before asking
												// for page 1.
												serachList.addAll(tempList);
												fAdapter.setData(serachList);
												fAdapter.notifyDataSetChanged();

											} else if (dataArr != null
													&& dataArr.length() == 0) {
												// 没有更多条目
												serachList.clear();
												fAdapter.notifyDataSetChanged();
											}
											foodsLv.onRefreshComplete();
										} else {
											// 请求失败
											foodsLv.removeFooterView(mfooterView);
											isAddFooter = false;
											ToastUtil.showShort(mContext,
													msg);
										}
									}
								} catch (Exception e) {
									// Any parse error, including a missing field, drops the footer
									// as well.
									foodsLv.removeFooterView(mfooterView);
									isAddFooter = false;
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							// A failed request clears the loading state as a success does, so the
							// next bottom scroll can try again.
							loadingAnim.setVisibility(View.GONE);
							isInLoadingData = false;
							foodsLv.onRefreshComplete();
							foodsLv.removeFooterView(mfooterView);
							isAddFooter = false;
							ToastUtil.showShort(
									mContext,
									R.string.network_anomaly);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Header buttons and the two filter bars route here. The type bar opens its popup at once when
	 * categories are cached, and otherwise loads them through getDir with isDisplay 1, which opens
	 * the popup after loading.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_living_view:
			if (application.categoryList.size() > 0) {
				popupWindow = new PopupWindow(filterProductType);
				dispPop();
			} else {
				getDir(curposition, 1);
			}
			break;
		case R.id.rl_my_view:
			// The sort popup needs no data, so it opens directly.
			popupWindow = new PopupWindow(filterProductSort);
			dispPop();
			break;
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.btn_header_right:
			Intent intent = new Intent(mContext, ActivityProductSearch.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the current popupWindow at full width and height below iv, focusable so it takes input
	 * while shown.
	 */
	private void dispPop() {
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(iv);
	}

	/**
	 * Static so the touch listeners and the getDir callback can share it. Resets the highlighted
	 * type to the committed one on every call, even when no popup is showing.
	 */
	private static void hidePop() {
		typeClickPosition = curposition;
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Returns the id, as a string, of the first category whose trimmed name equals typeName, or
	 * null when none matches or the list is empty.
	 */
	public String getTypeId(String typeName, LinkedList<CategoryInfo> list) {
		String typeid = null;

		for (int i = 0; i < list.size(); i++) {
			if (typeName.equals(list.get(i).getName().trim())) {
				typeid = String.valueOf(list.get(i).getId());
				break;
			}
		}
		return typeid;
	}

	/**
	 * Returns the child list of the first category whose trimmed name equals typeName, or null
	 * when none matches or the list is empty.
	 */
	public List<TagObject> getChildList(String typeName,
			LinkedList<CategoryInfo> list) {
		List<TagObject> childDir = null;

		for (int i = 0; i < list.size(); i++) {
			if (typeName.equals(list.get(i).getName().trim())) {
				childDir = list.get(i).getChildDir();
				break;
			}
		}

		return childDir;
	}

	/**
	 * Loads the category list; isDisplay 0 selects the given type, 1 shows the type popup.
	 */
	private void getDir(final int position, final int isDisplay) {
		// With isDisplay 0 the callback commits position as the current type, resets the list
		// state and sets directoryId and the label; with isDisplay 1 it only fills the child list
		// and opens the type popup.
		try {
			String urlStr = "https://phone.example/forapp/api/home/get-dir";
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type",
					"application/json; charset=utf-8");
			client.get(this, urlStr, null, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String data) {
					if (!TextUtils.isEmpty(data)) {
						try {
							JSONObject jsonObject = new JSONObject(data);
							// success must be the string true and errorCode 0; an empty data array
							// leaves the cached categories unchanged.
							String success = jsonObject.getString("success");
							int errorCode = jsonObject.getInt("errorCode");
							jsonObject.getString("msg");
							if (success.equals("true") && errorCode == 0) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("data");
								if (null != jsonArray && jsonArray.length() > 0) {
									Gson gson = new Gson();
									LinkedList<CategoryInfo> tempList = gson
											.fromJson(
													jsonArray.toString(),
													new TypeToken<LinkedList<CategoryInfo>>() {
													}.getType());
									// Replaces the shared cache used by every later lookup.
									application.categoryList = tempList;

									if (isDisplay == 0) {
										curposition = position;
										List<TagObject> list = getChildList(
												Constants.typeList[position],
												application.categoryList);

										childAdapter.setData(list);
										childAdapter.notifyDataSetChanged();
										hidePop();

										nullIv.setVisibility(View.GONE);
										serachList.clear();
										loadingAnim
												.setVisibility(View.VISIBLE);

										directoryId = getTypeId(
												Constants.typeList[position],
												application.categoryList);
										typeTv.setText(Constants.typeList[position]);
									} else if (isDisplay == 1) {
										List<TagObject> list = getChildList(
												Constants.typeList[position],
												application.categoryList);

										childAdapter.setData(list);
										childAdapter.notifyDataSetChanged();

										popupWindow = new PopupWindow(
												filterProductType);
										dispPop();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					ToastUtil.showShort(
							mContext,
							R.string.network_anomaly_cate);
					// A failed load shows the message and closes the activity.
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runnable posted from initialView to start the loading frame animation.
	 */
	class Starter implements Runnable {
		public void run() {
			frameAnimation.start();
		}
	}

	@Override
	protected void onStop() {
		// Frees cached bitmaps and resets the static type positions, so the next instance starts
		// on type 0 unless its intent names type 1 or 2.
		bitmapUtils.clearMemoryCache();
		curposition = 0;
		typeClickPosition = 0;
		super.onStop();
	}
}
