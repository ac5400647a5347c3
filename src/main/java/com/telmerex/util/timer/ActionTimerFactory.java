/*
 * Builds timers for one class, choosing the implementation from that class's logger on each call.
 */
package com.telmerex.util.timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionTimerFactory
{

    public static ActionTimerFactory createActionTimer( Class<?> timerClass )
    {
        return new ActionTimerFactory( timerClass );
    }

    private Class<?> timerClass;

    public ActionTimerFactory( Class<?> timerClass )
    {
        this.timerClass = timerClass;
    }

    public ActionTimer createTimer()
    {
        Logger log = LoggerFactory.getLogger( timerClass );
        // Trace enabled yields a recording ActionTimerLogger and otherwise a no-op
        // ActionTimerDummy, so later level changes affect only timers created afterwards.
        if( log.isTraceEnabled() )
        {
            return new ActionTimerLogger( timerClass );
        }
        else
        {
            return new ActionTimerDummy();
        }
    }
}
