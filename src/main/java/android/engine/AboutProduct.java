/*
 * Shows a full-screen product page and follows the same lock and ad lifecycle as AboutCompany.
 * onCreate clears MainMenu.ask_password, and onResume checks the lock before setting the flag back
 * to true. Ads then start with addManager.init(8) unless an update dialog asked to exit or
 * install.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import mig.app.contact.R;
import mig.app.galleryv2.Lockservice;
import mig.app.galleryv2.MainMenu;
import mig.app.galleryv2.V2_Password_Page;

public class AboutProduct extends Activity{
	
	Lockservice lockservice ;
	AddManager addManager ;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.abt_pr);
		
		lockservice = new Lockservice();
		MainMenu.ask_password = false;
	
		addManager = new AddManager(this);
		
	}
	
	@Override
    protected void onPause()
    {
         super.onPause();
         AddManager.activityState = "Paused";
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The check reads the flag before it is set to true below, so the false set in onCreate
        // skips it on first display.
        checkPasswordPage();
        MainMenu.ask_password = true;
        AddManager.activityState = "Resumed";
        
        // A pending exit or install closes this screen before any ad setup runs.
        if(UpdateDialog.exitApp||UpdateDialog.installUpdate) {
        		finish();
        		return;
           }

        addManager.init(8);

    }
    
    public void checkPasswordPage() {
	if (MainMenu.ask_password) {
		if (lockservice.show_password_dialog(getApplicationContext())) {
			Intent intent = new Intent(getApplicationContext(),  V2_Password_Page.class);
			startActivity(intent);
			}
		}
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result=true;
        // Back clears the shared flag, finishes and returns true to consume the key; other keys
        // use default handling.
        if (keyCode==KeyEvent.KEYCODE_BACK) {
        	MainMenu.ask_password= false ;
        	finish();
        } else {
            result= super.onKeyDown(keyCode, event);
        }
        return result;
    }
	

	

}
