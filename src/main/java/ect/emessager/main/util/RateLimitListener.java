/*
 * Single-method callback taking a timestamp and a boolean value.
 */
package ect.emessager.main.util;

public interface RateLimitListener
{
  void onConfirmation(long timestamp,
		      boolean value);

}
