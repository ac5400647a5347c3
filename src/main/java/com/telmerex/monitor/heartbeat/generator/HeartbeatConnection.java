package com.telmerex.monitor.heartbeat.generator;

import com.telmerex.monitor.heartbeat.HeartbeatException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

/** Sends the heartbeat messages to the Heartbeat Agent. */
final class HeartbeatConnection {

  /** The Datagram socket used for sending the heartbeat messages. */
  private DatagramSocket socket;

  /** The local destination address. */
  private final InetAddress localhost;

  /** The port of the destination process. */
  private int port;

  /**
   * Sets the destination port of the process to send datagrams to.
   *
   * @param dest The destination port.
   */
  public void setPort(int dest) {
    port = dest;
  }

  /**
   * Creates a new class instance to send messages to the Heartbeat Agent.
   *
   * @param thePort The destination port to send messages to.
   */
  HeartbeatConnection(int thePort) {
    // The loopback address is fixed, so datagrams only ever go to a process on this machine; a
    // literal address needs no name lookup.
    try {
      localhost = InetAddress.getByName("127.0.0.1");
    } catch (UnknownHostException e) {
      throw new RuntimeException("Unable to obtain localhost", e);
    }
    setPort(thePort);
  }

  /**
   * Returns the destination port the heartbeat messages are sent to.
   *
   * @return The port the heartbeat messages are sent to.
   */
  public int getPort() {
    return port;
  }

  /**
   * Sends the given message to the local host and port, creating a new socket first if necessary.
   *
   * @param content The message to send.
   * @throws HeartbeatException If unable to send the message to the agent.
   * @throws SecurityException If unable to send message due to SecurityManager restrictions.
   */
  public void sendMessage(byte[] content)
      throws HeartbeatException, SecurityException {

    // Create the message for the Heartbeat Agent.
    DatagramPacket packet =
        new DatagramPacket(
            content, content.length, localhost, port);

    try {
      // Create the socket if needed.
      if (socket == null) {
        // The socket is created lazily and reused across sends; after a failed send it is closed
        // and nulled, so the next call opens a fresh one.
        socket = new DatagramSocket();
      }
      // Send the message.
      socket.send(packet);

    } catch (IOException ex) {
      // Close the socket and re-throw the exception.
      close();
      // Closing before rethrowing means a broken socket is never reused; the caller decides
      // whether to retry.
      throw new HeartbeatException("Unable to send heartbeat message", ex);
    }
  }

  /** Closes the socket that the heartbeat is sent through. */
  public void close() {
    // Safe to call repeatedly: the null check makes a second close a no-op.
    if (socket != null) {
      socket.close();
      socket = null;
    }
  }
}
