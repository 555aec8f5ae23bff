/*
 * Callback that receives a single string through deliver.
 */
package ect.emessager.main.ui;

public abstract interface TextCallback
{
  public abstract void deliver(String paramString);
}
