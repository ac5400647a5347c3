package com.telmerex.monitor.heartbeat;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This entity contains information parsed from the Heartbeat.
 */

/*****************************************
 *   HEARTBEAT MESSAGE PROTOCOL          *
 *                                       *
 *   MESSAGE                             *
 *    Signature                     Str  *
 *    ProtocolVersion               shrt *
 *    ServiceType                   text *
 *    ServiceInstance               text *
 *    ProcessId                     int  *
 *    TimeoutValue                  int  *
 *    Threads                       thr  *
 *                                       *
 *   THREADS                             *
 *    ThreadCount                   int  *
 *    Threads[ThreadCount]          thr  *
 *                                       *
 *   THREAD                              *
 *    ThreadId                      int  *
 *    ThreadName                    text *
 *    Age                           int  *
 *    Interval                      int  *
 *                                       *
 *   TEXT                                *
 *    Size                          shrt *
 *    Value                         Str  *
 *                                       *
 *****************************************/

//@immutable
public class HeartbeatData {

    private static final Logger LOG = LoggerFactory.getLogger(HeartbeatData.class);

    public static final String PROTOCOL_SIGNATURE = "TmHb";
    public static final short PROTOCOL_VERSION = 1;

    private String serviceType;
    private String serviceInstance;
    private long timeoutValue;
    private int processId;
    private int threadCount;
    private int nonRespondingThreadCount;
    private ThreadData[] threadData;

    private static final int ENDIAN_PROTOCOL = 0x100;

    private static final int MILLISECONDS = 1000;

    /** Smallest number of bytes a single thread entry takes: id, name length, age and interval. */
    private static final int MIN_THREAD_SIZE = 4 + 2 + 4 + 4;

    private static final int BLOCK_SIZE = 20;
    private static final int SHIFT_RIGHT = 4;
    private static final int BYTE_HEX  = 0xF;

    /**
     * Constructor HearbeatData.
     * @param serviceHeartbeatTime time sent by the heartbeat
     * @param message the heartbeat message.
     * @param log the log.
     * @throws HeartbeatException Exception is thrown  when heartbeat is 
     *                            cannot be parsed.
     * @deprecated use {@link #HeartbeatData(long, byte[])}
     */
    @Deprecated
    public HeartbeatData(long serviceHeartbeatTime, byte[] message, 
            @SuppressWarnings("unused") final Logger log) throws HeartbeatException {
        // The logger argument is ignored; logging always goes to the class logger.
        parse(serviceHeartbeatTime, message);
    }

    /**
     * Constructor HearbeatData.
     * @param serviceHeartbeatTime time sent by the heartbeat
     * @param message the heartbeat message.
     * @throws HeartbeatException Exception is thrown  when heartbeat is 
     *                            cannot be parsed.
     */
    public HeartbeatData(long serviceHeartbeatTime, byte[] message) throws HeartbeatException {
        parse(serviceHeartbeatTime, message);
    }
    
    private void parse(long serviceHeartbeatTime, byte[] message) throws HeartbeatException {

        if (LOG.isDebugEnabled()) {
            logHeartbeatData(message);
        }

        // Copies the message into a little-endian buffer; all multi-byte fields in the protocol
        // are little endian.
        ByteBuffer buffer = ByteBuffer.allocate(message.length);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(message);
        buffer.position(0);

        try {

            String signature = getStringFromBuffer(buffer, PROTOCOL_SIGNATURE.length());
            if (!signature.equals(PROTOCOL_SIGNATURE)) {
                LOG.error(LogCodes.PROTOCOL_ERROR + "Incorrect message signature '" + signature + "'"); //NON-NLS
                throw new HeartbeatException("Not a heartbeat message"); //NON-NLS
            }

            short version = buffer.getShort();
            if (version != PROTOCOL_VERSION) {
                LOG.error(LogCodes.PROTOCOL_ERROR + "Incorrect protocol version '" + version + "'"); //NON-NLS
                // A version of 0x100 is 1 read in the other byte order, so the hint points at a
                // sender using big endian.
                if (version == ENDIAN_PROTOCOL) {
                    LOG.error(LogCodes.PROTOCOL_ERROR + "Hint: Protocol uses Little Endian byte order");  //NON-NLS
                }
                throw new HeartbeatException("Not a heartbeat message"); //NON-NLS
            }

            serviceType = getStringFromBuffer(buffer);
            LOG.debug(LogCodes.DEBUG + "ServiceType: " + serviceType);

            serviceInstance = getStringFromBuffer(buffer);
            LOG.debug(LogCodes.DEBUG + "ServiceInstance: " + serviceInstance);

            processId = buffer.getInt();
            LOG.debug(LogCodes.DEBUG + "ProcessId: " + processId);

            int interval = buffer.getInt();
            LOG.debug(LogCodes.DEBUG + "Timeout value in seconds: " + interval);
            // Seconds on the wire become milliseconds here; int multiplication happens before
            // widening, so values above about 2.1 million seconds overflow.
            timeoutValue = interval * MILLISECONDS;

            threadCount = buffer.getInt();
            LOG.debug(LogCodes.DEBUG + "Number of threads: " + threadCount);

            // A negative count means the sender had no thread list; nonResponding is set to -1 so
            // callers can tell that apart from zero.
            if (threadCount < 0) {
                nonRespondingThreadCount = -1;
                threadData = new ThreadData[0];
            } else {
                // Rejects counts that cannot fit before allocating, so a bogus large count cannot
                // force a huge array; each entry needs at least 14 bytes.
                if (threadCount > buffer.remaining() / MIN_THREAD_SIZE) {
                    throw new BufferUnderflowException();
                }
                nonRespondingThreadCount = 0;
                threadData = new ThreadData[threadCount];
                for (int i = 0; i < threadCount; i++) {
                    int id = buffer.getInt();
                    String name = getStringFromBuffer(buffer);
                    int age = buffer.getInt();
                    int delta = buffer.getInt();
                    threadData[i] = new ThreadData(serviceHeartbeatTime, id, name, age, delta);
                    if (!threadData[i].isResponding()) {
                        nonRespondingThreadCount++;
                    }
                    if (LOG.isDebugEnabled()) {
                        LOG.debug(LogCodes.DEBUG + "ThreadId   : " + id);
                        LOG.debug(LogCodes.DEBUG + "ThreadName : " + name);
                        LOG.debug(LogCodes.DEBUG + "Age        : " + age);
                        LOG.debug(LogCodes.DEBUG + "Interval   : " + delta);
                        if (!threadData[i].isResponding()) {
                            LOG.debug(LogCodes.DEBUG + "--> Thread is not responding");  //NON-NLS
                        }
                    }
                }
            }
        } catch (BufferUnderflowException error) {
            LOG.error(LogCodes.PARSE_ERROR + "Attempting to read more data than available");  //NON-NLS
            throw new HeartbeatException("Error while reading heartbeat data");  //NON-NLS
        }
    }

    /**
     * get string from buffer .
     * @param buffer the byte heatrbeat.
     * @param length the length of string.
     * @throws HeartbeatException Exception is thrown  when heartbeat is 
     *                            cannot be parsed.
     * @return string
     */
    private String getStringFromBuffer(ByteBuffer buffer, int length) throws HeartbeatException {
        // Guards both negative lengths and lengths past the end, turning them into an underflow
        // the parser catches.
        if (length < 0 || length > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] temp = new byte[length];
        buffer.get(temp);
        try {
            return new String(temp, 0, length, "UTF-8");  //NON-NLS
        } catch (UnsupportedEncodingException error) {
            LOG.error(LogCodes.PARSE_ERROR + "The UTF-8 character set is not supported");  //NON-NLS
            throw new HeartbeatException("Cannot read string from heartbeat message");  //NON-NLS
        }
    }

    /**
     * get string from buffer .
     * @param buffer the byte heatrbeat.
     * @return string
     * @throws HeartbeatException Exception is thrown  when heartbeat is 
     *                            cannot be parsed.
     */
    private String getStringFromBuffer(ByteBuffer buffer) throws HeartbeatException {
        // The length is a signed short, so lengths above 32767 read as negative and are rejected.
        int length = buffer.getShort();
        return getStringFromBuffer(buffer, length);
    }

    /**
     * helper for the log.
     * @param data the byte heatrbeat.
     * 
     */
    private void logHeartbeatData(byte[] data) {  // CHECKSTYLE:OFF MagicNumber

        String hex = "0123456789ABCDEF";  //NON-NLS
        int length = data.length;
        LOG.debug(LogCodes.DEBUG + "Message length = " + length);  //NON-NLS
        if (length == 0) {
            return;
        }

        int hi = 0;
        // Rounds up to whole 20-byte lines; for example 41 bytes give (40 / 20) + 1 = 3 lines.
        int nblock = (length - 1) / BLOCK_SIZE + 1;
        for (int iblock = 0; iblock < nblock; iblock++) {

            StringBuilder msg = new StringBuilder("Message:");  //NON-NLS
            int lo = hi;
            hi = Math.min(lo + BLOCK_SIZE, length);

            for (int i = lo; i < hi; i++) {
                msg.append(' ');
                // Unsigned shift plus mask keeps only the high nibble even for negative bytes.
                msg.append(hex.charAt((data[i] >>> SHIFT_RIGHT) & BYTE_HEX));
                msg.append(hex.charAt(data[i] & BYTE_HEX));
            }
            LOG.debug(LogCodes.DEBUG + msg.toString());
        }
    }
    // CHECKSTYLE:ON MagicNumber

    /**
     * Get the serviceType.
     * @return serviceType String
     */
    public String getServiceType() {
        return serviceType;
    }

    /**
     * Get the serviceInstance.
     * @return serviceInstance String
     */
    public String getServiceInstance() {
        return serviceInstance;
    }

    /**
     * Get the timeoutValue.
     * @return timeoutValue long
     */
    public long getTimeoutValue() {
        return timeoutValue;
    }

    /**
     * Get the processId.
     * @return processId int
     */
    public int getProcessId() {
        return processId;
    }

    /**
     * Get the threadData.
     * @return threadData ThreadData[]
     */
    public ThreadData[] getThreadData() {
        return threadData;
    }

    /**
     * Get the threadCount.
     * @return threadCount int
     */
    public int getThreadCount() {
        return threadCount;
    }

    /**
     * Get the nonRespondingThreadCount.
     * @return nonRespondingThreadCount int
     */
    public int getNonRespondingThreadCount() {
        return nonRespondingThreadCount;
    }

}
