/*
 * Runs a Runnable on a thread that logs at debug level when it starts, and logs any
 * RuntimeException or Error escaping run before rethrowing it. Each instance takes a number from a
 * shared static counter that starts at 100 and is handed out under the class lock.
 */
package com.telmerex.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Thread with logging around 'run' method. Main goal of this class is to monitor exceptions inside
 * 'run' method, i.e. for critical exceptions.
 */
public class LoggingThread extends Thread {

  private static final Logger LOG = LoggerFactory.getLogger(LoggingThread.class);

  private String typeOfRunnable;

  private final int threadId;

  private static final int START_THREAD_NUMBER = 100;

  private static int threadInitNumber = START_THREAD_NUMBER;

  private static synchronized int nextThreadNum() {
    // Post-increment hands out the current value, so the first thread gets 100 and the next 101.
    return threadInitNumber++;
  }

  public LoggingThread(Runnable target) {
    // Names the thread after the target's class name, or "runnable=null" for a null target.
    this(null, target, getTypeOfRunnable(target));
  }

  public LoggingThread(ThreadGroup group, Runnable target, String name) {
    super(group, target, name);
    typeOfRunnable = getTypeOfRunnable(target);
    threadId = nextThreadNum();
  }

  private static String getTypeOfRunnable(Runnable target) {
    String result;
    if (target != null) {
      result = target.getClass().getName();
    } else {
      result = "runnable=null";
    }
    return result;
  }

  public LoggingThread(Runnable target, String name) {
    this(null, target, name);
  }

  public int getThreadId() {
    return threadId;
  }

  @Override
  public final void run() {
    if (LOG != null) {
      LOG.debug("Started thread of type " + typeOfRunnable);
    }
    try {
      super.run();
    } catch (RuntimeException | Error re) { //NOSONAR
      logThrowable(re);
      // Rethrowing after logging leaves the thread's normal termination and uncaught-exception
      // handling unchanged.
      throw re;
    }
  }

  private void logThrowable(Throwable re) {
    if (LOG != null) {
      LOG.error("Thread exception in " + typeOfRunnable, re);
    }
  }

}
