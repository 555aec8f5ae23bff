/*
 * Runnable that passes the PasswordState it was built with to the ChooseLockPassword activity's
 * applyState each time it runs.
 */
package ect.emessager.main.ui;

class PasswordRunnable implements Runnable
{
	  final ChooseLockPassword activity;
	  private final PasswordState task;
	  
	  PasswordRunnable(ChooseLockPassword context, PasswordState state)
	  {
	    this.activity = context;
	    this.task = state;
	  }
	 
	  public void run()
	  {
		  activity.applyState(this.task);
	  }
}
