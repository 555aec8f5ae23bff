/*
 * Reload button handler: loads the channel URL unless the web view already shows it; nothing
 * happens when the web view or its current URL is null.
 */
package ect.emessager.main.ui;

import android.view.View;

import ect.emessager.main.ui.chat.RegisterHelper;

class EspaceReloadClickListener
  implements View.OnClickListener
{
  final ESpace space;

  EspaceReloadClickListener(ESpace paramESpace)
  {
    this.space = paramESpace;
  }

  public void onClick(View paramView)
  {
    if ((this.space.webView != null) && (this.space.webView.getUrl() != null) && (!this.space.webView.getUrl().equals(RegisterHelper.getChannelUrl(this.space))))
      this.space.webView.loadUrl(RegisterHelper.getChannelUrl(this.space));
  }
}
