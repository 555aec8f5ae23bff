/*
 * WebViewClient for the ESpace screen that keeps every link inside the same WebView. It shows or
 * hides the return and home buttons depending on whether there is history to go back to.
 */
package ect.emessager.main.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ect.emessager.main.ui.chat.RegisterHelper;

class PageWebViewClient extends WebViewClient {
    final ESpace space;

    PageWebViewClient(ESpace space) {
        this.space = space;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Home shows only when there is back history and the current page is not the channel URL
        // from RegisterHelper. The return button is shown in that case but is never hidden by this
        // method.
        if(space.webView.canGoBack()&&!space.webView.getUrl().equals(RegisterHelper.getChannelUrl(space))){
            space.returnButton.setVisibility(View.VISIBLE);
            space.homeButton.setVisibility(View.VISIBLE);
        }else{
            space.homeButton.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation in this WebView instead of
        // handing it to another app.
        view.loadUrl(url);
        if(space.webView.canGoBack()){
            space.returnButton.setVisibility(View.VISIBLE);
        }
        return true;
    }
}
