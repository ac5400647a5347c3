package com.telmerex.util;

import java.lang.management.ManagementFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class for processor ID operations.
 */
public class ProcessorIdUtil {

  private static final Pattern PATTERN = Pattern.compile("[0-9]{1,9}");

  private ProcessorIdUtil() {
    // Utility class shouldn't be instantiated
  }

  /**
   * Returns current processor ID.
   *
   * @return Processor ID
   */
  public static String getProcessorId() {
    return ManagementFactory.getRuntimeMXBean().getName();
  }

  /**
   * Returns current processor ID as integer.
   *
   * @return Processor ID, or -1 if it contains no number
   */
  public static int getIntegerProcessorId() {
    String processorId = getProcessorId();
    Matcher matcher = PATTERN.matcher(processorId);
    if (matcher.find()) {
      return Integer.parseInt(matcher.group());
    }
    return -1;
  }
}
