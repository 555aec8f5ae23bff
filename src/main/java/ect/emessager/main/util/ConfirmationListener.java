/*
 * Single-method callback taking a timestamp and a boolean value.
 */
package ect.emessager.main.util;

public interface ConfirmationListener
{
  void onConfirmationChanged(long timestamp,
			     boolean value);
}
