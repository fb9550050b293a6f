/*
 * Shows a full-screen launch image chosen by orientation and fades it in. When the fade ends, it
 * starts the activity whose class name is stored under a manifest meta-data key, then finishes.
 * The image view and animation are built in onCreate and attached in onResume, and the animation
 * listener drives the move to the next screen. If that move fails, a toast shows the error and the
 * splash stays on screen.
 */
package com.talvavia.rhsdk.real.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * 启动动画
 */
public class SplashActivity extends Activity {

	private ImageView splashImage;
	private AlphaAnimation alphaAnimation;

	private void setupFadeAnimation() {
		// Fades from fully transparent to opaque over 2000 ms. With a repeat count of 0 it runs
		// once, so the reverse mode never takes effect.
		alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
		alphaAnimation.setRepeatCount(0);
		alphaAnimation.setDuration(2000);
		alphaAnimation.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// Ending the fade is the only trigger for leaving the splash screen.
			public void onAnimationEnd(Animation animation) {
				launchMainActivity();
			}
		});
	}
	
	private void launchMainActivity() {
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			// The meta-data value must be a fully qualified class name. If there is no meta-data
			// bundle or no such key, the resulting NullPointerException or ClassNotFoundException
			// is caught below.
			String mainActivityName = appInfo.metaData.getString("TALVAVIA_SDK_MAINACTIVITY");
			Intent intent = new Intent();
			intent.setClass(SplashActivity.this, Class.forName(mainActivityName));
			startActivity(intent);
			// Finishing only after startActivity succeeds means a failed launch leaves the splash
			// visible, with the toast below.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(SplashActivity.this, e == null ? "发生异常" : e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout containerLayout = new LinearLayout(this);
		containerLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(containerLayout);

		splashImage = new ImageView(this);
		splashImage.setScaleType(ScaleType.CENTER_CROP);
		containerLayout.addView(splashImage);

		// The image named with 0 is used in landscape and the one named with 1 otherwise.
		// getIdentifier returns 0 for a missing drawable, and setBackgroundResource(0) then leaves
		// no background.
		int landId = getResources().getIdentifier("shunbsdk_splash_0", "drawable", getPackageName());
		int portId = getResources().getIdentifier("shunbsdk_splash_1", "drawable", getPackageName());
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			splashImage.setBackgroundResource(landId);
		} else {
			splashImage.setBackgroundResource(portId);
		}

		setupFadeAnimation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The animation is attached on every resume, after onCreate has built both the view and
		// the animation.
		splashImage.setAnimation(alphaAnimation);
	}

}
