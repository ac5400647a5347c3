/*
 * Immutable pair of CPU count and host name, both set once in the constructor.
 */
package com.jaldeza.web.licensing;

/**
 * The facts of this machine that limitations are checked against.
 */
public class SystemInfo {
   /**
    * Boxed Long, so the CPU count may be null.
    */
   private final Long cpuCount;
   private final String hostName;

   public SystemInfo(Long cpuCount, String hostName) {
      this.cpuCount = cpuCount;
      this.hostName = hostName;
   }

   public Long getCpuCount() {
      return this.cpuCount;
   }

   public String getHostName() {
      return this.hostName;
   }
}
