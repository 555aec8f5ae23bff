/*
 * Immutable holder of a recipient string and two flags, each true only when its int argument is
 * exactly 128; only the second flag has a getter.
 */
package ect.emessager.main.ui;

final class ConversationFlags
{
  private final boolean flagOne;
  private final boolean flagTwo;
  private final String recipient;

  public ConversationFlags(String paramString, int paramInt1, int paramInt2)
  {
    this.recipient = paramString;
    this.flagOne = (paramInt1 == 128);
    this.flagTwo = (paramInt2 == 128);
  }

  public String getRecipient()
  {
    return this.recipient;
  }

  public boolean isFlagTwoSet()
  {
    return this.flagTwo;
  }
}
