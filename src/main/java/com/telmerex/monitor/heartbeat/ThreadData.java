package com.telmerex.monitor.heartbeat;

/**
 * The data for an individual thread.
 */
//@immutable
public class ThreadData {

    private final long reportTime;
    private final int threadId;
    private final String threadName;
    private final int age;
    private final int interval;

    private static final int MILLISECONDS = 1000;

    /**
     * Constructor ThreadData.
     * @param reportTime long
     * @param threadId int
     * @param threadName String
     * @param age int
     * @param interval int
     */
    public ThreadData(long reportTime, int threadId, String threadName, int age, int interval) {
        this.reportTime = reportTime;
        this.threadId = threadId;
        this.threadName = threadName;
        this.age = age;
        this.interval = interval;
    }

    /**
     * isResponding.
     * @return res boolean
     */
    public boolean isResponding() {
        // A thread counts as responding while its age, in seconds, does not exceed its interval.
        return age <= interval;
    }

    /**
     * getThreadReportTime.
     * @return res long
     */
    public long getThreadReportTime() {
        // Age is in seconds and reportTime in milliseconds; for example reportTime 10000 and age 3
        // give 7000.
        return reportTime - MILLISECONDS * age;
    }

    /**
     * getReportTime.
     * @return res long
     */
    public long getReportTime() {
        return reportTime;
    }
    
    /**
     * getThreadId.
     * @return res int
     */
    public int getThreadId() {
        return threadId;
    }

    /**
     * getThreadName.
     * @return res String
     */
    public String getThreadName() {
        return threadName;
    }

    /**
     * getAge.
     * @return res int
     */
    public int getAge() {
        return age;
    }

    /**
     * getInterval.
     * @return res int
     */
    public int getInterval() {
        return interval;
    }
}
