/*
 * Handler that reacts to a page-availability result for ESpace. The message's validResponse
 * boolean decides between showing the web view and loading the channel URL, or hiding the web view
 * and showing the default_net_panel fallback.
 */
package ect.emessager.main.ui;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.view.View;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.RegisterHelper;

class EspaceLoadHandler extends Handler
{
  final ESpace space;

  EspaceLoadHandler(ESpace paramESpace)
  {
    this.space = paramESpace;
  }

  public void handleMessage(Message paramMessage)
  {
    // A message without the validResponse key reads as false and takes the fallback branch.
    boolean bool = paramMessage.getData().getBoolean("validResponse");
    WebView localWebView = (WebView)this.space.findViewById(R.id.emessager_space_view);
    WebSettings localWebSettings = localWebView.getSettings();
    // JavaScript and cache mode 0 (LOAD_DEFAULT) are set on every message, before either branch.
    localWebSettings.setJavaScriptEnabled(true);
    localWebSettings.setCacheMode(0);
    if (bool)
    {
      // The panel may be absent from the layout, hence the null checks here and in the fallback
      // branch.
      RelativeLayout localRelativeLayout = (RelativeLayout)this.space.findViewById(R.id.default_net_panel);
      if (localRelativeLayout != null)
        localRelativeLayout.setVisibility(View.GONE);
      localWebView.setVisibility(View.VISIBLE);
      // On success the cache mode becomes 2 (LOAD_NO_CACHE), so the channel page is fetched from
      // the network.
      localWebView.getSettings().setCacheMode(2);
      localWebView.loadUrl(RegisterHelper.getChannelUrl(this.space));
    }
    else
    {
      localWebView.setVisibility(View.GONE);
      RelativeLayout localRelativeLayout2 = (RelativeLayout)this.space.findViewById(R.id.default_net_panel);
      if (localRelativeLayout2 != null)
        localRelativeLayout2.setVisibility(View.VISIBLE);
    }
    super.handleMessage(paramMessage);
  }
}
