/*
 * Shows the privacy policy in a WebView with JavaScript enabled. When the device is online it
 * loads the remote policy page; otherwise it loads a copy bundled in the app's assets and shows a
 * toast asking for a connection. A progress dialog is shown before either load and dismissed when
 * a page finishes or when loadUrl throws. The back button in the layout simply calls
 * onBackPressed.
 */
package app.cybedex.hd.hdwallpaper;

import network.status.common.util.NetworkUtil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class PrivacyPolicyActivity extends Activity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // Declared final so the anonymous WebViewClient below can dismiss it.
        final ProgressDialog progress = new ProgressDialog(PrivacyPolicyActivity.this);
        progress.setMessage("Please wait...");
        final WebView webView = findViewById(R.id.webView1);

        View ivbtn_back = findViewById(R.id.ivbtn_back);
        ivbtn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // Runs on every finished page, so the dialog closes once loading ends.
                progress.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Reports a failed load with the WebView's own error description.
                Toast.makeText(PrivacyPolicyActivity.this, description, Toast.LENGTH_SHORT).show();
            }
        });

        boolean isnet = NetworkUtil.isConnected(PrivacyPolicyActivity.this);
        // Shown before branching, so both the online and offline paths start with the dialog
        // visible.
        progress.show();
        if(isnet){
            try{
                webView.loadUrl("https://www.wallhost.example/appWallpaper/policy.html");
            }catch(Exception ex){
                progress.dismiss();
            }
        }else{
            try{
                webView.loadUrl("file:///android_asset/Privacypolicy.html");
            }catch(Exception ex){
                progress.dismiss();
            }
            // This toast appears even though the bundled copy is still displayed.
            Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_SHORT).show();
        }
    }
}
