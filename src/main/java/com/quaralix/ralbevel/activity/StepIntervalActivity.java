/*
 * Shows today's step summary and a step chart split into intervals, and opens the step history on
 * request. onCreate binds the views, gives the four value texts a condensed font and calls
 * refreshViews once. refreshViews reads today's totals and the interval list from BandDataDao,
 * adjusts the entry that matches the latest interval, passes the list to the StepIntervalView and
 * sizes four bars. The step, distance and calorie bars share one width driven by countAnimator,
 * and the duration bar has its own durationAnimator. The chart reports a tapped interval back
 * through onStepSelected.
 */
package com.quaralix.ralbevel.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.StepInterval;
import com.ralbevel.support.parser.FormatUtils;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.database.BandDataDao;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.StatusBarUtils;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.entity.BandStep;
import com.quaralix.ralbevel.entity.BandUserInfo;
import com.quaralix.ralbevel.view.StepIntervalView;

import java.util.ArrayList;

public class StepIntervalActivity extends BaseActivity implements StepIntervalView.StepIntervalListener {
	@Bind(R.id.tv_step_interval)
	TextView tvStepInterval;
	@Bind(R.id.tv_step_interval_count)
	TextView tvStepIntervalCount;
	@Bind(R.id.siv_view)
	StepIntervalView sivView;
	@Bind(R.id.tv_step_count_title)
	TextView tvStepCountTitle;
	@Bind(R.id.view_step_count)
	View viewStepCount;
	@Bind(R.id.tv_step_count)
	TextView tvStepCount;
	@Bind(R.id.tv_step_duration_title)
	TextView tvStepDurationTitle;
	@Bind(R.id.view_step_duration)
	View viewStepDuration;
	@Bind(R.id.tv_step_duration)
	TextView tvStepDuration;
	@Bind(R.id.tv_step_distance_title)
	TextView tvStepDistanceTitle;
	@Bind(R.id.view_step_distance)
	View viewStepDistance;
	@Bind(R.id.tv_step_distance)
	TextView tvStepDistance;
	@Bind(R.id.tv_step_calories_title)
	TextView tvStepCaloriesTitle;
	@Bind(R.id.view_step_calories)
	View viewStepCalories;
	@Bind(R.id.tv_step_calories)
	TextView tvStepCalories;
	@Bind(R.id.cl_title)
	ConstraintLayout clTitle;
	/**
	 * Non-null only while a bar animation exists; its end and cancel listeners reset it to null,
	 * which the isStarted/isRunning checks in refreshViews rely on.
	 */
	private ValueAnimator countAnimator;
	private ValueAnimator durationAnimator;
	/**
	 * Bar widths are in pixels. The longest bar is 60% of the screen width and the shortest is
	 * 8dp, so a zero value still shows a short stub.
	 */
	private int maxBarWidth;
	private int minBarWidth;
	private int aimStep;
	private boolean isBritish;
	private String distanceUnit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_step_interval);
		ButterKnife.bind(this);
		Typeface mtypeface = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Medium.ttf");
		tvStepCount.setTypeface(mtypeface);
		tvStepDuration.setTypeface(mtypeface);
		tvStepDistance.setTypeface(mtypeface);
		tvStepCalories.setTypeface(mtypeface);
		refreshViews();
		StatusBarUtils.setStatusBarColor(this, Color.BLACK, .1f);
		StatusBarUtils.fitStatusBar(this, clTitle);
	}

	private void refreshViews() {
		BandStep todayStep = BandDataDao.getInstance(this).getTodayStep();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		// For example, a 1080-pixel-wide screen gives a maxBarWidth of 648.
		maxBarWidth = (int) (displayMetrics.widthPixels * 0.6f);
		minBarWidth = DateUtils.dp2px(this, 8.0f);
		isBritish = new BandUserInfo.Builder(this).build().isBritish;
		if (isBritish) {
			distanceUnit = getString(R.string.step_distance_unit_british);
		} else {
			distanceUnit = getString(R.string.step_distance_unit);
		}
		// Without device support for a goal, the goal comes from preferences under sp_key_aim and
		// defaults to 8000 steps. Otherwise it is read from the DeviceManager instance.
		if (!DeviceManager.supportTargetSteps) {
			aimStep = SpUtils.getInt(this, "sp_key_aim", 8000);
		} else {
			aimStep = DeviceManager.getInstance().getTargetSteps();
		}
		tvStepCountTitle.setText(R.string.history_average_step);
		tvStepDurationTitle.setText(String.format("%s(%s)", getString(R.string.history_average_duration), getString(R.string.history_duration_unit)));
		tvStepDistanceTitle.setText(String.format("%s(%s)", getString(R.string.history_total_distance), distanceUnit));
		tvStepCaloriesTitle.setText(String.format("%s(%s)", getString(R.string.history_total_calorie), getString(R.string.setting_target_calorie_unit)));
		ArrayList<StepInterval> intervals = BandDataDao.getInstance(this).getStepIntervals();
		StepInterval currentInterval = BandDataDao.getInstance(this).getLatestStepInterval();
		// When today's total is above the latest interval's count, the matching chart entry's
		// count is replaced by their difference. For example, today's 5000 and a latest count of
		// 4200 set the entry to 800. parseInt throws on a count that is not a plain integer.
		if (todayStep != null && currentInterval != null) {
			int currentStep = Integer.parseInt(todayStep.count);
			int intervalStep = Integer.parseInt(currentInterval.count);
			if (currentStep > intervalStep) {
				// The last five characters of the latest interval's time are compared with the
				// first five characters of each entry's time. Only the first match is changed, and
				// with no match the list stays as loaded.
				String currentTime = currentInterval.time.substring(currentInterval.time.length() - 5);
				for (StepInterval interval : intervals) {
					String intervalTime = interval.time.substring(0, 5);
					if (currentTime.equals(intervalTime)) {
						interval.count = String.valueOf(currentStep - intervalStep);
						break;
					}
				}
			}
		}
		sivView.setListener(this);
		sivView.setData(intervals);
		// The chart has already been filled, but without a record for today the summary texts and
		// bars keep what the layout gives them.
		if (todayStep == null) {
			return;
		}
		int totalStep = Integer.parseInt(todayStep.count);
		int totalDuration = Integer.parseInt(todayStep.duration);
		float stepBarWidth;
		float durationBarWidth;
		String distance;
		// In British units the kilometre value is converted to miles and formatted with the "#.#"
		// pattern. Otherwise the stored distance string is shown as it is.
		if (isBritish) {
			float britishDistance = DateUtils.kmToMile(Float.valueOf(todayStep.distance));
			distance = String.valueOf(FormatUtils.createDecimalFormat("#.#").format(britishDistance));
		} else {
			distance = todayStep.distance;
		}
		tvStepCount.setText(todayStep.count);
		tvStepDuration.setText(todayStep.duration);
		tvStepDistance.setText(distance);
		tvStepCalories.setText(todayStep.calories);
		// Below the goal the width scales linearly: 4000 of 8000 steps on a 648-pixel maximum
		// gives 324. At or past the goal the bar animates straight to full width.
		if (totalStep < aimStep) {
			stepBarWidth = totalStep * 1.0f / aimStep * maxBarWidth;
			// An animation left over from an earlier call is cancelled first, and its cancel
			// listener nulls the field before a new animator is assigned.
			if (countAnimator != null && countAnimator.isStarted() && countAnimator.isRunning()) {
				countAnimator.cancel();
			}
			// Widths at or below the minimum are not animated. The three bars that share the step
			// width are set to the minimum directly.
			if (stepBarWidth > minBarWidth) {
				startCountAnimation(stepBarWidth);
			} else {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewStepCount.getLayoutParams();
				params.width = minBarWidth;
				viewStepCount.setLayoutParams(params);
				LinearLayout.LayoutParams duartributeParams = (LinearLayout.LayoutParams) viewStepDistance.getLayoutParams();
				duartributeParams.width = minBarWidth;
				viewStepDistance.setLayoutParams(duartributeParams);
				LinearLayout.LayoutParams caloriesParams = (LinearLayout.LayoutParams) viewStepCalories.getLayoutParams();
				caloriesParams.width = minBarWidth;
				viewStepCalories.setLayoutParams(caloriesParams);
			}
		} else {
			startCountAnimation(maxBarWidth);
		}
		// duration 24小时目标
		durationBarWidth = totalDuration * 1.0f / (24 * 60) * maxBarWidth;
		// Duration is scaled against a full day of 24 × 60 = 1440 minutes. For example, 360 on a
		// 648-pixel maximum gives 162 pixels.
		if (durationAnimator != null && durationAnimator.isStarted() && durationAnimator.isRunning()) {
			durationAnimator.cancel();
		}
		if (durationBarWidth > minBarWidth) {
			startDurationAnimation(durationBarWidth);
		} else {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewStepDuration.getLayoutParams();
			params.width = minBarWidth;
			viewStepDuration.setLayoutParams(params);
		}
	}

	/**
	 * Grows the step, distance and calorie bars together from minBarWidth to width over one
	 * second, slowing toward the end. The three LayoutParams objects are fetched once and changed
	 * in place on each frame, and setLayoutParams is called each time so the new width is laid
	 * out.
	 */
	private void startCountAnimation(float width) {
		final LinearLayout.LayoutParams countParams = (LinearLayout.LayoutParams) viewStepCount.getLayoutParams();
		final LinearLayout.LayoutParams distanceParams = (LinearLayout.LayoutParams) viewStepDistance.getLayoutParams();
		final LinearLayout.LayoutParams caloriesParams = (LinearLayout.LayoutParams) viewStepCalories.getLayoutParams();
		countAnimator = ValueAnimator.ofFloat(minBarWidth, width);
		countAnimator.setInterpolator(new DecelerateInterpolator());
		countAnimator.setDuration(1000);
		countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float) animation.getAnimatedValue();
				countParams.width = (int) value;
				viewStepCount.setLayoutParams(countParams);
				distanceParams.width = (int) value;
				viewStepDistance.setLayoutParams(distanceParams);
				caloriesParams.width = (int) value;
				viewStepCalories.setLayoutParams(caloriesParams);
			}
		});
		countAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				countAnimator = null;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				countAnimator = null;
			}
		});
		countAnimator.start();
	}

	/**
	 * Works like startCountAnimation but for the duration bar alone, with its own animator field.
	 */
	private void startDurationAnimation(float width) {
		final LinearLayout.LayoutParams durationParams = (LinearLayout.LayoutParams) viewStepDuration.getLayoutParams();
		durationAnimator = ValueAnimator.ofFloat(minBarWidth, width);
		durationAnimator.setInterpolator(new DecelerateInterpolator());
		durationAnimator.setDuration(1000);
		durationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float) animation.getAnimatedValue();
				durationParams.width = (int) value;
				viewStepDuration.setLayoutParams(durationParams);
			}
		});
		durationAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				durationAnimator = null;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				durationAnimator = null;
			}
		});
		durationAnimator.start();
	}

	@OnClick({R.id.iv_back, R.id.iv_history})
	public void onViewClicked(View view) {
		// Both icons share this handler; any other id does nothing.
		switch (view.getId()) {
			case R.id.iv_back:
				exitPage();
				break;
			case R.id.iv_history:
				Intent intent = new Intent(this, StepHistoryActivity.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so exitPage and its fade take the place of the
		// default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exitPage() {
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Called by StepIntervalView with the chosen interval. Its time and count are shown unchanged,
	 * including a count adjusted in refreshViews.
	 */
	@Override
	public void onStepSelected(StepInterval interval) {
		tvStepInterval.setText(interval.time);
		tvStepIntervalCount.setText(interval.count);
	}
}
