/*
 * Back-button handler for the ESpace web page. It finishes the activity when there is no network
 * connection or the web view shows the channel URL, and in addition steps back in the web view's
 * history whenever it can.
 */
package ect.emessager.main.ui;

import android.view.View;

import ect.emessager.main.network.NetworkUtil;
import ect.emessager.main.ui.chat.RegisterHelper;

class EspaceBackClickListener
  implements View.OnClickListener
{
  final ESpace space;

  EspaceBackClickListener(ESpace paramESpace)
  {
    this.space = paramESpace;
  }

  public void onClick(View paramView)
  {
    if (!NetworkUtil.isNetworkConnected(this.space))
      this.space.finish();
    // webView may be null, in which case only the network check applies.
    if (this.space.webView != null)
    {
      if ((this.space.webView.getUrl() != null) && (this.space.webView.getUrl().equals(RegisterHelper.getChannelUrl(this.space))))
        this.space.finish();
      if (this.space.webView.canGoBack())
        this.space.webView.goBack();
    }
  }
}
