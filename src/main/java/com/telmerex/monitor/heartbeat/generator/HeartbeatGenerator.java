package com.telmerex.monitor.heartbeat.generator;

import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationException;
import com.telmerex.monitor.heartbeat.ThreadData;
import com.telmerex.util.LoggingThread;
import com.telmerex.util.TimeUtils;

import java.util.Collection;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Public interface to the Heartbeat Generator.<br>
 * The Heartbeat Generator allows the tracking of long-running and blocking threads in Java / J2EE
 * applications and services.
 */
public final class HeartbeatGenerator {

  /** Logger for all messages for this class. */
  private static final Logger LOG = LoggerFactory.getLogger(HeartbeatGenerator.class);

  /** Default thread heartbeat timeout in seconds. */
  public static final int DEFAULT_THREAD_TIMEOUT_SECONDS = 900;

  // Default property values.
  /** The anticipated UDP port used by the Telmerex Monitoring Agent. */
  protected static final int AGENT_SERVICE_PORT = 20131;

  /** Default automatic heartbeat interval. */
  protected static final String AUTO_HEARTBEAT_INTERVAL_SECONDS =  "60s";

  /** Default maximum number of monitored threads. */
  protected static final int AUTO_HEARTBEAT_MAX_THREADS = 100;

  /** Multiple for converting to milliseconds. */
  private static final int MILLISECONDS = 1000;

  // Property names.
  /** Property name for Service type. */
  protected static final String CONFIG_SERVICE_TYPE = "ServiceType";

  /** Property name for Service instance. */
  protected static final String CONFIG_SERVICE_INSTANCE = "ServiceInstance";

  /** Property name for Service port. */
  protected static final String CONFIG_AGENT_PORT = "AgentPort";

  /** Property name for the Automatic Heartbeat interval. */
  protected static final String CONFIG_HEARTBEAT_INTERVAL = "Interval";

  /** Property name for the maximum number of monitored threads. */
  protected static final String CONFIG_HEARTBEAT_MAX_THREADS = "MaximumThreads";

  /** Name of the config property that controls whether the automatic heartbeat is started. */
  protected static final String CONFIG_GENERATE_HEARTBEAT = "GenerateHeartbeat";

  /**
   * We need somewhere to store information about threads that are manually registered
   * without relying on ThreadGroup hierarchies. This group is not connected to a specific service type,
   * and is only used when registering about calling threads that are not part of a monitored thread group.
   * We could simply throw an exception if no monitored thread group can be found up the thread group
   * hierarchy instead of using this default thread group, but throwing an exception would have a large
   * overhead even if heartbeat information is not being sent. Using this approach will allow the
   * user to obtain data about the anonymous threads.
   */
  private static final MonitoredThreadGroup DEFAULT_THREAD_GROUP = new MonitoredThreadGroup(
          "AnonymousMonitoredThreadGroup", null);

  /** Property to indicate whether we have reported a SecurityException. */
  private static volatile boolean hasReportedSecurityAccessError = false;

  /**
   * Hidden constructor to prevent direct creation or subclassing.
   */
  private HeartbeatGenerator() {
  }

  /**
   * Registers this thread as terminating. The Heartbeat Agent will stop monitoring this thread.
   */
  public static void registerThreadTerminating() {
    registerThreadTerminating(getCurrentThreadId());
  }

  /**
   * Registers this thread as terminating. The Heartbeat Agent will stop monitoring this thread.
   *
   * @param threadId The identifier of the thread that has terminated.
   */
  public static void registerThreadTerminating(int threadId) {

    // Obtain the monitored thread group for this thread.
    MonitoredThreadGroup group = getMonitoredThreadGroupForCurrentThread();
    // The group is looked up from the calling thread, not from threadId, so a thread id registered
    // from one group and terminated from a thread in another group is not removed.
    group.registerThreadTerminating(threadId);
  }

  /**
   * Register a heartbeat from the calling thread.
   *
   * <p>If a thread ends or hangs without calling this method, the ServiceHeartbeat service is
   * designed to allow the Heartbeat Agent to flag the thread as missing and send an alert via
   * configured methods.
   *
   * @param threadHeartbeatTimeoutSeconds The length of time until this call is expected to time
   *         out.
   */
  public static void registerThreadHeartbeat(int threadHeartbeatTimeoutSeconds) {
    registerThreadHeartbeat(getCurrentThreadId(), Thread.currentThread().getName(),
        threadHeartbeatTimeoutSeconds);
  }

  /**
   * Register a heartbeat from the calling thread.
   *
   * <p>If a thread ends or hangs without calling this method, the ServiceHeartbeat service is
   * designed to allow the Heartbeat Agent to flag the thread as missing and send an alert via
   * configured methods.
   *
   * @param threadId The identifier of the thread to be associated with the heartbeat data.
   * @param threadName The name of the thread to be associated with the heartbeat data.
   * @param threadHeartbeatTimeoutSeconds The length of time until this call is expected to time
   *         out.
   */
  public static void registerThreadHeartbeat(int threadId, String threadName,
                                             int threadHeartbeatTimeoutSeconds) {
    // Obtain the monitored thread group for this thread.
    MonitoredThreadGroup group = getMonitoredThreadGroupForCurrentThread();
    // Registration goes to the calling thread's group even when threadId names another thread.
    group.registerThreadHeartbeat(
        threadId,
        threadName,
        threadHeartbeatTimeoutSeconds);
  }

  /**
   * Obtain the current thread identifier. If the thread is a LoggingThread, its own thread id is
   * used. Otherwise, the thread id consists of the identity hash code of the Thread object, which
   * cannot change for the lifetime of the object.
   *
   * @return The thread identifier.
   */
  private static int getCurrentThreadId() {
    Thread current = Thread.currentThread();

    int result;
    if (current instanceof LoggingThread) {
      result = ((LoggingThread) current).getThreadId();
    } else {
      // The identity hash code is stable for the Thread object but not guaranteed unique, so two
      // live threads can share an id and overwrite each other's entry.
      result = System.identityHashCode(current);
    }

    return result;
  }

  /**
   * Obtain the MonitoredThreadGroup to which this thread is registered.
   *
   * @return The monitored thread group or the default thread group.
   */
  private static MonitoredThreadGroup getMonitoredThreadGroupForCurrentThread() {
    // Walk up the thread group hierarchy until we find a MonitoredThreadGroup or run out of
    // hierarchy.
    ThreadGroup group = Thread.currentThread().getThreadGroup();
    try {
      // Stops at the root group (no parent) even if it is not monitored, so a thread outside any
      // monitored group ends at the root and falls through to the default group.
      while ((group != null) && group.getParent() != null
          && !(group instanceof MonitoredThreadGroup)) {
        group = group.getParent();
      }
    } catch (SecurityException ex) {
      // The flag is only a best-effort once-only guard; two threads racing here may both log,
      // which is harmless.
      if (!hasReportedSecurityAccessError) {
        hasReportedSecurityAccessError = true;
        LOG.error("Unable to access parent thread group due to security manager", ex);
      }
    }

    // Return a default Thread Group if the current thread is not part of a monitored thread
    // group, e.g. when using a 3rd party spawned thread.
    return ((group != null) && group instanceof MonitoredThreadGroup)
        ? (MonitoredThreadGroup) group
        : DEFAULT_THREAD_GROUP;
  }

  /**
   * Obtain the data for any threads that are using the default thread group.
   *
   * @return The thread data for any threads that may be tracked even without an automatic
   *         (heartbeat) service.
   */
  public static Collection<ThreadData> getAnonymousThreadData() {
    return DEFAULT_THREAD_GROUP.getThreadData();
  }

  /**
   * Create a MonitoredThreadGroup for a service based entirely on a configuration subset.
   * 
   * <p>The return value may be null if the security manager forbids creation of ThreadGroup
   * objects.</p>
   * <p>Naming of the threads that use this monitored thread group can take place via a call to
   *  {@code Thread.currentThread().setName(String name)}, which will add the name to any data sent to the Heartbeat
   * Agent.</p>
   *
   * <p>Recognised configuration values are:
   *
   * <ul>
   *   <li>ServiceType - the type of the service (default will be to use the provided default)</li>
   *   <li>ServiceInstance - the service instance id (default will be to use the provided
   *       default)</li>
   *   <li>AgentPort - the port used by the Heartbeat Agent. This is *not* the port upon which the
   *       Heartbeat Agent will collect aggregated data concerning the status of the service.
   *       (default {@value AGENT_SERVICE_PORT}</li>
   *   <li>Interval - the length of time between heartbeat messages (must parse with
   *       TimeUtils.convertTimeToMs() without error) (default {@value
   *       AUTO_HEARTBEAT_INTERVAL_SECONDS})</li>
   *   <li>MaximumThreads - Prevents more than N tracked threads to be monitored
   *       (default {@value AUTO_HEARTBEAT_MAX_THREADS}).</li>
   *   <li>GenerateHeartbeat - set to false to prevent this heartbeat generator from starting the
   *       thread that periodically sends a service-level heartbeat to the Service HB Agent.
   *       (default "true") </li>
   * </ul>
   * </p>
   *
   * @param config The configuration from which properties should be derived
   * @param defaultServiceType The service type of this service (may be null if this value is to be
   *         read from the configuration)
   * @param defaultServiceInstance The service instance of this service (may be null if this value
   *         is to be read from the configuration)
   *
   * @return A monitored thread group, or null if forbidden by the security manager.
   *
   * @throws ConfigurationException If the service type contains invalid characters.
   */
  public static MonitoredThreadGroup createMonitoredThreadGroup(Configuration config,
      String defaultServiceType, String defaultServiceInstance) throws ConfigurationException {

    // A null configuration makes every attribute take its default, e.g. interval "60s" and port
    // 20131.
    if (config == null) {
      config = new Configuration("Dummy");
    }

    // Extract the relevant data from the configuration.
    String intervalString =
        config.getAttribute(CONFIG_HEARTBEAT_INTERVAL, AUTO_HEARTBEAT_INTERVAL_SECONDS);

    // The interval needs to be converted to seconds.
    int interval =
        (int) (TimeUtils.convertTimeToMs(intervalString) / (long) MILLISECONDS);
    // The defaults are only fallbacks; a configured value wins. A null default with no configured
    // value leaves the type null, which the MonitoredThreadGroup constructor rejects.
    String serviceType = config.getAttribute(CONFIG_SERVICE_TYPE, defaultServiceType);
    String serviceInstance = config.getAttribute(CONFIG_SERVICE_INSTANCE, defaultServiceInstance);
    final int servicePort = config.getAttributeAsInt(CONFIG_AGENT_PORT, AGENT_SERVICE_PORT);
    final int maxThreads = config.getAttributeAsInt(CONFIG_HEARTBEAT_MAX_THREADS,
        AUTO_HEARTBEAT_MAX_THREADS);

    // Interval is whole seconds; "1500ms" truncates to 1, and anything under one second becomes 0,
    // which the group replaces with its 60 second default.
    return createMonitoredThreadGroup(serviceType, serviceInstance, servicePort,
        interval, maxThreads, config.getBooleanValue(CONFIG_GENERATE_HEARTBEAT, true));
  }

  /**
   * Create a MonitoredThreadGroup for a service using the Service Heartbeat Agent.
   *
   * @param serviceType The type of the service to be monitored
   * @param serviceInstance The instance of the service
   * @param heartbeatAgentPort The port used by the Heartbeat Agent. This is *not* the port upon
   *         which the Heartbeat Agent will collect aggregated data concerning the status of the
   *         service.
   * @param heartbeatInterval The interval at which heartbeat messages are sent to the Heartbeat
   *        Agent, expressed in seconds. The expected interval between heartbeat updates is expressed
   *        in the payload of each heartbeat message.
   * @param maxMonitoredThreads Limits the size of the Hashmap of threads that can be monitored. If
   *        this property is set, the monitored map will start to ignore any new requests once the
   *        limit is hit.  (If the threads registered are designed to terminate themselves, the
   *        registerThreadTerminating  call will clean up resources by removing the entries from the
   *        thread Hashmap.)
   * @param startMonitoring If true, the heartbeat generator will start the thread that
   *        periodically sends a service-level heartbeat to the Service HB Agent. If false, the
   *        heartbeat generation thread will not be started - in this case it would need to be
   *        started manually by a call to {@code MonitoredThreadGroup.startAutomaticServiceHeartbeat()}.
   *
   * @return A monitored thread group from which threads can be created, or null if forbidden by
   *         the security manager.
   *
   * @throws ConfigurationException If the service type contains invalid characters.
   */
  public static MonitoredThreadGroup createMonitoredThreadGroup(String serviceType,
                                                                String serviceInstance,
                                                                int heartbeatAgentPort,
                                                                int heartbeatInterval,
                                                                int maxMonitoredThreads,
                                                                boolean startMonitoring)
                                                                    throws ConfigurationException {
    MonitoredThreadGroup group = null;

    // The list of characters that are illegal in the service name and service type.
    Pattern invalidNameCharacterRegex = Pattern.compile("[^-_0-9a-zA-Z ]");

    if (serviceInstance != null) {
      // Invalid characters in the instance are replaced, e.g. "host.a" becomes "host_a", so the
      // check below can no longer fail for the instance.
      serviceInstance = invalidNameCharacterRegex.matcher(serviceInstance).replaceAll("_");
    }

    // Unlike the instance, an invalid service type is rejected rather than sanitised.
    if ((serviceType != null) && (invalidNameCharacterRegex.matcher(serviceType).find())) {
      throw new ConfigurationException("Service type name must contain only ASCII letters, digits,"
                                           + " spaces, underscores or dashes: "
                                           + serviceType);
    }

    if ((serviceInstance != null)
        && invalidNameCharacterRegex.matcher(serviceInstance).find()) {
      throw new ConfigurationException("Service instance name must contain only ASCII letters,"
                                           + " digits, spaces, underscores or dashes: "
                                           + serviceInstance);
    }

    // Creating a ThreadGroup or starting the heartbeat thread may be forbidden by a security
    // manager; in that case the method returns null rather than throwing.
    try {
      // Create the thread group.
      group = new MonitoredThreadGroup(
              serviceType,
              serviceInstance,
              heartbeatAgentPort,
              heartbeatInterval,
              maxMonitoredThreads,
              LOG);

      // Start the automatic heartbeat if required.
      if (startMonitoring) {
        // If the thread cannot be started, the group itself still returns non-null because
        // startAutomaticServiceHeartbeat logs and swallows the SecurityException.
        group.startAutomaticServiceHeartbeat();
      }

    } catch (SecurityException ex) {
      LOG.error("Unable to create MonitoredThreadGroup, forbidding by security manager", ex);
    }

    return group;
  }
}
