/*
 * Counts receiver.fragment.batteryLevel up in place, starting from whatever value it already
 * holds, with a 30 ms pause per step. Each step's redraw is handed to the fragment's handler, so
 * counting and drawing happen apart and the shared field is their only link.
 */
package app.about;

import android.util.Log;

import util.ErrorLogger;

/**
 * Steps the fragment's batteryLevel up past limit, posting one ProgressBarUpdater to the handler
 * for each step.
 */
public final class RefreshLoop implements Runnable
{
	final BatteryReceiver receiver;
	private final int limit;
	
	
	public RefreshLoop(BatteryReceiver receiver, int limit) 
	{
		this.receiver = receiver;
		this.limit = limit;
	}
	
	@Override
	public final void run() 
	{
		try
		{
			while (true)
			{
				// This uses the same inclusive bound as TotalAppsCounter, on batteryLevel,
				// with a 30 ms pause per step.
				if(receiver.fragment.batteryLevel > limit) { break; }
				// Posted before the increment. For example, starting at 0 with limit 60, updaters
				// are posted for levels 0 through 60 (61 posts) and the loop ends with
				// batteryLevel at 61.
				receiver.fragment.handler.post(new ProgressBarUpdater(this));
				try
				{
					// An interrupt is caught here and the loop carries on, so only the limit or a
					// failure ends it.
					Thread.sleep(30);
				}	catch (InterruptedException | IllegalStateException e)
				{
					e.printStackTrace();
				}	catch (Exception e)
				{
					Log.e("exception", e + "");
				}
				receiver.fragment.batteryLevel++;
			}
		}	catch (OutOfMemoryError | Exception e)
		{
			// Any exception or OutOfMemoryError in the loop ends it and is logged under the tag
			// "exception" with no suffix.
			ErrorLogger.logException(new StringBuilder(), e, "", "exception");
		} 
	}
}
