package com.telmerex.util.timer;

import org.slf4j.Logger;

/**
 * A generic base class for action timers.
 *
 */
public abstract class ActionTimer
{
    private Logger log;

    protected Logger getLog()
    {
        return this.log;
    }

    protected void setLog( Logger log )
    {
        this.log = log;
    }

    /**
     * This is a constant we use to convert nanoseconds value to milliseconds
     * which is more meaningful.
     */
    private static final float MILLISECONDS = 1000000;

    /**
     * Called when processing starts and stores first timestamp.
     * @param action name of the processing step/action.
     */
    public abstract void startAction(String action);

    /**
     * Called when processing stop and stores second timestamp.
     * @param action name of the processing step/action.
     */
    public abstract void stopAction(String action);

    /**
     * Should be called after startAction() to store second timestamp, and this
     * method calculates the time elapsed between two timestamps and logs it.
     *
     * @param action additional text which is logged in output.
     */
    public abstract void stopAndReportAction(String action);

    /**
     * A timer record
     */
    protected class TimerRecord
    {
        private long startTime = 0;

        private long endTime = 0;

        /**
         * Starts a timer action so a timer can measure an elapsed time.
         */
        public void startAction()
        {
            // System.nanoTime is read only when trace logging is enabled, because the elapsed time
            // is only reported at trace level.
            if ( getLog().isTraceEnabled() )
            {
                // Measured in nano seconds (10^-9)
                this.startTime = System.nanoTime();
            }
            else
            {
                startTime = 0;
            }
        }

        /**
         * Stops a timer action so a timer can calculate an elapsed time.
         */
        public void stopAction()
        {
            if ( getLog().isTraceEnabled() )
            {
                // Measured in nano seconds (10^-9)
                this.endTime = System.nanoTime();
            }
            else
            {
                endTime = 0;
            }
        }

        /**
         * @return returns the time passed in nanoseconds
         */
        public long timePassedNanoseconds()
        {
            // Only meaningful when startAction was called before stopAction on the same record.
            // Otherwise the result may be negative or an absolute timestamp.
            return endTime - startTime;
        }

        /**
         * @return returns the time passed in milliseconds
         */
        public float timePassedMilliseconds()
        {
            return (float)(endTime - startTime) / ActionTimer.MILLISECONDS;
        }
    }
}
