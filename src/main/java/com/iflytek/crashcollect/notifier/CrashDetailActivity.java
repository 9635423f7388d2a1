/*
 * Shows one crash record in a scrolling text view. onCreate sets up the views first, then reads
 * the serialized CrashInfo from the launching intent. With no record it closes with a toast;
 * otherwise it renders the record as colored HTML. Tapping the footer view opens the crash list
 * screen.
 */
package com.iflytek.crashcollect.notifier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.crashcollect.R;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.util.Logging;

/**
 * Crash详细信息页
 */
public class CrashDetailActivity extends Activity {

	private TextView detailView;
	private TextView moreView;
	private CrashInfo crashInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crashcollector_crashdetail);

		initViews();
		
		Intent intent = getIntent();
		// The "extra_crash_info" key must match the key that CrashListActivity and CrashNotifier
		// use when they start this screen.
		crashInfo = (CrashInfo) intent.getSerializableExtra("extra_crash_info");
		// With no record there is nothing to render, so the screen shows a toast and closes at
		// once.
		if (crashInfo == null) {
			Toast.makeText(this, "崩溃信息为空", Toast.LENGTH_LONG).show();
			finish();
		} else {
			showCrashInfo();
		}
	}
	
	private void initViews() {
		detailView = (TextView) findViewById(R.id.tv_crashcollector_crashdetail);
		// Lets the long stack text scroll inside the view itself.
		detailView.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		moreView = (TextView) findViewById(R.id.tv_crashcollector_more);
		moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCrashList();
			}
		});
	}
	
	private void showCrashInfo() {
        // type: 1 = native crash, 2 = ANR, 4 = caught exception, otherwise Java crash
        String crashtype = "Java Crash";
        if (crashInfo.type == 1) {
            crashtype = "Native Crash";
        } else if (crashInfo.type == 2) {
            crashtype = "Anr";
        } else if (crashInfo.type == 4) {
            crashtype = "Exception";
        }

        // Each header line gets its own font tag and a trailing newline. The newlines are turned
        // into br tags at the end because Html.fromHtml treats a raw newline as plain whitespace.
        String msg = String.format("<font color='%s'>%s</font> ", "#c48a47", crashInfo.exname + "\n");
        msg = msg + String.format("<font color='%s'>%s</font> ", "#c48a47",
                "version = " + crashInfo.appVersion + ", \tchannel = " + crashInfo.channel + "\n");
        msg = msg + String.format("<font color='%s'>%s</font> ", "#c48a47", "crashtime = " + crashInfo.crashTime + "\n");

        msg = msg + String.format("<font color='%s'>%s</font> ", "#c48a47", "crashtype = " + crashtype + "\n");
        msg = msg + String.format("<font color='%s'>%s</font> ", "#c48a47", "uid = " + crashInfo.uid + "\n");
        msg = msg + String.format("<font color='%s'>%s</font> ", "#c48a47", "imei = " + crashInfo.deviceImei + "\n");
        msg = msg + String.format("<font color='%s'>%s</font> ", "#c48a47",
                "crasththread = " + crashInfo.crashThreadName + "(" + crashInfo.crashThread + ")\n");

        msg += "\n\n";
        String stack = crashInfo.crashStack;
        // Tabs are dropped and the stack is HTML-escaped before it goes inside a font tag.
        // Characters such as < and > in frames then show as text instead of being read as markup.
        stack = TextUtils.htmlEncode(stack.replace("\t", ""));
        // The stored stack separates lines with the marker !@#. It becomes a newline here and a br
        // tag in the next step, so "a!@#b" shows as two lines.
        msg = msg + String.format("<font color='%s'>%s</font> ", "#998bb5", stack.replace("!@#", "\n"));
        msg = msg.replaceAll("\n", "<br>");

        detailView.setText(Html.fromHtml(msg));
	}
	
	private void openCrashList() {
		try {
			Intent intent = new Intent(this, CrashListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			if (Logging.isDebugable()) 
				Logging.e("CrashDetailActivity", "onClickedMore error", e);
		}
	}
	
}
