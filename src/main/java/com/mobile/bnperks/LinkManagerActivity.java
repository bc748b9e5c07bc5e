/*
 * Receives links opened in the app as VIEW intents, shows a short progress screen, and passes the
 * parsed URI to a LinkManager. onCreate inflates the layout and starts a two-second progress
 * animation. It then sends the launching intent through onNewIntent, which also handles links
 * delivered later. Pause and resume copy the screen's visibility into the manager's isHidden flag.
 */
package com.mobile.bnperks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.bnperks.commonFunctionalityController.LinkManager;

import java.util.Set;

public class LinkManagerActivity extends
		AppCompatActivity {
	private ProgressBar progressBar;
	private int progressStatus = 0;
	private Handler handler;
	private RelativeLayout rlWaiting;
	private TextView proText;
	private LinkManager linkManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("#First","LinkManagerActivity First");
		Log.d("#univ","through LinkManagerActivity");
		setContentView(R.layout.activity_link_manager);
		initialization();
		// Sending the launching intent through onNewIntent keeps first launches and later
		// deliveries on one code path.
		onNewIntent(getIntent());

	}

	@Override
	protected void onNewIntent(Intent intent) {
		final String action = intent.getAction();
		final String strLink = intent.getDataString();
		Log.d("link#univ", "url received is => " + strLink);

		// Any intent that is not a VIEW intent with a data URI is ignored, but the progress
		// animation still runs.
		if (!Intent.ACTION_VIEW.equals(action) || strLink == null) {
			return;
		}

		final int intentFlags = intent.getFlags();
		// Reopening from the recents list would deliver the old link again, so the splash screen
		// is started instead and this screen closes.
		if ((intentFlags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
			Intent intent_temp = new Intent(LinkManagerActivity.this, SplashScreen.class);
			startActivity(intent_temp);
			finish();
			return;
		}
		final Uri uri = Uri.parse(strLink);
		Log.d("link#univ", "path100  =>> " + uri.getPath());
		final Set<String> parameters = uri.getQueryParameterNames();
		Log.d("link#univ", "parameters  =>> " + parameters);
		if (!parameters.isEmpty()) {
			for (String key : parameters)
				Log.d("link#univ", key + " =>  " + uri.getQueryParameter(key));
			uri.getQueryParameter("locationId");
		}

		// Each received link creates a new manager, which replaces the earlier one that onPause
		// and onResume update.
		linkManager = new LinkManager(this,false,-1,888);
		linkManager.handleURI(uri);
	}

	private void initialization(){
		rlWaiting = (RelativeLayout)findViewById(R.id.rl_waiting);
		proText=(TextView)findViewById(R.id.pro_text);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressBar.setVisibility(View.VISIBLE);
		handler = new Handler();
		startProgressBar();

	}
	@Override
	public void onPause(){

		super.onPause();
		progressBar.setVisibility(View.INVISIBLE);
		if (linkManager != null)
			linkManager.isHidden = true;
	}

	@Override
	public void onResume(){
		super.onResume();

		if (linkManager != null)
			linkManager.isHidden = false;
	}




	/**
	 * A worker thread adds 1 to progressStatus every 20 ms, so reaching 100 takes about 2 seconds.
	 * Each step posts to the main-thread handler created in initialization, which draws the value
	 * current at that moment and hides the waiting panel once it reads 100.
	 */
	private void startProgressBar() {
		progressStatus = 0;
		new Thread(new Runnable() {
			public void run() {
				while (progressStatus < 100) {
					progressStatus += 1;
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.post(new Runnable() {
						public void run() {
							progressBar.setProgress(progressStatus);
							if(progressStatus==100){
								rlWaiting.setVisibility(View.INVISIBLE);
							}

						}
					});
				}
			}
		}).start();
	}
}
