/*
 * Shows a full-screen about page with three social buttons, clickable contact texts and a feedback
 * link, and keeps the app's password lock and ad manager in step with its lifecycle. Every click
 * that leaves for another screen first clears MainMenu.ask_password, and onCreate clears it too,
 * so the next onResume skips the lock check once. onResume runs checkPasswordPage before setting
 * the flag back to true and records the state in AddManager.activityState. It then finishes if
 * UpdateDialog asks to exit or install, and otherwise calls addManager.init(7).
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import mig.app.contact.R;
import mig.app.galleryv2.Lockservice;
import mig.app.galleryv2.MainMenu;
import mig.app.galleryv2.V2_Password_Page;

public class AboutCompany extends Activity{
	
	Lockservice lockservice ;
	AddManager addManager ;
	
	Button fb_button , tw_button , gp_button;
	
	TextView salesEmail , supportEmail ,webLink , feedbackLink;
	EngineIO engineIO;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws an
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_abt_comp);
		
		fb_button = (Button) findViewById(R.id.facebook_btn);
        
        tw_button = (Button) findViewById(R.id.twitter_btn);
        gp_button = (Button) findViewById(R.id.google_btn);
        
        fb_button.setOnClickListener(new View.OnClickListener() {
        	 
			@Override
			public void onClick(View v) {
				// Cleared so that coming back from the browser does not open the password page in
				// onResume.
				MainMenu.ask_password = false;
				Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/pages/Example-Page/100000000000000"));
	            startActivity(i);
			}
	 
		});
		
        gp_button.setOnClickListener(new View.OnClickListener() {
       	 
			@Override
			public void onClick(View v) {
				
				MainMenu.ask_password = false;
				Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("https://plus.google.com/b/100000000000000000000/100000000000000000000/posts"));
	            startActivity(i);
			}
	 
		});
        
        
        tw_button.setOnClickListener(new View.OnClickListener() {
       	 
			@Override
			public void onClick(View v) {
				
				MainMenu.ask_password = false;
				Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("https://twitter.com/example_user"));
	            startActivity(i);
				
			}
	 
		});
        
        lockservice = new Lockservice();
		// Cleared so the first onResume after creation skips the lock check.
		MainMenu.ask_password = false;
	
		addManager = new AddManager(this);
		
		salesEmail = (TextView) this.findViewById(R.id.salesEmail);
	    supportEmail = (TextView) this.findViewById(R.id.supportEmail);
	    webLink = (TextView) this.findViewById(R.id.webAddress);
	    feedbackLink = (TextView) this.findViewById(R.id.feedback);
	    
	    feedbackLink.setText(Html.fromHtml("<u>Feedback</u>"));
		
	     salesEmail.setOnClickListener(linkListner);
	     supportEmail.setOnClickListener(linkListner);
	     webLink.setOnClickListener(linkListner);
	     feedbackLink.setOnClickListener(linkListner);
	     
		
	}
	
	@Override
    protected void onPause()
    {
         super.onPause();
         // AddManager keeps one static state string, which each screen sets to Paused here and to
         // Resumed in onResume.
         AddManager.activityState = "Paused";
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Order matters: the check reads the flag before it is set to true, so a flag cleared by
        // onCreate or a click suppresses exactly one check.
        checkPasswordPage();
        MainMenu.ask_password = true;
        AddManager.activityState = "Resumed";
        
        // Returns after finish(), so a closing screen starts no ad init.
        if(UpdateDialog.exitApp||UpdateDialog.installUpdate) {
        		finish();
        		return;
           }

        addManager.init(7);
    }
    
    /**
     * One listener serves all four texts; it matches the clicked view's id against each field and
     * uses the text currently shown as the mail address or web address.
     */
    View.OnClickListener linkListner = new View.OnClickListener() {

		@Override
        public void onClick(View view) {
			MainMenu.ask_password = false;
			if (view.getId() == salesEmail.getId()) {
		   		//send email
			    sendEmail(salesEmail.getText().toString());
		    } else if (view.getId() == supportEmail.getId()){
		        //send email
		    	sendEmail(supportEmail.getText().toString());
		    } else if (view.getId() == webLink.getId()){
		        //open link
		    	openLink(webLink.getText().toString());
		    } else if (view.getId() == feedbackLink.getId()){
			    	  Intent intent = new Intent(AboutCompany.this,  FeedBackForm.class);
			         startActivity(intent);
			}
	        
	    }
	};
	    
	    /**
	     * Puts the single address in a one-element EXTRA_EMAIL array with empty subject and body,
	     * and wraps the intent in a chooser so the user picks the mail app.
	     */
	    protected void sendEmail(String emailAddress) {
	       Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	       emailIntent.setType("plain/text");
	       emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { 
	    		   emailAddress });
	       emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
	       emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
	       startActivity(android.content.Intent.createChooser(emailIntent, "Send mail..."));
	    }
	 
	    protected void openLink(String url) {
	    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + url));
	        startActivity(intent);
	 }
    
    /**
     * Opens the password page only when ask_password is true and Lockservice reports that the
     * dialog is due for this application context.
     */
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
        // Back clears the flag before finishing and consumes the event by returning true; other
        // keys go to the default handling.
        if (keyCode==KeyEvent.KEYCODE_BACK) {
        	MainMenu.ask_password= false ;
        	finish();
        } else {
            result= super.onKeyDown(keyCode, event);
        }
        return result;
    }
	

	

}
