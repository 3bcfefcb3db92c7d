/*
 * Gates app start on a consent flag stored in the "PlayerPrefs" shared preferences. On creation it
 * reads the flag and either launches the splash activity named by class string and finishes, or
 * shows a non-cancelable dialog holding an HTML notice in a WebView with Agree and Reject buttons.
 * Agreeing stores true, launches the splash activity and finishes; rejecting stores false and
 * finishes this activity. The dialog therefore appears again on the next launch, since false is
 * also the value read when nothing is stored.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class PrivacyActivity extends Activity implements DialogInterface.OnClickListener{

    /**
     * The two link URLs in this page must keep containing the substrings checked in
     * shouldOverrideUrlLoading, or tapping them will navigate inside the WebView instead of
     * opening a dialog.
     */
    final String privacyContent =
            "<!DOCTYPE html>" +
                    "<html>" +
                    "<body>" +
                    "依据最新的法律法规、监管政策要求，我们更新了用户协议及隐私政策。<br>" +
                    "1.用户协议中关于个人设备用户信息的收集和使用的说明。<br>" +
                    "2.隐私政策中与第三方SDK类服务商数据共享、相关信息收集和使用说明。<br>" +
                    "用户协议和隐私政策说明:<br>" +
                    "阅读完整的<a href=\"http://www.usrinfo/\">《用户协议》</a>" +
                    "和<a href=\"http://www.privacy/\">《隐私政策》</a>了解详细内容。<br>"+
                    "</body>" +
                    "</html>";

    final String m_usrInfo =
            "<!DOCTYPE html>" +
                    "<html>" +
                    "<body>" +
                    "欢迎使用本游戏。使用前请仔细阅读本协议。<br>" +
                    "1.您同意本协议后方可使用本游戏提供的服务。<br>" +
                    "2.您应遵守法律法规，不得利用本游戏从事违法活动。<br>" +
                    "3.您的个人信息按照《隐私政策》收集和使用。<br>" +
                    "4.您不同意本协议的，可以拒绝并停止使用本游戏。<br>" +
                    "</body>" +
                    "</html>";

    final String m_privacy =
            "<!DOCTYPE html>" +
                    "<html>" +
                    "<body>" +
                    "示例公司重视您的个人信息保护。<br>" +
                    "1.我们收集的信息：设备型号、系统版本和设备标识符。<br>" +
                    "2.收集的目的：保障游戏正常运行、保存游戏进度和改进服务。<br>" +
                    "3.第三方SDK可能为上述目的处理这些信息。<br>" +
                    "4.您可以拒绝本政策；拒绝后我们不收集您的信息，您也无法进入游戏。<br>" +
                    "</body>" +
                    "</html>";

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        if (GetPrivacyAccept())
        {
            EnterUnityActivity();
        }
        else
        {
            ShowPrivacyDialog();
        }
    }

    private void ShowPrivacyDialog()
    {
        // Shared by both link dialogs; every handler is empty, so no button in those dialogs
        // changes the stored consent.
        final IDialogCallBack callBack = new IDialogCallBack() {
            @Override
            public void OnPositiveClick() {

            }
            @Override
            public void OnNegativeClick() {

            }
            @Override
            public void OnNeutralButton() {

            }
        };

        WebView wv = new WebView(this);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadData(privacyContent,"text/html; charset=utf-8" , "utf-8");
        wv.setWebViewClient(new WebViewClient()
        {
            // The links in the page are placeholders that open the full texts in a dialog
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Matching is by substring, so any URL containing it is intercepted; returning
                // true stops the WebView from loading it, while returning false lets other URLs
                // load in place.
                if (url.contains("www.usrinfo")){
                    Utils.ShowDialog(PrivacyActivity.this, "用户服务协议", m_usrInfo, "确认","","", callBack);
                    return true;
                } else
                if (url.contains("www.privacy")) {
                    Utils.ShowDialog(PrivacyActivity.this, "示例公司隐私政策", m_privacy, "确认","","", callBack);
                    return true;
                }
                return false;
            }
        });

        TextView tv = new TextView(this);
        tv.setText("用户协议及隐私政策");
        tv.setTextSize(20);
        tv.setHeight(150);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tv.setGravity(Gravity.CENTER);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // Blocks the back button and outside taps, so the dialog closes only through Agree or
        // Reject.
        dialog.setCancelable(false);
        dialog.setView(wv);
        dialog.setCustomTitle(tv);
        // This activity is the listener for both buttons; onClick tells them apart by the button
        // id.
        dialog.setNegativeButton("拒绝", this);
        dialog.setPositiveButton("同意", this);
        dialog.create().show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // No neutral button is set, so only these two ids arrive; any other id is ignored.
        switch (which)
        {
            case DialogInterface.BUTTON_POSITIVE:
                SetPrivacyAccept(true);
                EnterUnityActivity();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                SetPrivacyAccept(false);
                finish();
                break;
        }
    }

    private void EnterUnityActivity()
    {
        Intent intent = new Intent();
        // The class is resolved by name at run time; if no such activity is declared,
        // startActivity throws ActivityNotFoundException.
        intent.setClassName(this, "com.qk.game.SplashActivity");
        startActivity(intent);
        finish();
    }

    private void SetPrivacyAccept(boolean accepted)
    {
        // apply updates the in-memory preferences at once and writes to disk later, so a
        // following GetPrivacyAccept sees the new value.
        SharedPreferences.Editor edit = getSharedPreferences("PlayerPrefs", MODE_PRIVATE).edit();
        edit.putBoolean("PrivacyAcceptKey", accepted);
        edit.apply();
    }

    private boolean GetPrivacyAccept()
    {
        return getSharedPreferences("PlayerPrefs", MODE_PRIVATE).getBoolean("PrivacyAcceptKey", false);
    }

}
