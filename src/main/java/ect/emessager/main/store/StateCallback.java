package ect.emessager.main.store;

/**
 * Callback that receives a boolean reporting whether a state change succeeded.
 */
public interface StateCallback
{
	public void onStateChanged(boolean succ);
}
