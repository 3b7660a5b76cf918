/*
 * Home screen with three tiles opening the car wash, facial and maintenance list screens, plus a
 * search area that reveals a tip overlay. Clicks from all six registered views go to one onClick
 * switch keyed by view id. Back sends the user to the system home screen instead of finishing this
 * activity.
 */
package com.renrovo.carapp.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.renrovo.carapp.R;
import com.renrovo.carapp.config.ServerConfig;
import com.renrovo.carapp.ui.base.BaseActivity;
import com.renrovo.carapp.ui.carwash.CarWashListActivity;
import com.renrovo.carapp.ui.facial.FacialListActivity;
import com.renrovo.carapp.ui.maintenance.MaintenanceListActivity;
import com.renrovo.carapp.ui.service.UploadService;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Set in initView; onClick relies on it being assigned before any click.
	 */
	private RelativeLayout tipLayout;

	@Override
	public int getLayoutId() {
		return R.layout.home_layout;
	}

	@Override
	public void setupActionBar() {
		
	}

	@Override
	public void initView() {
		// tipLayout is assigned here before the listeners, and the overlay is also registered as a
		// click target, so tapping the overlay itself hides it.
		tipLayout = (RelativeLayout) findViewById(R.id.rl_tip_layout);
		findViewById(R.id.ll_car_wash).setOnClickListener(this);
		findViewById(R.id.ll_facial).setOnClickListener(this);
		findViewById(R.id.ll_maintenance).setOnClickListener(this);
		findViewById(R.id.rl_search).setOnClickListener(this);
		findViewById(R.id.iv_close).setOnClickListener(this);
		findViewById(R.id.rl_tip_layout).setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_search:
			// Search only reveals the tip; in debug mode it also starts UploadService.
			tipLayout.setVisibility(View.VISIBLE);
			
			if (ServerConfig.debugMode) {
				Intent intentService = new Intent(this, UploadService.class);
				this.startService(intentService);
			}
			break;
		// The close icon and the overlay fall through to the same hide case.
		case R.id.iv_close:
		case R.id.rl_tip_layout:
			tipLayout.setVisibility(View.GONE);
			break;
		case R.id.ll_car_wash:
			navigateTo(CarWashListActivity.class);
			break;
		case R.id.ll_facial:
			navigateTo(FacialListActivity.class);
			break;
		case R.id.ll_maintenance:
			navigateTo(MaintenanceListActivity.class);
			break;
		default:
			break;
		}
	}
	
	//导航到系统桌面
    @Override
    public void onBackPressed() {
    	// An ACTION_MAIN intent with CATEGORY_HOME brings up the launcher; super is not called, so
    	// this activity is not finished and stays in its task.
    	Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
    }

}
