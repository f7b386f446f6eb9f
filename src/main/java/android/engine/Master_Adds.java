/*
 * Full-screen interstitial screen with three buttons that share one scale-out animation: each
 * click records a code in buttonClicked and starts the animation, and the animation's end listener
 * acts on that code by closing the screen, opening the free-apps URL, or passing control to
 * engineIO.handleBuyApp. onResume and onPause write AddManager.activityState. On resume the screen
 * closes itself when the config or UpdateDialog flags say so, and otherwise starts
 * addManager.init(15).
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import mig.app.contact.R;

public class Master_Adds extends Activity {
	AddManager addManager;
	EngineIO engineIO;
	Config config;
	
	Button _continue,more_apps,remove_adds;
	/**
	 * Code of the last pressed button (1 continue, 2 more apps, 3 remove ads), read only when the
	 * animation ends; the default 0 matches no case, so nothing happens.
	 */
	int buttonClicked;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_master_adds);
		
		addManager =new AddManager(this);
		engineIO =new EngineIO(this);
		config = new Config(this);
		
		_continue=(Button)findViewById(R.id.master_adds_continue);
		more_apps=(Button)findViewById(R.id.master_adds_free_apps);
		remove_adds=(Button)findViewById(R.id.master_adds_remove_adds);
		
		Typeface	buttonTypeface=	Typeface.createFromAsset(getAssets(), "Plok.ttf");
		_continue.setTypeface(buttonTypeface);
		more_apps.setTypeface(buttonTypeface);
		remove_adds.setTypeface(buttonTypeface);
		
		
		// The label comes from engineIO, replacing the layout's text.
		more_apps.setText(engineIO.getFreeAppButtonText());
		
		
		_continue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Start click animation
				buttonClicked = 1;
				// The listener reads itemClickAnimation at click time, and onCreate assigns it
				// before it returns, which is before any click can be delivered.
				view.startAnimation(itemClickAnimation);
			}
		});

		more_apps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Start click animation
				buttonClicked = 2;
				view.startAnimation(itemClickAnimation);
			}
		});


		remove_adds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Start click animation
				buttonClicked = 3;
				view.startAnimation(itemClickAnimation);
			}
		});


		// Initiate ScaleOut animation
		itemClickAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_out);
		itemClickAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}

			public void onAnimationRepeat(Animation animation) {}

			public void onAnimationEnd(Animation animation) {
				// Because all three buttons share one animation, this code is the only thing that
				// tells their actions apart.
				switch (buttonClicked) {
					case 1:
						finish();
						break;
					case 2:

						// ACTION_VIEW with the parsed URL lets the system choose which app opens
						// it.
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(AppConstants.free_apps_url));
						startActivity(intent);

						break;
					case 3:

						engineIO.handleBuyApp(Master_Adds.this);
						break;
				}

			}
		});

		
	}
	
	Animation itemClickAnimation;
	@Override
	protected void onResume() {
		super.onResume();
		// Returns after finish(), so a closing screen starts no ad init.
		if(config.getFTYPE().equals("3") || config.getFTYPE().equals("4"))
		{
			finish();
			return;
		}
		// This is written before the update-flag check, so it reads "Resumed" even when that check
		// then closes the screen.
		AddManager.activityState="Resumed";
		if(UpdateDialog.exitApp || UpdateDialog.installUpdate)
		{
    		finish();
    		return;
		}
			
		// This runs on every resume that passes both checks, including a return from the activity
		// started in case 2.
		addManager.init(15);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		AddManager.activityState="Paused";
		
	}


}
