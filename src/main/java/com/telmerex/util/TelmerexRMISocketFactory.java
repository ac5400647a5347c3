/*
 * Supplies an RMI socket factory that logs every client and server socket it opens, and moves
 * server sockets asked for on port 0 onto a fixed port set at construction. The static
 * setRMIChannelListener methods install it as the JVM-wide RMI factory only if none is set yet.
 * The String variant parses the port first and logs a non-integer rather than throwing.
 */
package com.telmerex.util;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TelmerexRMISocketFactory extends RMISocketFactory
{
private static final Logger LOG = LoggerFactory.getLogger( TelmerexRMISocketFactory.class );

private int overridePort = 0;

    public TelmerexRMISocketFactory(int port)
    {
       overridePort = port;
       LOG.info("TelmerexRMISocketFactory: Contructing instance with override port '" + overridePort + "'");
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException
    {
        LOG.info("TelmerexRMISocketFactory.createSocket: Create socket to host '" + host + "' on port '" + port + "'");
        return new Socket(host, port);
    }

    @Override
    public ServerSocket createServerSocket(int port) throws IOException
    {
        LOG.info("TelmerexRMISocketFactory.createServerSocket: Called with port '" + port + "'");
        // Port 0 lets the system pick any free port. Replacing it pins listeners to overridePort:
        // with an override of 1099, a request for 0 listens on 1099, while an explicit 2000 stays
        // 2000. If overridePort is itself 0, the system still chooses.
        if( port == 0 )
        {
           port = overridePort;
           LOG.info("TelmerexRMISocketFactory.createServerSocket: Overriding server socket to port '" + port + "'");
        }

        return new ServerSocket(port);
    }

    public int getOveridePort() {
        return overridePort;
    }

    public static void setRMIChannelListener(int rmiPort){
        try {
            TelmerexRMISocketFactory rmiSocketFactory = new TelmerexRMISocketFactory(rmiPort);
            // The RMI socket factory can be set only once per JVM, and a second call fails with a
            // SocketException. This check skips that case, and other IOExceptions are logged
            // below.
            if(null == RMISocketFactory.getSocketFactory())
                RMISocketFactory.setSocketFactory(rmiSocketFactory);
            else
                LOG.debug("RMI socket factory is alredy set! Can not do it again.");
        } catch (NumberFormatException nfe) {
            LOG.error("Port number must be an integer. \n" + nfe.toString());
        } catch (IOException ioe) {
            LOG.error(ioe.toString());
        }
    }
     
    public static void setRMIChannelListener(String rmiPortStr) {
        try {
            // A null or non-numeric string throws here and is logged, so no factory is installed.
            int rmiPort = Integer.parseInt(rmiPortStr);
            setRMIChannelListener(rmiPort);
        } catch (NumberFormatException nfe) {
            LOG.error("Port number must be an integer. \n" + nfe.toString());
        } 
    }
}
