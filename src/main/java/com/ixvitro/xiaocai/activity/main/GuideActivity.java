/*
 * Runs a guide of four inflated pages in a ViewPager, with one indicator dot per page in a row
 * below it. Each page change lights the matching dot and records the page index. A touch listener
 * compares the X coordinates of the down and up events, so a right-to-left swipe released on the
 * last page opens the main tab screen. Before that it records that the guide was shown and stores
 * the current version code, then finishes so Back cannot return here.
 */
package com.ixvitro.xiaocai.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.util.common.DisplayUtil;
import com.ixvitro.xiaocai.util.common.GuideStorageUtil;
import com.ixvitro.xiaocai.util.common.VersionStorageUtil;
import com.ixvitro.xiaocai.util.common.VersionUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

	private List<View> mPagerContents;

	private LinearLayout mCircleGroup;

	private ViewPager mViewPager;
	
	private View view1;
	private View view2;

	private View view3;

	/**
	 * prevSelectedCircle is -1 until the first dot is lit, and lastPageIndex starts at 0 to match
	 * the initial page.
	 */
	private View view4;

	// 上一个被选中的小圆圈
	private int prevSelectedCircle = -1;
	
	// 上一个页面
	private int lastPageIndex;
	
	// 滑动起始点的X坐标
	private float lastX;

	private String mFromPushUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.layout_guide);
		InitViewPager();
		
	}
	
	/**
	 * 初始化ViewPage
	 */
	private void InitViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager_guide);
		mCircleGroup = (LinearLayout) findViewById(R.id.layout_guide_circles);
		mPagerContents = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		view1 = inflater.inflate(R.layout.guide_pager_first, null);
		view2 = inflater.inflate(R.layout.guide_pager_second, null);
		view3 = inflater.inflate(R.layout.guide_pager_third, null);
		view4 = inflater.inflate(R.layout.guide_pager_four, null);
		mPagerContents.add(view1);
		mPagerContents.add(view2);
		mPagerContents.add(view3);
		mPagerContents.add(view4);
		// 添加小圆圈
		for (int i = 0; i < mPagerContents.size(); i++) {
			ImageView imgCircle = new ImageView(getApplicationContext());
			int width = DisplayUtil.dip2px(this, 10);
			int marginRight = DisplayUtil.dip2px(this, 10);
			android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
					width);
			lp.setMargins(0, 0, marginRight, 0);
			imgCircle.setLayoutParams(lp);
			imgCircle.setImageResource(R.drawable.icon_guide_circle_normal);
			mCircleGroup.addView(imgCircle);
		}

		// 设置数据
		mViewPager.setAdapter(new GuidePagerAdapter(mPagerContents));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The down position is kept in a field because the up event arrives in a separate
				// call.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 记下起始坐标
					lastX = event.getX();
					
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					float x = event.getX();
					// 从右向左滑，且是最后一屏
					if (x < lastX) {
						if (lastPageIndex == mPagerContents.size() - 1) {
							startMainActivity();
						}
					}

				}
				// The listener returns false, so the ViewPager still receives every event and
				// scrolls normally.
				return false;
			}
		});
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pageindex) {
				selectedCircle(pageindex);
				// The touch listener reads this value to know whether the last page is showing.
				lastPageIndex = pageindex;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		// Showing the initial page is not a page change, so the first dot is lit directly here.
		selectPager(0);
	}
	/**
	 * 启动主页
	 */
	private void startMainActivity() {
		// The guide flag is cleared and the installed version code is saved through the storage
		// helpers before the main screen starts.
		GuideStorageUtil guideStorageUtil = new GuideStorageUtil(getApplicationContext());
		guideStorageUtil.setIsShowGuidePage(false);
		VersionStorageUtil versionStorageUtil = new VersionStorageUtil(getApplicationContext());
    	int vertionCode = VersionUtil.getCurVersionCode(getApplicationContext());
    	versionStorageUtil.setVertionCode(vertionCode);
		Intent intent = new Intent(this, MainFragmentTabActivity.class);
		startActivity(intent);
		// finish() takes the guide off the back stack once the main screen is launched.
		finish();
	}
	
	/**
	 * 选中指定页
	 * @param current
	 */
	private void selectPager(int current) {
		mViewPager.setCurrentItem(current);
		selectedCircle(current);
	}

	// 选中当前的小圆圈
	private void selectedCircle(int current) {
		ImageView currentImageView = null;
		// The previous dot is reset before the new one is lit, so only one dot is highlighted at a
		// time. On the first call, -1 means there is nothing to reset.
		if(prevSelectedCircle != -1){
			currentImageView = (ImageView) mCircleGroup.getChildAt(prevSelectedCircle);
			currentImageView.setImageResource(R.drawable.icon_guide_circle_normal);
		}
		currentImageView = (ImageView) mCircleGroup.getChildAt(current);
		currentImageView.setImageResource(R.drawable.icon_guide_circle_selected);
		prevSelectedCircle = current;
	}

	/**
	 * 引导页面的Adapter
	 * 
	 */
	public class GuidePagerAdapter extends PagerAdapter {

		/**
		 * The adapter does not create views. It reuses the views in the shared list, which is the
		 * same list the activity fills.
		 */
		private List<View> mListViews;

		public GuidePagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view itself is returned as the page key, which is why isViewFromObject compares
			// by identity and destroyItem removes that same view.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}
