/*
 * Drives auto-scrolling of a DDGridView while its scrolling flag is set. Each message targets five
 * positions past the first or last visible item, in the direction given by scrollDown. Reaching
 * either end clears the flag and removes pending message 0, which ends the loop.
 */
package file.manager;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.InvocationTargetException;

class ScrollHandler extends Handler{

	final DDGridView grid;
	ScrollHandler(DDGridView gridView){
		this.grid = gridView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (this.grid.scrolling)
		{
			int scrollToPosition;
			if (!this.grid.scrollDown)
			{
				scrollToPosition = this.grid.getFirstVisiblePosition();
				// At the top the target stays 0 and scrolling stops; otherwise, for example, a
				// first visible position of 12 scrolls to 7.
				if (scrollToPosition == 0)
					this.grid.scrolling = false;
				else
					scrollToPosition -= 5;
			}
			else
			{
				scrollToPosition = this.grid.getLastVisiblePosition();
				// At the last item scrolling stops; otherwise, for example, a last visible
				// position of 20 in 40 items scrolls to 25.
				if (scrollToPosition == this.grid.getCount() - 1)
					this.grid.scrolling = false;
				else
					scrollToPosition += 5;
			}
			// Prefer the reflected scroll method; fall back to setSelection if it fails
			if (this.grid.smoothScrollSupported && this.grid.smoothScrollMethod != null)
			{
				try
				{
					this.grid.smoothScrollMethod.invoke(this.grid, scrollToPosition);
				}
				catch (IllegalArgumentException e)
				{
					FileManager.logError("IllegalArgumentException: " + e.getLocalizedMessage() + "\n" + e.getMessage());
					// Clearing the reflected method after any failure makes later messages go
					// straight to setSelection.
					this.grid.smoothScrollMethod = null;
					this.grid.setSelection(scrollToPosition);
					e.printStackTrace();
				}
				catch (IllegalAccessException e)
				{
					FileManager.logError("IllegalAccessException: " + e.getLocalizedMessage() + "\n" + e.getMessage());
					this.grid.smoothScrollMethod = null;
					this.grid.setSelection(scrollToPosition);
					e.printStackTrace();
				}
				catch (InvocationTargetException e)
				{
					FileManager.logError("InvocationTargetException: " + e.getLocalizedMessage() + "\n" + e.getMessage());
					this.grid.smoothScrollMethod = null;
					this.grid.setSelection(scrollToPosition);
					e.printStackTrace();
				}
			}
			else{
				this.grid.setSelection(scrollToPosition);
			}
			if (!this.grid.scrolling)
				this.grid.scrollHandler.removeMessages(0);
		}
	}
}
