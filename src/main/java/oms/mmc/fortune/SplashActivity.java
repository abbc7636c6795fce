/*
 * Launch screen with its top bar hidden, an animated frame background and two intro images that
 * animate from either side. onCreate opens the first-run guide when the "isfirst" preferences lack
 * "yesorno". It wires four views to one SplashClickListener, starts the animations and obtains
 * FortuneManager, which onDestroy clears. The image animations are cleared in onPause and started
 * again in onResume, and Back asks for exit confirmation through CatalogueJumper.
 */
package oms.mmc.fortune;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import oms.mmc.app.BaseMMCActivity;
import oms.mmc.base.CatalogueJumper;
import oms.mmc.security.PackageVerifier;
import oms.mmc.widget.MMCTopBarView;

public class SplashActivity extends BaseMMCActivity {
	private AnimationDrawable backgroundAnimation;
	private ImageView introImageLeft;
	private ImageView introImageRight;
	private CatalogueJumper exitHelper;

	@Override
	protected final void configureTopBar(MMCTopBarView topBar) {
		topBar.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.enableUpdateCheck();
		super.onCreate(savedInstanceState);
		this.exitHelper = new CatalogueJumper(this);

		// ViewPagerActivity sets yesorno to true when it opens, so the guide launches once. It
		// starts on top of this activity, whose own layout is still built below it.
		SharedPreferences prefs = this.getSharedPreferences("isfirst", Context.MODE_PRIVATE);
		if (!prefs.getBoolean("yesorno", false)) {
            startActivity(new Intent(this, ViewPagerActivity.class));
        }

		// 首页布局
		setContentView(R.layout.activity_splash);

		SplashClickListener imageListener = new SplashClickListener(this);
		findViewById(R.id.none).setOnClickListener(imageListener);
		this.introImageLeft = ((ImageView) findViewById(R.id.splash_image_left));
		this.introImageRight = ((ImageView) findViewById(R.id.splash_image_right));

		((Button) findViewById(R.id.feedback)).setOnClickListener(imageListener);
		((Button) findViewById(R.id.desc)).setOnClickListener(imageListener);
		((Button) findViewById(R.id.settings)).setOnClickListener(imageListener);
		// The animation view's background must be an AnimationDrawable or the cast throws; its
		// frames start playing here.
		this.backgroundAnimation = ((AnimationDrawable) ((ImageView) findViewById(R.id.animation)).getBackground());
		this.backgroundAnimation.start();

		startImageAnimations();
		// The FortuneManager instance obtained here is cleared in onDestroy, so it lives as long
		// as this activity.
		FortuneManager.getInstance(this); // 初始化
		PackageVerifier.verify(this);
	}

	@Override
	protected void onDestroy() {
		FortuneManager.clearInstance();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rst;
		// Back is consumed and shows the exit dialog instead of finishing; every other key gets
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.exitHelper.exitWithDialog();
			rst = true;
		} else {
			rst = super.onKeyDown(keyCode, event);
		}
		return rst;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both view animations stop while the activity is paused; onResume loads and starts fresh
		// ones.
		this.introImageLeft.clearAnimation();
		this.introImageRight.clearAnimation();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		startImageAnimations();
	}

	/**
	 * 开始执行图片动画
	 */
	private void startImageAnimations() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.intro_image_left);
		Animation animationRight = AnimationUtils.loadAnimation(this, R.anim.intro_image_right);
		animation.setInterpolator(new SplashLeftInterpolator(this));
		animationRight.setInterpolator(new SplashRightInterpolator(this));
		this.introImageLeft.startAnimation(animation);
		this.introImageRight.startAnimation(animationRight);
	}
}
