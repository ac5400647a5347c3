package com.telmerex.util.timer;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.LoggerFactory;

/**
 * A simple reusable timer which provides logging the processing time of an action or a method.
 *
 */
public class ActionTimerLogger extends ActionTimer
{
    /**
     * This is a log message format we use to output the time, passed since start of an action.
     * Params: [action name, time in nanoseconds, time in milliseconds]
     */
    protected static final String FORMAT =
        "[ActionTimer] %s time: %s nanoseconds (%s milliseconds)";

    /**
     * A map action names to a record, which contains two timestamps, of start and stop of action
     * processing.
     */
     private Map<String, TimerRecord> actionRecords = new HashMap<String, TimerRecord>();

     /**
      * Logs under the caller's class, so the trace level of that logger controls both timing and
      * output.
      */
     public ActionTimerLogger(Class<?> timerClass) 
     {
         setLog( LoggerFactory.getLogger( timerClass ) );
     }

    /**
     * Called when processing starts and stores first timestamp.
     * @param action name of the processing step/action.
     */
    @Override
    public void startAction(String action)
    {
        createOrGetActionRecord(action).startAction();
    }

    /**
     * Creates a record for an action or returns the existing one.
     * @param action the action record name
     * @return the record for this action
     */
    private TimerRecord createOrGetActionRecord(String action) {
        // An unknown action gets a fresh zeroed record, so stopping without a start yields an
        // absolute nanoTime as the duration.
        TimerRecord timerRecord;
        if (actionRecords.containsKey(action)) {
            timerRecord = actionRecords.get(action);
        }
        else
        {
            timerRecord = new TimerRecord();
        	actionRecords.put(action, timerRecord);
        }
        return timerRecord;
    }

    /**
     * Called when processing stop and stores second timestamp.
     * @param action name of the processing step/action.
     */
    @Override
    public void stopAction(String action)
    {
        createOrGetActionRecord(action).stopAction();
    }

    /**
     * Should be called after startAction() to store second timestamp, and this
     * method calculates the time elapsed between two timestamps and logs it.
     *
     * @param action additional text which is logged in output.
     */
    @Override
    public void stopAndReportAction(String action)
    {
        this.stopAction(action);
        // Fetches the same record that stopAction just updated.
        TimerRecord timerRecord = createOrGetActionRecord(action);
        getLog().trace(
                String.format( FORMAT, action, timerRecord.timePassedNanoseconds(), timerRecord.timePassedMilliseconds() ) );
    }
}
