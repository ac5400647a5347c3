/*
 * Base for polling trackers: run sleeps for the interval, then calls the subclass's track, until
 * stop clears the running flag. Subclasses must store the thread with setRunningThread before
 * starting it. They deliver results through handleEvent, which calls every registered listener
 * while holding the same lock that guards adding and removing. The first check comes one full
 * interval after start, not immediately.
 */
package com.jaldeza.delivery.licensing.events;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LicenseTracker implements Runnable
{
   private static final Logger LOG = LoggerFactory.getLogger(LicenseTracker.class);

   private static final long THREAD_DIE_WAIT = TimeUnit.SECONDS.toMillis(1);

   private final List<LicenseEventHandler> listeners = new ArrayList<>();
   private long interval;
   private Thread runningThread;
   private volatile boolean running = false;

   protected LicenseTracker(long interval)
   {
      // A zero or negative interval falls back to one day, 86,400,000 ms.
      this.interval = interval > 0 ? interval : TimeUnit.DAYS.toMillis(1);
   }

   public void addListener(LicenseEventHandler listener)
   {
      synchronized (listeners)
      {
         listeners.add(listener);
      }
   }

   public void removeListener(LicenseEventHandler listener)
   {
      synchronized (listeners)
      {
         listeners.remove(listener);
         // Removing the last listener stops the tracker, which requires runningThread to be set
         // because stop dereferences it.
         if (listeners.isEmpty())
         {
            stop();
         }
      }
   }

   public void run()
   {
      running = true;
      while (running)
      {
         try
         {
            Thread.sleep(interval);
         }
         catch (InterruptedException e)
         {
            // An interrupt only ends the sleep early; the loop re-reads running, so stop's
            // interrupt ends the thread promptly.
            LOG.info("Tracker thread was interrupted.");
         }
         if (running)
         {
            track();
         }
      }
   }

   protected Thread getRunningThread()
   {
      return runningThread;
   }

   protected void setRunningThread(Thread runningThread)
   {
      this.runningThread = runningThread;
   }

   /**
    * Stops the running thread.
    */
   public void stop()
   {
      LOG.debug("Stopping License Tracker");
      running = false;
      try
      {
         runningThread.interrupt();
         // Waits at most THREAD_DIE_WAIT, 1000 ms, and returns even if track is still running.
         runningThread.join(THREAD_DIE_WAIT);
         LOG.debug("License Tracker has stopped");
      }
      catch (InterruptedException e)
      {
         LOG.error("Unable to wait for LicenseTracker to stop", e.getMessage());
      }
   }

   protected abstract void track();

   protected void handleEvent(LicenseFileEvent event)
   {
      synchronized (listeners)
      {
         listeners.iterator().forEachRemaining(x -> x.recheckLicenseFile(event));
      }
   }

   protected void handleEvent(LicenseTimeEvent event)
   {
      synchronized (listeners)
      {
         listeners.iterator().forEachRemaining(x -> x.recheckLicenseTime(event));
      }
   }
}
