package app.about;

import android.util.Log;

import com.allerel.cpuhardwareinfopro.R;

import util.ErrorLogger;

class BatteryFragment 
{
	/**
	 * Counts pendingLevel up past limit, posting one text refresh to the handler for each step.
	 */
	class TotalAppsCounter implements Runnable
	{
		private final BatteryFragment fragment;
		private final int limit;
		
		public TotalAppsCounter(BatteryFragment fragment, int limit)
		{
			this.fragment = fragment;
			this.limit = limit;
		}
		
		@Override
		public final void run()
		{
			try
			{
				while (true)
				{
					// The loop stops only once pendingLevel exceeds limit, so the last post
					// happens at limit itself. Starting at 0 with limit 3 gives four posts and
					// leaves pendingLevel at 4.
					if(fragment.pendingLevel > limit) { break; }
					// The updater reads pendingLevel when the handler runs it, not when it is
					// posted, so it may show a later value.
					fragment.handler.post(new TotalAppsUpdater(this));
					// sleep for a few milliseconds
					try
					{
						// An interrupt only cuts this pause short and the loop keeps counting. The
						// thread's interrupt flag is already cleared when sleep throws.
						Thread.sleep(10);
					}	catch (InterruptedException e)
					{
						e.printStackTrace();
					}	catch (Exception e)
					{
						Log.e("exception", e + "");
					}
					// The step comes after the pause, so values advance about every 10 ms when not
					// interrupted.
					fragment.pendingLevel++;
				}
			}	catch (OutOfMemoryError | Exception e)
			{
				// Any failure, including running out of memory, ends the counting and goes to
				// ErrorLogger instead of leaving the thread.
				ErrorLogger.logError(new StringBuilder(), e, "", "exception");
			} 
		}
		
		class TotalAppsUpdater implements Runnable 
		{
			private final TotalAppsCounter counter;
			
			
		    public TotalAppsUpdater(TotalAppsCounter counter) 
		    {
				this.counter = counter;
			}

			@Override
		    public final void run() 
		    {
				try
				{
					// This runs on the handler's thread. The catch keeps one failed update from
					// escaping the posted task.
					counter.fragment.totalAppsText.setText(counter.fragment.getString(R.string.totalApps) + counter.fragment.pendingLevel);
				}	catch(OutOfMemoryError | Exception e)
				{
					ErrorLogger.logError(new StringBuilder(), e, "", "exception");
				}
		    }
		}
	}
	
	class BatteryReceiver
	{
		class RefreshLoop implements Runnable
		{
			private final BatteryReceiver receiver;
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
						receiver.fragment.handler.post(new ProgressBarUpdater(this));
						try
						{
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
					ErrorLogger.logError(new StringBuilder(), e, "", "exception");
				} 
			}
			
			class ProgressBarUpdater implements Runnable 
			{
				private final RefreshLoop loop;
				
				
			    public ProgressBarUpdater(RefreshLoop loop) 
			    {
					this.loop = loop;
				}

				@Override
			    public final void run() 
			    {
					try 
					{
						loop.receiver.fragment.progressBar.setProgress(loop.receiver.fragment.pendingScanProgress);
					}	catch (OutOfMemoryError | Exception e) 
					{
						ErrorLogger.logError(new StringBuilder(), e, "", "exception");
					}
			    }
			}
		}
	}	
	
	class EmptyTask implements Runnable 
	{
	    public EmptyTask() {}
	    
		@Override
	    public final void run() {}
	}

	class SystemAppsCounter implements Runnable
	{
		private final BatteryFragment fragment;
		private final int limit;
		
		public SystemAppsCounter(BatteryFragment fragment, int limit)
		{
			this.fragment = fragment;
			this.limit = limit;
		}
		
		@Override
		public final void run()
		{
			try
			{
				while (true)
				{
					// This uses the same inclusive bound and posting pattern on
					// pendingTemperature, with a 20 ms pause per step.
					if(fragment.pendingTemperature > limit) { break; }
					fragment.handler.post(new SystemAppsUpdater(this));
					// sleep for a few milliseconds
					try
					{
						Thread.sleep(20);
					}	catch (InterruptedException e)
					{
						e.printStackTrace();
					}	catch (Exception e)
					{
						Log.e("exception", e + "");
					}
					fragment.pendingTemperature++;
				}
			}	catch (OutOfMemoryError | Exception e)
			{
				ErrorLogger.logError(new StringBuilder(), e, "", "exception");
			} 
		}
		
		class SystemAppsUpdater implements Runnable 
		{
			private final SystemAppsCounter counter;
			
			
		    public SystemAppsUpdater(SystemAppsCounter counter) 
		    {
				this.counter = counter;
			}

			@Override
		    public final void run() 
		    {
				try
				{
					counter.fragment.systemAppsText.setText(counter.fragment.getString(R.string.systemApps) + counter.fragment.pendingTemperature);
				}	catch(OutOfMemoryError | Exception e)
				{
					ErrorLogger.logError(new StringBuilder(), e, "", "exception");
				}
		    }
		}
	}
	
	class PollLoop implements Runnable 
	{
		private final BatteryFragment fragment;
		
		
	    public PollLoop(BatteryFragment fragment) 
	    {
			this.fragment = fragment;
		}

		@Override
	    public final void run() 
	    {
			
	    }

		class UserAppsUpdater implements Runnable 
		{
			private final PollLoop poll;
			
			
		    public UserAppsUpdater(PollLoop poll) 
		    {
				this.poll = poll;
			}

			@Override
		    public final void run() 
		    {
				try
				{
					poll.fragment.userAppsText.setText(poll.fragment.getString(R.string.userApps) + poll.fragment.pendingScanProgress);
					return;
				}	catch(OutOfMemoryError | Exception e)
				{
					ErrorLogger.logError(new StringBuilder(), e, "", "exception");
				}
		    }
		}
	}
	
	
}
