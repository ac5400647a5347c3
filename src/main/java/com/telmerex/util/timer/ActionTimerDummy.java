package com.telmerex.util.timer;

/**
 * A dummy implementation of an action timer. This is used normally unless the trace
 * logger level is set when this is substituted with the logger timer.
 *
 */
public class ActionTimerDummy extends ActionTimer
{

    @Override
    public void startAction(String action)
    {
        // No timing actually done
    }

    @Override
    public void stopAction(String action)
    {
        // No timing actually done
    }

    @Override
    public void stopAndReportAction(String action)
    {
        // No timing actually done
    }
}
