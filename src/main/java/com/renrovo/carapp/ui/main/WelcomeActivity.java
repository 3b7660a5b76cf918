/*
 * Splash screen that plays welcome.gif from assets and, after a two-second countdown, opens
 * HomeActivity and finishes itself. Back is swallowed, so the splash cannot be left before the
 * countdown ends.
 */
package com.renrovo.carapp.ui.main;

import android.widget.ImageView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.ui.base.BaseActivity;
import com.renrovo.library.rx.Countdown;
import com.renrovo.library.util.LogUtils;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import rx.functions.Action1;

public class WelcomeActivity extends BaseActivity {
    
    private ImageView welcomeView;

    @Override
    public int getLayoutId() {
        return R.layout.welcome_layout;
    }

    @Override
    public void setupActionBar() {
        
    }

    @Override
    public void initView() {
        welcomeView = (ImageView) findViewById(R.id.iv_welcome);
    }

    @Override
    public void initData() {
        try {
	        // A failure to load the GIF is only logged; the countdown still runs and the screen
	        // still moves on to home.
	        GifDrawable gifDrawable = new GifDrawable(getAssets(), "welcome.gif");
	        welcomeView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
        	LogUtils.error(e);
        }
        
        // Each countdown tick passes the seconds left to navigateHome, which acts only on zero.
        addSubscription(Countdown.startCountdown(2).subscribe(new Action1<Integer>() {

			@Override
			public void call(Integer secondsLeft) {
				navigateHome(secondsLeft);
			}
			
		}));
    }
    
    private void navigateHome(Integer secondsLeft) {
		// Only the zero tick navigates; finishing afterwards removes the splash, so back from home
		// does not return here.
		if (secondsLeft == 0) {
			navigateTo(HomeActivity.class);
			finish();
		}
	}
    
    //屏蔽系统返回按钮
    @Override
    public void onBackPressed() {
    	
    }

}
