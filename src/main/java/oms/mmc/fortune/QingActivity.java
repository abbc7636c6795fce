/*
 * Shows one fortune item and walks it through three unlock stages, each with its own layout and
 * background scene. onCreate builds the FortuneItem from intent extras and has the manager refresh
 * it. refreshState then jumps to the highest stage that the item's flags allow. animState keeps
 * the stage number in its low bits and raises 0xf0 while a slide animation runs, which blocks the
 * stage buttons in onClick until showStateTwo or showStateThree clears it. Locked stages are sent
 * to manager.handlePayResult, and onEvent maps the code it receives back to the matching stage
 * transition.
 */
package oms.mmc.fortune;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import oms.mmc.app.BaseActivity;
import effect.FallingSpritesScene;
import effect.GoldBackgroundScene;
import effect.GoldenScene;
import model.FortuneItem;
import oms.mmc.util.FileUtil;
import oms.mmc.util.PackageUtil;
import oms.mmc.widget.graphics.SimpleAnimView;
import oms.mmc.widget.graphics.guide.GuideController;

public class QingActivity extends BaseActivity implements View.OnClickListener, FortuneListener {
	private ImageView originalImage, animationImage, closeImage, topImage;
	/**
	 * Starting from 0, showOpenState, showStateTwo and showStateThree move this to 1, 2 and 3 in
	 * turn. The 0xf0 bits are set only while a slide runs. The value with those bits stripped is
	 * what gets saved for the wallpaper.
	 */
	int animState = 0;
	private Handler handler;
	FortuneItem item;
	private ImageButton btnBack;
	private ImageButton btnShare;
	private TextView titleView;
	private Button nameButton;
	private Button secondStageButton;
	private Button thirdStageButton;
	private Button setButton;
	private Button applyButton;
	int screenHeight;
	int screenWidth;
	FortuneManager manager;
	private FrameLayout scrollLayer;
	private GuideController animController;

	private void refreshState() {
		// Flags are checked from the third stage down, so the highest unlocked stage wins. With no
		// flags set, nothing changes and the initial layout and stage-one scene from onCreate
		// stay.
		if (item.hasThirdFlags()) {
			showOpenState();
			showStateThree();
			// Hides what showOpenState had just made visible, because the third stage leaves no
			// further step to offer.
			secondStageButton.setVisibility(View.GONE);
			setButton.setVisibility(View.GONE);
			closeImage.setVisibility(View.GONE);
			closeImage.clearAnimation();
			playStageThreeEffect();
		} else if (item.hasSecondFlags()) {
			showOpenState();
			showStateTwo();
			playStageTwoEffect();
		} else if (item.hasFirstFlags()) {
			showOpenState();
			playStageOneEffect();
		}
	}
	
	private void returnHome() {
		startActivity(new Intent(this, HomeActivity.class));
		finish();
		if (FileUtil.isEclairOrLater()) {
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
		}
	}
	
	// Opens the first stage, or requests it when it is not unlocked yet.
	static void unlockFirstStage(QingActivity activity) {
		// Only this stage forwards the item's marked flag to handlePayResult. The second and third
		// stages always pass false.
		if (activity.item.hasFirstFlags()) {
			activity.showOpenState();
		} else {
			activity.manager.handlePayResult(activity.item.getFirstText(), activity.item.isMarked());
		}
	}
	
	private void playStageOneEffect() {
		// The controller is cleared before a scene is added, so only one background scene plays at
		// a time. The other two stage effects follow the same pattern.
		animController.clearElements();
		GoldBackgroundScene scene = new GoldBackgroundScene();
		scene.setFu(item.getPosition(), item.isTianshi());
		animController.addNode(scene);
	}

	// Plays the third stage, or requests it when it is not unlocked yet.
	static void unlockThirdStage(QingActivity activity) {
		if (activity.item.hasThirdFlags()) {
			activity.startSlideOutToStateThree();
		} else {
			activity.manager.handlePayResult(activity.item.getThirdText(), false);
		}
	}

	final void playStageTwoEffect() {
		animController.clearElements();
		GoldenScene scene = new GoldenScene();
		scene.setFu(item.getPosition(), item.isTianshi());
		animController.addNode(scene);
	}
	
	final void playStageThreeEffect() {
		animController.clearElements();
        FallingSpritesScene scene = new FallingSpritesScene();
        scene.setFu(item.getPosition(), item.isTianshi());
        animController.addNode(scene);
	}

	final void showOpenState() {//处于展开状态
		// & binds tighter than |, so this is 1 | (animState & ~1). It sets bit 0 and keeps the
		// other bits: 0 becomes 1, and 2 becomes 3.
		animState = 1 | animState & -2;
		Animation localAnimation1 = AnimationUtils.loadAnimation(this, R.anim.alpha);
		Animation localAnimation2 = AnimationUtils.loadAnimation(this, R.anim.fu_popup_in);
		this.titleView.setVisibility(View.GONE);
		this.originalImage.setVisibility(View.GONE);
		this.originalImage.clearAnimation();
		this.nameButton.setVisibility(View.GONE);
		
		this.topImage.setVisibility(View.VISIBLE);
		this.topImage.startAnimation(localAnimation1);
		this.secondStageButton.setVisibility(View.VISIBLE);
		
		int itemHeight;
		// The opening position depends on screen height. At 720 px, for example, 0.6 * 720 gives
		// 432, and the negative scroll shifts the layer's content 432 px down.
		if (screenHeight < 480) {
			itemHeight = (int) (0.5 * screenHeight);
		} else if (screenHeight < 800) {
			itemHeight = (int) (0.6 * screenHeight);
		} else {
			itemHeight = (int) (0.7 * screenHeight);
		}
		scrollLayer.scrollTo(0, -itemHeight);

		this.setButton.setVisibility(View.VISIBLE);
		this.closeImage.setVisibility(View.VISIBLE);
		this.closeImage.startAnimation(localAnimation2);
	}
	
	private void startSlideOutToStateTwo() {
		// Setting 0xf0 raises bit 0x10, which makes onClick ignore the stage and set buttons until
		// showStateTwo clears it.
		animState = animState | 240;
		this.setButton.setVisibility(View.GONE);
		this.closeImage.setVisibility(View.GONE);
		this.closeImage.clearAnimation();
		this.topImage.setVisibility(View.GONE);
		this.topImage.clearAnimation();
		this.secondStageButton.setVisibility(View.GONE);
		// At a screen height of 900 px the image travels 600 px up over 3000 ms. With one reversed
		// repeat it comes back down, for 6000 ms in total.
		int i = (int) (screenHeight / 1.5D);
		TranslateAnimation localTranslateAnimation = new TranslateAnimation(
				0.0F, 0.0F, 0.0F, -i);
		localTranslateAnimation.setDuration(3000L);
		localTranslateAnimation.setRepeatCount(1);
		localTranslateAnimation.setRepeatMode(Animation.REVERSE);
		this.animationImage.setAnimation(localTranslateAnimation);
		// The stage-two effect is posted for 3000 ms, which lines up with the top of the slide
		// rather than the end of the whole animation.
		handler.postDelayed(new StageTwoEffectRunnable(this), 3000L);
		localTranslateAnimation.startNow();
		localTranslateAnimation
				.setAnimationListener(new StateTwoAnimationListener(this));
	}
	
	final void showStateTwo() {
		// This drops the slide flag. The next line then sets bit 1 and clears bit 0, so 1 becomes
		// 2.
		animState = animState & ~0xf0;
        animState = 2 | animState & -2;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.fu_popup_in);
        this.secondStageButton.setVisibility(View.GONE);
        this.topImage.setVisibility(View.VISIBLE);
        this.topImage.startAnimation(animation);
        this.thirdStageButton.setVisibility(View.VISIBLE);
        this.setButton.setVisibility(View.VISIBLE);
        this.closeImage.setVisibility(View.VISIBLE);
        this.closeImage.startAnimation(animation2);
	}
	
	final void startSlideOutToStateThree() {
		animState = 240 | animState;
		setButton.setVisibility(View.GONE);
		closeImage.setVisibility(View.GONE);
		closeImage.clearAnimation();
        // This is the same travel and timing as startSlideOutToStateTwo. This path also hides
        // thirdStageButton.
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -((int) (screenHeight / 1.5D)));
        topImage.setVisibility(View.GONE);
        topImage.clearAnimation();
        secondStageButton.setVisibility(View.GONE);
        thirdStageButton.setVisibility(View.GONE);
        animation.setDuration(3000L);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        animationImage.setAnimation(animation);
        handler.postDelayed(new StageThreeEffectRunnable(this), 3000L);
        animation.startNow();
        animation.setAnimationListener(new StateThreeAnimationListener(this));
	}
	
	final void showStateThree() {
		animState = animState & ~0xf0;
        // Combined with the previous line, 2 becomes 3, the value that marks the third stage.
        animState = 3 | animState & -2;
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.alpha);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Fresh wrap-content layout params centred horizontally replace whatever layout the image
        // had before it is shown again.
        originalImage.setLayoutParams(layoutParams);
        originalImage.setVisibility(View.VISIBLE);
        originalImage.startAnimation(animation2);
        topImage.setVisibility(View.GONE);
        topImage.clearAnimation();
        applyButton.setVisibility(View.VISIBLE);
	}
	
	public final void unlockSecondStage() {
        // If the stage is already unlocked, the slide plays directly. Otherwise the request goes
        // to the manager, and a later onEvent with the second-stage text starts the same slide.
        if (item.hasSecondFlags()) {
            startSlideOutToStateTwo();
        } else {
            manager.handlePayResult(item.getSecondText(), false);
        }
	}
	
	@Override
	public final void onEvent(String code) {
        // An empty code means a general refresh: the item is reloaded from the manager and its
        // state reapplied. A non-empty code that matches none of the three texts is ignored.
        if (FileUtil.isEmpty(code)) {
        	manager.refreshItem(item);
            refreshState();
        } else if (code.equals(item.getFirstText())) {
            showOpenState();
        } else if (code.equals(item.getSecondText())) {
            startSlideOutToStateTwo();
        } else if (code.equals(item.getThirdText())) {
        	this.startSlideOutToStateThree();
        }
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This runs for every result, whatever the request or result code.
		manager.prepare();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			returnHome();
		} else if (id == R.id.btn_share) {
			Resources res = getResources();
			String text;
			String texts[];
			// The hint array is chosen by item kind and indexed by the item's position within that
			// kind.
			if (item.isTianshi()) {
				texts = res.getStringArray(R.array.info_all_fu_hint);
			} else {
				texts = res.getStringArray(R.array.info_fu_hint);
			}
			text = texts[item.getPosition()];
			Dialog dialog = new MessageDialog(this, text);
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
		} else if ((animState & 0x10) == 0) {
			if (id == R.id.cardFirst) {
				String unlockText = "";
				// The unlock label is passed only for marked items. Otherwise the dialog gets an
				// empty string.
				if (item.isMarked())
					unlockText = getString(R.string.fu_unlock);
				new QingDetailDialog(this, this, getString(R.string.base_meaning),
						getString(R.string.base_meaning_hint),
						item.getFirstValue(), unlockText, new FirstStageClickListener(this)).show();
			} else {
				if (id == R.id.btn_tip_3) {
					new QingDetailDialog(this, this, getString(R.string.base_use), getString(R.string.base_use_hint), item.getThirdValue(), "",
							new ThirdStageClickListener(this)).show();
				} else if (id == R.id.btn_tip_2) {
					new QingDetailDialog(this, this, getString(R.string.base_local), getString(R.string.base_local_hint), item.getSecondValue(), "",
							new SecondStageClickListener(this)).show();
				} else if (id == R.id.apply || id == R.id.btn_set) {
					Toast.makeText(this, getString(R.string.fu_next) + PackageUtil.getAppLabel(this), Toast.LENGTH_LONG).show();
					SharedPreferences.Editor edit = this.getSharedPreferences("LiveWallpaper_fuposition", MODE_PRIVATE).edit();
					edit.putBoolean("istianshi", item.isTianshi());
					// -241 is ~0xf0, so the slide flag is stripped and only the stage bits are
					// stored. A third-stage item saves 3, which the wallpaper service reads as
					// state.
					edit.putInt("state", animState & -241);
					edit.putInt("position", item.getPosition());
					// commit writes synchronously, so the values are on disk before the wallpaper
					// chooser starts.
					edit.commit();

					Intent intent = new Intent("android.intent.action.SET_WALLPAPER");
					// setAction replaces the action given to the constructor, so the intent opens
					// the live wallpaper chooser.
					intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
					startActivity(intent);
                }
            }
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oms_fortune_result_layout);
        manager = FortuneManager.getInstance(this);
        manager.addListener(this);
        handler = new Handler();
        
        Bundle extras = getIntent().getExtras();
        // fu_id is a 1-based index over both title arrays, tianshi titles first. With 10 tianshi
        // titles, fu_id 5 gives tianshi index 4 and fu_id 12 gives hushen index 1. An fu_id outside
        // them falls back to the first tianshi title.
        int fuId = extras.getInt("fu_id", -1);
        if (fuId != -1) {
        	Resources res = getResources();
        	String tianshies[] = res.getStringArray(R.array.tianshi_titles);
			String hushens[] = res.getStringArray(R.array.hushen_titles);
			
			if (fuId < 1 || fuId > (tianshies.length+hushens.length)) {
				fuId = 1;
			}
            // The third FortuneItem argument is 1 for a hushen title and 0 for a tianshi title,
            // matching the branch taken.
            if (fuId > tianshies.length) {
            	int hushenIndex = fuId - tianshies.length - 1;
                this.item = new FortuneItem(hushens[hushenIndex], hushenIndex, 1);
            } else {
            	int tianshiIndex = fuId - 1;
                this.item = new FortuneItem(tianshies[tianshiIndex], tianshiIndex, 0);
            }
        } else {
            // Without fu_id, the extras pick the array directly. position indexes tianshi titles
            // and hushenposition indexes hushen titles.
            int position = extras.getInt("position");
            boolean istianshi = extras.getBoolean("istianshi");
            int hushenPosition = extras.getInt("hushenposition");
            if (istianshi) {
            	Resources res = getResources();
    			String tianshies[] = res.getStringArray(R.array.tianshi_titles);
    			
    			// An index at or past the end of the array is reset to 0.
    			if (position >= tianshies.length) {
    				position = 0;
    			}
                this.item = new FortuneItem(tianshies[(position)], position, 0);
            } else {
            	Resources res = getResources();
    			String hushens[] = res.getStringArray(R.array.hushen_titles);
    			
    			if (hushenPosition >= hushens.length) {
    				hushenPosition = 0;
    			}
                this.item = new FortuneItem(hushens[hushenPosition], hushenPosition, 1);
            }
        }
        // The item is refreshed before the views are wired, so refreshState at the end of onCreate
        // sees its current flags.
        manager.refreshItem(item);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        
        SimpleAnimView animView = (SimpleAnimView) findViewById(R.id.anim_view);
        this.btnBack = ((ImageButton) findViewById(R.id.btn_back));
        this.btnShare = ((ImageButton) findViewById(R.id.btn_share));
        this.titleView = ((TextView) findViewById(R.id.title));
        this.originalImage = ((ImageView) findViewById(R.id.original_image));
        this.topImage = ((ImageView) findViewById(R.id.top));
        this.closeImage = ((ImageView) findViewById(R.id.fu_close));
        this.scrollLayer = ((FrameLayout) findViewById(R.id.scroll_layer));
        this.animationImage = ((ImageView) findViewById(R.id.animation_view));
        this.nameButton = ((Button) findViewById(R.id.cardFirst));
        this.secondStageButton = ((Button) findViewById(R.id.btn_tip_2));
        this.thirdStageButton = ((Button) findViewById(R.id.btn_tip_3));
        this.setButton = ((Button) findViewById(R.id.btn_set));
        this.applyButton = ((Button) findViewById(R.id.apply));
        this.btnBack.setOnClickListener(this);
        this.btnShare.setOnClickListener(this);
        this.nameButton.setOnClickListener(this);
        this.secondStageButton.setOnClickListener(this);
        this.thirdStageButton.setOnClickListener(this);
        this.setButton.setOnClickListener(this);
        this.applyButton.setOnClickListener(this);
        titleView.setText(item.getName());
        Animation animation = AnimationUtils.loadAnimation(this,
        		R.anim.fu_popup_left);
        this.originalImage.startAnimation(animation);
        
        int itemHeight;
        // This is the starting offset before any stage opens. At 720 px, 0.3 * 720 gives 216 px,
        // less than the 432 px that showOpenState uses later.
        if (screenHeight < 480) {
			itemHeight = (int) (0.2 * screenHeight);
		} else if (screenHeight < 800) {
			itemHeight = (int) (0.3 * screenHeight);
		} else {
			itemHeight = (int) (0.4 * screenHeight);
		}
		scrollLayer.scrollTo(0, -itemHeight);
        
		// The controller must be set before playStageOneEffect and refreshState, which both draw
		// through it.
		this.animController = animView.getController();
		this.playStageOneEffect();
        this.refreshState();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The listener is removed after the superclass teardown, so events are still delivered
		// until this point.
		manager.removeListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back starts HomeActivity before finishing, rather than simply returning to whatever
			// was below this activity.
			returnHome();
			isHandled = true;
		} 
		return isHandled;
	}
}
