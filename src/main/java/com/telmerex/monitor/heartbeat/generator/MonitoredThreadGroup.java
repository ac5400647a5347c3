package com.telmerex.monitor.heartbeat.generator;

import com.telmerex.monitor.heartbeat.HeartbeatException;
import com.telmerex.monitor.heartbeat.HeartbeatMessageBuilder;
import com.telmerex.monitor.heartbeat.ThreadData;
import com.telmerex.util.LoggingThread;
import com.telmerex.util.ProcessorIdUtil;
import com.telmerex.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A MonitoredThreadGroup groups different threads that are responsible for
 * implementing a service. Heartbeats are to be sent to the Heartbeat Agent, 
 * one per service, from which aggregated data on the heartbeats of the service
 * instances can be obtained.
 *
 */
public final class MonitoredThreadGroup extends ThreadGroup {

  /** The connection over which the heartbeat messages are sent to the Heartbeat agent. */
  private final HeartbeatConnection heartBeatConnection;
  
  /** Interval at which we report heartbeats - 250% of expected heartbeat interval. */
  private final int reportingIntervalSeconds;

  /** The interval at which heartbeat messages are sent. */
  private final int autoHeartbeatIntervalSeconds;

  /** The type of the service which this thread group will be responsible for. */
  private final String serviceType;

  /** The instance of the service which this thread group will be responsible for. */
  private final String serviceInstance;

  /** Limits the size of the Hashmap (datastructure that stores all sending threads). */
  private final int maxMonitoredThreads;

  /** The map of all threads that are being monitored. */
  private final Map<Integer, ThreadData> monitoredThreads = 
      new HashMap<Integer, ThreadData>();

  /** Thread sending the automatic service heartbeat. */
  private volatile Thread thread;

  /** Logger for the messages of this thread group. */
  private volatile Logger log;

  // Constants
  /** Multiple for converting to milliseconds. */
  private static final int MILLISECONDS = 1000;

  /** Default length of time a service heartbeat message has to occur within. */
  private static final int DEFAULT_HEARTBEAT = 5;

  /** A default limit to the number of sender threads for thread safety. */
  private static final int MAX_THREADS = 50;

  /** Long Sleep used in example Test, works with default message interval of 5 seconds. */
  private static final int DEFAULT_BG_SLEEP = DEFAULT_HEARTBEAT * MILLISECONDS * 5 / 10;

  /** Time to sleep to allow input. */
  private static final int DEFAULT_INPUT_SLEEP = 250;


  /**
   * Constructor for the thread group. The thread that is responsible for sending the heartbeat
   * message to the Heartbeat Agent at the configured interval is started by
   * {@link #startAutomaticServiceHeartbeat()}.
   *
   * <p>There will be one Heartbeat agent associated with each service type, and one
   * MonitoredThreadGroup class associated with each executing service. Heartbeat messages are
   *  sent to the Heartbeat agent associated with the service instance at the configured interval
   *  from the designated thread associated with that service instance.</p>
   *
   * @param type The service type of the service.
   * @param log The logger which errors will be reported to. (May be null.)
   */
  protected MonitoredThreadGroup(String type, Logger log) {
    // Empty instance and -1 for port, interval and thread limit select the defaults in the full
    // constructor.
    this(type, "", -1, -1, -1, log);
  }

  /**
   * Constructor for the thread group. The thread that is responsible for sending the heartbeat
   * message to the Heartbeat Agent at the configured interval is started by
   * {@link #startAutomaticServiceHeartbeat()}.
   *
   * <p>There will be one Heartbeat agent associated with each service type, and one
   * MonitoredThreadGroup class associated with each executing service. Heartbeat messages are
   *  sent to the Heartbeat agent associated with the service instance at the configured interval
   *  from the designated thread associated with that service instance.</p>
   *
   * @param type The service type of the service.
   * @param instance The service instance of the service.
   * @param port The port on which the heartbeat agent is listening. Leave as -1 or 0 for default
   *        port 20131.
   * @param serviceHeartbeatIntervalSeconds The interval between sending automatic service
   *        heartbeats. May be set to 0 (or less) to use the default.
   * @param maxMonitoredThreads Maximum number of sending threads. May be set to 0 (or less) to
   *        use the default {@link HeartbeatGenerator#AUTO_HEARTBEAT_MAX_THREADS}.
   * @param log The logger which errors will be reported to. (May be null.)
   */
  protected MonitoredThreadGroup(String type, String instance, int port,
                                 int serviceHeartbeatIntervalSeconds, int maxMonitoredThreads,
                                 Logger log) {
    // The super call must come first, so the null or empty type check runs after the name is
    // built; a null type gives the name "MonitoredThreadGroup for null" before the exception.
    super("MonitoredThreadGroup for " + type);
    if ((type == null) || (type.length() == 0)) {
      throw new IllegalArgumentException("ServiceType can not be empty or null");
    }
    this.log = log != null ? log : LoggerFactory.getLogger(MonitoredThreadGroup.class);
    this.serviceType = type;
    this.serviceInstance = (instance != null) ? instance : "";
    // Non-positive values fall back to the 60 second default.
    this.autoHeartbeatIntervalSeconds =
            serviceHeartbeatIntervalSeconds > 0
                    ? serviceHeartbeatIntervalSeconds
                    : (int) (TimeUtils.convertTimeToMs(
                            HeartbeatGenerator.AUTO_HEARTBEAT_INTERVAL_SECONDS) / MILLISECONDS);
    this.maxMonitoredThreads =
            maxMonitoredThreads > 0 ? maxMonitoredThreads : HeartbeatGenerator.AUTO_HEARTBEAT_MAX_THREADS;
    // A port of 0 or less selects 20131.
    this.heartBeatConnection =
            new HeartbeatConnection(port > 0 ? port : HeartbeatGenerator.AGENT_SERVICE_PORT);

    // The reporting interval sent in the heartbeat message is 250% of the heartbeat interval.
    this.reportingIntervalSeconds = this.autoHeartbeatIntervalSeconds * 5 / 2;
    // Example: an interval of 60 gives a reported interval of 150 seconds; integer division means
    // 5 gives 12.
    this.log.info("Created MonitoredThreadGroup [" + this.serviceType + ","
            + this.serviceInstance + "," + this.autoHeartbeatIntervalSeconds + ","
            + this.maxMonitoredThreads + "," + this.heartBeatConnection.getPort() + "]");
  }

  /**
   * Obtain a String representation suitable for logging.
   *
   * @return a String representation suitable for logging.
   */
  private String getDisplayName() {
    return serviceType + "#" + serviceInstance;
  }

  /**
   * Helper method to create thread from within context of a {@link MonitoredThreadGroup}.
   *
   * @param group The thread group context object.
   * @param runner The runner to wrap in a new monitored thread.
   */
  protected static void startInThreadGroup(MonitoredThreadGroup group, Runnable runner) {
    Thread launcher = new Thread(group, runner, group.getDisplayName() + " [launcher]");
    launcher.start();
  }

  /** Start the automatic heartbeat service. */
  public void startAutomaticServiceHeartbeat() {
    try {
      // A new sender is started only if none is running, so repeated calls do not start duplicate
      // senders.
      if (thread == null || !thread.isAlive()) {
        thread = new LoggingThread(this,
            new Runnable() {
              @Override
              public void run() {
                runMessageThread();
              }
        }, "HeartbeatGenerator for " + serviceType);

        // Daemon, so the sender never keeps the JVM alive on its own.
        thread.setDaemon(true);
        thread.start();
      }
    } catch (SecurityException ex) {
      log.error("Unable to start automatic service heartbeat thread, forbidding by security "
          + "manager");
    }
  }

  /** Stops the automatic heartbeat service. */
  public void stopAutomaticServiceHeartbeat() {
    Thread runner = thread;
    // Clearing the field first is what makes the loop exit: it checks that it is still the
    // registered thread, and interrupt only shortens a sleep.
    thread = null;
    if (runner != null && runner.isAlive()) {
      // interrupt the thread (to clear it from sleep)
      runner.interrupt();
    }
  }

  /** @return The current status of the heartbeat-mechanism-managing thread **/
  public boolean isAutomaticServiceHeartBeatAlive() {
    Thread runner = thread;
    return runner != null && runner.isAlive();
  }

  /**
   * Registers a heartbeat for the given thread.
   * @param threadId The id of this thread.
   * @param threadName The name that will be included with the heartbeat data for this thread.
   * @param threadHeartbeatTimeoutSeconds The heartbeat timeout of the thread in seconds.
   */
  protected void registerThreadHeartbeat(int threadId, String threadName,
        int threadHeartbeatTimeoutSeconds) {

    ThreadData threadData = new ThreadData(
        System.currentTimeMillis(),
        threadId,
        threadName,
        0,
        threadHeartbeatTimeoutSeconds);

    synchronized (monitoredThreads) {
      // Restrict the number of monitored threads.
      if (!monitoredThreads.containsKey(threadId)
          && monitoredThreads.size() >= maxMonitoredThreads) {
        if (monitoredThreads.size() >= maxMonitoredThreads) {
          log.warn(
              "Max thread monitor count reached! Thread: {}-{} will not be monitored",
              threadId, threadData.getThreadName());
        }

      } else {
        // A new heartbeat replaces the previous entry for the same id.
        monitoredThreads.put(threadId, threadData);
      }
    }
  }

  /**
   * Removes a thread from the structure holding the data of all running (monitored) threads.
   *
   * @param threadId The ID of the thread to remove from the data structure holding the data
   *        of all running threads.
   */
  protected void registerThreadTerminating(int threadId) {
    synchronized (monitoredThreads) {
      monitoredThreads.remove(threadId);
    }
  }

  /**
   * Return a snapshot of all data history for ALL active threads.
   *
   * @return The snapshot of all data history for ALL active threads.
   */
  protected Collection<ThreadData> getThreadData() {
    List<ThreadData> threadData;
    synchronized (monitoredThreads) {
      // The copy is made under the lock, so callers can iterate without holding it.
      threadData = new ArrayList<ThreadData>(monitoredThreads.values());
    }
    return threadData;
  }

  /**
   * Sets the logger to use for all log messages for this class.
   *
   * @param newLog The logger to use for all log messages for this class.
   */
  public void setLogger(Logger newLog) {
    this.log = newLog;
  }

  /** Timed message loop. Loops until the heartbeat thread is stopped or interrupted. */
  private void runMessageThread() {

    // Sends all tracked entries to the Heartbeat Agent via the udp socket.
    try {
      // Exits when stopAutomaticServiceHeartbeat clears or replaces the thread field, or when the
      // thread is interrupted.
      while (Thread.currentThread() == thread && !Thread.currentThread().isInterrupted()) {
        Collection<ThreadData> threadData = getThreadData();
        try {
          // Build the message for the entire service using the specified ServiceType and
          //   ServiceInstance
          byte[] message = new HeartbeatMessageBuilder(
                  serviceType, 
                  serviceInstance, 
                  ProcessorIdUtil.getIntegerProcessorId(), 
                  reportingIntervalSeconds, 
                  threadData)
                  .buildForServiceTimestamp(System.currentTimeMillis());
          heartBeatConnection.sendMessage(message);
        } catch (HeartbeatException ex) {
          // A failed send is logged and retried on the next cycle; the connection reopens its
          // socket.
          log.error("Unable to send heartbeat", ex);
        } catch (SecurityException ex) {
          log.error("Unable to send heartbeat due to SecurityManager restrictions. "
              + "Stopping automatic service heartbeat for " + getDisplayName(), ex);
          // Clearing the field ends the loop at the next check, after one more sleep.
          thread = null;
        }

        try {
          // The interval is in seconds and the int product is computed before the cast to long, so
          // very large intervals overflow.
          Thread.sleep((long) (autoHeartbeatIntervalSeconds * MILLISECONDS));
        } catch (InterruptedException ex) {
          log.error("Thread interrupted while running", ex);
          break;
        }
      }
    } catch (Exception e) {
      log.error("Uncaught exception occurred during sending heartbeat.", e);
      // The exception is rethrown after logging, so it also reaches uncaughtException of this
      // group.
      throw e;
    } finally {
      log.info("Automatic heartbeat service stopped for " + getDisplayName());
    }
  }

  /**
   * Returns the Heartbeat connection linked to this thread group.
   *
   * @return The Heartbeat connection linked to this thread group.
   */
  protected HeartbeatConnection getHeartBeatConnection() {
    return heartBeatConnection;
  }

  /**
   * Returns the service reporting interval in seconds.
   *
   * @return The service reporting interval in seconds.
   */
  protected int getReportingIntervalSeconds() {
    return reportingIntervalSeconds;
  }

  /**
   * Returns the interval used for sending heartbeat messages to the Heartbeat Agent.
   * This value is expressed in seconds.
   *
   * @return The interval used for sending heartbeat messages to the Heartbeat Agent.
   */
  protected int getAutoHeartbeatIntervalSeconds() {
    return autoHeartbeatIntervalSeconds;
  }

  /**
   * Returns the type of the service to which this thread group relates.
   *
   * @return The type of the service to which this thread group relates.
   */
  protected String getServiceType() {
    return serviceType;
  }

  /**
   * Returns the id of the service to which this thread group relates.
   *
   * @return The id of the service to which this thread group relates.
   */
  protected String getServiceInstance() {
    return serviceInstance;
  }

  /**
   * Returns the maximum number of threads that may be monitored. Once this limit has been
   * reached, further registration attempts will be ignored.
   *
   * @return The maximum number of threads that may be monitored.
   */
  protected int getMaxMonitoredThreads() {
    return maxMonitoredThreads;
  }

  /**
   * Returns the logger for this class.
   *
   * @return The logger for this class.
   */
  protected Logger getLog() {
    return log;
  }

  /**
   * Returns the number of monitored threads linked to this class.
   *
   * @return The number of monitored threads linked to this class.
   */
  protected int getThreadCount() {
    int count;
    synchronized (monitoredThreads) {
      count = monitoredThreads.size();
    }
    return count;
  }

  @Override
  public void uncaughtException(Thread theThread, Throwable exception) {
    // LoggingThread instances are skipped here, leaving their logging to that class; every thread
    // still reaches the default handling below.
    if (!(theThread instanceof LoggingThread) && (log != null)) {
      log.error("Thread " + theThread.getName() + " in monitored threadgroup throws unhandled "
          + "exception",
          exception);
    }
    super.uncaughtException(theThread, exception);
  }

  /**
   * Basic test method.
   * @param args No args are used.
   * @throws Exception The exception thrown.
   */
  public static void main(String[] args) throws Exception {

    // Demo run: heartbeats every 5 seconds, with the background thread re-registering every 2.5
    // seconds, half the 5 second timeout, so it never appears missing.
    MonitoredThreadGroup mtg = new MonitoredThreadGroup("Test", "inst", HeartbeatGenerator.AGENT_SERVICE_PORT, DEFAULT_HEARTBEAT,
        MAX_THREADS, null);

    mtg.startAutomaticServiceHeartbeat();

    // Created in this group, so registerThreadHeartbeat finds mtg as its monitored group.
    Thread bgThread = new Thread(mtg,
        new Runnable() {
          @Override
          public void run() {
            while (true) {
              // The time for this call to timeout is set in the thread, i.e. Now + TimeOut
              HeartbeatGenerator.registerThreadHeartbeat(DEFAULT_HEARTBEAT);
              try {
                Thread.sleep((long) DEFAULT_BG_SLEEP);
              } catch (InterruptedException e) {
                // NOOP.
              }
            }
          }
        }
    );
    bgThread.setDaemon(true);
    bgThread.start();

    System.out.println("q[CR] to exit");
    while (System.in.read() != 'q') {
      try {
        Thread.sleep((long) DEFAULT_INPUT_SLEEP);
      } catch (InterruptedException e) {
        // NOOP
      }
    }
  }
}
