/*
 * Main screen of the app: builds a swipeable tab pager from PagerConfig.PAGES, installs the
 * toolbar as the action bar, and makes its title scroll as a marquee. The options menu routes to
 * rating, sharing and other screens, or asks before exiting. Back presses use a time window: the
 * first press shows a hint, and a second one within four seconds leaves the screen.
 */
package com.allerel.cpuhardwareinfopro;

import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import util.ErrorLogger;

import app.about.RateShareActions;

import base.AppBaseActivity;

import adapter.SectionsPagerAdapter;

import config.PagerConfig;

import java.lang.reflect.Field;

public class MainActivity extends AppBaseActivity {

	/**
	 * Time in milliseconds of the last back press that showed the hint. The starting value of 0
	 * makes the first press always show the hint.
	 */
	public long lastBackPressTime = 0;

	@Override
	public void onBackPressed() {
		try {
			CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

			// Example: last is 0 and a press comes at t=10000, so 0 < 6000 shows the hint and sets
			// last to 10000. A press at t=12000 fails 10000 < 8000 and leaves. A press at t=15000
			// passes 10000 < 11000 and shows the hint again.
			if (this.lastBackPressTime < System.currentTimeMillis() - 4000) {
				this.lastBackPressTime = System.currentTimeMillis();
				Snackbar s = Snackbar.make(coordinatorLayout, getString(R.string.tapExit), Snackbar.LENGTH_LONG);
				s.show();
			} else {
				super.onBackPressed();
			}
		} catch (BadParcelableException bpe) {
			// Any exception from the lookup, the snackbar or the back handling is logged and
			// swallowed, so that press has no further effect.
			ErrorLogger.logException(new StringBuilder(), bpe, "", "exception");
		} catch (SecurityException se) {
			ErrorLogger.logException(new StringBuilder(), se, "", "exception");
		} catch (NullPointerException npi) {
			ErrorLogger.logException(new StringBuilder(), npi, "", "exception");
		} catch (RuntimeException rue) {
			ErrorLogger.logException(new StringBuilder(), rue, "", "exception");
		} catch (Exception e) {
			ErrorLogger.logException(new StringBuilder(), e, "", "exception");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The adapter receives the page list from PagerConfig, so the number and order of tabs
		// come from there.
		SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, PagerConfig.PAGES);

		// Set up the ViewPager with the sections adapter.
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(sectionsPagerAdapter);

		Toolbar genToolbar = (Toolbar) findViewById(R.id.toolbar);
		if (genToolbar != null) {
			try {
				genToolbar.setTitle(getString(R.string.app_name));
				// Setting the action bar goes through the AppCompat delegate. A failure is logged,
				// and the toolbar keeps the title set just above.
				getDelegate().setSupportActionBar(genToolbar);
			} catch (UnsupportedOperationException uoe) {
				ErrorLogger.logException(new StringBuilder(), uoe, "", "exception");
			} catch (SecurityException se) {
				ErrorLogger.logException(new StringBuilder(), se, "", "exception");
			} catch (NullPointerException npi) {
				ErrorLogger.logException(new StringBuilder(), npi, "", "exception");
			} catch (RuntimeException rue) {
				ErrorLogger.logException(new StringBuilder(), rue, "", "exception");
			} catch (Exception e) {
				ErrorLogger.logException(new StringBuilder(), e, "", "exception");
			}
		}
		try {

			// Reads the toolbar's private title view by field name through reflection. If the
			// field is absent or not accessible, the title keeps its default look and nothing is
			// logged.
			Field titleField = genToolbar.getClass().getDeclaredField(
					"mTitleTextView");
			titleField.setAccessible(true);
			TextView barTitleView = (TextView) titleField.get(genToolbar);
			// A marquee scrolls only when the view is single-line and selected, so every setting
			// below is needed. A repeat limit of -1 makes the scroll repeat without end.
			barTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			barTitleView.setFocusable(true);
			barTitleView.setFocusableInTouchMode(true);
			barTitleView.requestFocus();
			barTitleView.setSingleLine(true);
			barTitleView.setSelected(true);
			barTitleView.setMarqueeRepeatLimit(-1);

			barTitleView.setText(getString(R.string.app_name));
		} catch (NoSuchFieldException nse) {
			// ignore
		} catch (IllegalAccessException iae) {
			// ignore
		} catch (SecurityException se) {
			ErrorLogger.logException(new StringBuilder(), se, "", "exception");
		} catch (NullPointerException npi) {
			ErrorLogger.logException(new StringBuilder(), npi, "", "exception");
		} catch (RuntimeException rue) {
			ErrorLogger.logException(new StringBuilder(), rue, "", "exception");
		} catch (Exception e) {
			ErrorLogger.logException(new StringBuilder(), e, "", "exception");
		}
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
		// Must run after the adapter is set, because the tabs are built from the pager's current
		// adapter and its page titles.
		tabLayout.setupWithViewPager(viewPager);

	}

	/**
	 * One listener serves both exit-dialog buttons and tells them apart by the button constant in
	 * which.
	 */
	public final DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					finish();
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					// Cancel closes the dialog and shows a thank-you toast. Any other button value
					// falls through the switch and does nothing.
					dialog.cancel();
					Toast.makeText(MainActivity.this, getString(R.string.thanksStay),
							Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// The icons are set in code on items found by id in menu_main.
		MenuItem ratemenu = menu.findItem(R.id.action_rateapp);
		ratemenu.setIcon(R.drawable.star);

		MenuItem whatsMenu = menu.findItem(R.id.action_whatsapp);
		whatsMenu.setIcon(R.drawable.wapp);

		MenuItem repMenu = menu.findItem(R.id.action_report);
		repMenu.setIcon(R.drawable.report);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();


		switch (id) {

			// Two different menu ids lead to the same rating action.
			case R.id.action_rateapp:
			case R.id.menu_rate:
				RateShareActions.openMarketPage(this);
				return true;

			case R.id.action_whatsapp:
				RateShareActions.shareWithWhatsApp(MainActivity.this);
				return true;

			case R.id.menu_loc:
				try {
					// Every navigation case starts its screen with a slide-in animation and then
					// finishes this activity, so back from that screen does not return here. A
					// failure is only logged, and the item still counts as handled.
					Intent i = new Intent(MainActivity.this, LocActivity.class);
					startActivity(i, ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
					finish();
				} catch (Exception e) {
					Log.e("exception", e + "");
				}
				return true;


			case R.id.menu_apps:

				try {
					Intent i = new Intent(this, AppsActivity.class);
					startActivity(i, ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
					finish();
				} catch (Exception e) {
					Log.e("exception", e + "");
				}
				return true;


			case R.id.menu_about:
				try {
					Intent i = new Intent(MainActivity.this, AboutActivity.class);
					startActivity(i, ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
					finish();
				} catch (Exception e) {
					Log.e("exception", e + "");
				}
				return true;

			case R.id.action_report:
				try {
					Intent i = new Intent(MainActivity.this, ReportActivity.class);
					startActivity(i, ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
					finish();
				} catch (Exception e) {
					Log.e("exception", e + "");
				}
				return true;

			case R.id.menu_exit:
				// Both buttons share exitListener. OK finishes the activity, and Cancel keeps it
				// open.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.exitSure))
						.setPositiveButton(
								getString(R.string.btnOk), exitListener)
						.setNegativeButton(
								getString(R.string.btnCancel),
								exitListener).show();
				return true;


		}

		// Any id not matched above goes to the superclass handling.
		return super.onOptionsItemSelected(item);
	}
}
