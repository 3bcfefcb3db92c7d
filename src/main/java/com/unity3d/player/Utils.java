/*
 * Shows a non-cancelable dialog whose body is HTML content rendered in a WebView with JavaScript
 * enabled, under a centred custom title, with up to three buttons. All buttons share one
 * DialogListener, which forwards the press to the caller's IDialogCallBack.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

public class Utils {
	/***********************************************************************************************
									网页弹窗(弹窗声明)
	***********************************************************************************************/
	public static void ShowDialog(final Activity activity, final String title, final String content, final String btn1, final String btn2, final String btn3, final IDialogCallBack callBack){
		// Views and the dialog must be built on the UI thread, so the work runs there even when
		// the caller is on another thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView wv_content = new WebView(activity);
				wv_content.getSettings().setJavaScriptEnabled(true);
				wv_content.loadData(content,  "text/html; charset=utf-8", "utf-8");

				TextView tv_title = new TextView(activity);
				tv_title.setText(title);
				tv_title.setTextSize(20);
				tv_title.setHeight(150);
				tv_title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
				tv_title.setGravity(Gravity.CENTER);

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// Back press and outside taps are ignored, so only a button closes the dialog.
				builder.setCancelable(false);
				builder.setView(wv_content);
				builder.setCustomTitle(tv_title);

				DialogListener listener = new DialogListener(callBack);

				// Each label must be non-null, and an empty label leaves that button out.
				if(!btn1.isEmpty())
					builder.setPositiveButton(btn1, listener);

				if(!btn3.isEmpty())
					builder.setNeutralButton(btn3, listener);

				if(!btn2.isEmpty())
					builder.setNegativeButton(btn2, listener);

				builder.create().show();
			}
		});
	}
}
