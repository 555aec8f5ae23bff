/*
 * Shows the FAQ by loading HTML held in a string resource into a WebView, with a blank base URL,
 * 100 percent initial scale and scroll bars drawn over the content.
 */
package ect.emessager.main.ui;

import android.os.Bundle;
import android.webkit.WebView;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

public class Faq extends ECTActivity 
{
    final String mimeType = "text/html";
    final String encoding = "utf-8";

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.faq);
        WebView webView = (WebView)findViewById(R.id.faqWebView);
        webView.setInitialScale(100);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); 
        webView.loadDataWithBaseURL("about:blank", getResources().getString(R.string.faq), mimeType, encoding,"");
    }
}
