/*
 * Shows a swipeable guide with one page per entry in guideImages, each image drawn as a
 * full-screen background, and a tab indicator linked to the pager. initView connects the pager,
 * indicator and start button. The indicator's page-change listener shows the button only on the
 * last page. Pressing the button stores is_first=false in UserPrefs, then opens the login or main
 * screen through an implicit intent and finishes this activity.
 */
package apache.rio.pets.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import apache.rio.pets.R;
import apache.rio.pets.base.RootNoPermissionActivity;

import prefs.UserPrefs;

import com.common.view.indicator.IndicatorViewPager;
import com.common.view.indicator.ScrollIndicatorView;

public class GuideXActivity extends RootNoPermissionActivity {

	public IndicatorViewPager pagerHelper;
	public LayoutInflater inflater;
	/**
	 * The array length sets both getCount and the last-page test, so adding an image adds a page
	 * and moves the start button to the new last page.
	 */
	public int[] guideImages = new int[] { R.mipmap.image_default1, R.mipmap.image_default2,
			R.mipmap.image_default3 };
	public Button startButton;

	@Override
	public int getLayoutId() {
		return R.layout.activity_guidex;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		ViewPager viewPager = findViewById(R.id.guide_viewPager);
		ScrollIndicatorView indicatorView = findViewById(R.id.guide_indicator);
		startButton = findViewById(R.id.guide_btn);

		startButton.setOnClickListener(v -> {
			UserPrefs.putValue(GuideXActivity.this, "is_first", false);
			enterApp();
		});

		pagerHelper = new IndicatorViewPager(indicatorView, viewPager);
		// This must be set before setAdapter on the next line, because getViewForTab inflates tabs
		// through it.
		inflater = LayoutInflater.from(getApplicationContext());
		pagerHelper.setAdapter(pagerAdapter);
		pagerHelper.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				// the start button only shows on the last guide page
				if (currentItem == guideImages.length - 1) {
					startButton.setVisibility(View.VISIBLE);
				} else {
					startButton.setVisibility(View.GONE);
				}
			}
		});
	}

	public IndicatorViewPager.IndicatorPagerAdapter pagerAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
		@Override
		public View getViewForPage(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Pages are plain Views, so a reused convertView only has its background swapped
				// to the image for the new position.
				convertView = new View(getApplicationContext());
				convertView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			convertView
					.setBackgroundResource(guideImages[position]);

			return convertView;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.tab_guide, parent,
						false);

			}

			return convertView;
		}

		@Override
		public int getCount() {
			return guideImages.length;

		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged,
			// so pages are rebuilt instead of kept.
			return PagerAdapter.POSITION_NONE;
		}
	};

	@Override
	public void initListener() {
	}

	private void enterApp() {
		if (!UserPrefs.isLoggedIn()) {
			launchActivity(".loginaa");
		} else {
			launchActivity(".mainpage");
		}
	}

	private void launchActivity(String actionSuffix) {
		// The action is the package name followed by the suffix, for example the package name plus
		// .mainpage. finish removes the guide from the back stack.
		startActivity(new Intent(getPackageName() + actionSuffix));
		finish();
	}
}
