package mig.app.galleryv2;

import android.app.Activity;
import android.content.Intent;
import android.engine.AboutCompany;
import android.engine.AboutProduct;
import android.engine.Master_Adds;
import android.engine.UpdateDialog;
import android.os.Bundle;
import android.view.View;

import mig.app.contact.R;

/**
 * The launcher. It opens the password page over itself and leads to the engine's screens.
 */
public class MainMenu extends Activity {

	/**
	 * Armed by a screen's onResume; a screen that finds it armed on its next resume asks for the
	 * password. Cleared by whatever leaves a screen on purpose.
	 */
	public static boolean ask_password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);

		findViewById(R.id.about_product_btn).setOnClickListener(openScreen);
		findViewById(R.id.about_company_btn).setOnClickListener(openScreen);
		findViewById(R.id.master_adds_btn).setOnClickListener(openScreen);

		startActivity(new Intent(this, V2_Password_Page.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (UpdateDialog.exitApp || UpdateDialog.installUpdate) {
			finish();
		}
	}

	View.OnClickListener openScreen = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Class<?> screen = Master_Adds.class;
			if (view.getId() == R.id.about_product_btn) {
				screen = AboutProduct.class;
			} else if (view.getId() == R.id.about_company_btn) {
				screen = AboutCompany.class;
			}
			startActivity(new Intent(MainMenu.this, screen));
		}
	};
}
