package com.telmerex.monitor.heartbeat;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;

/**
 * Class HeartbeatMessageBuilder.
 */
public class HeartbeatMessageBuilder {

    private String serviceType;
    private String serviceInstance;
    private int processId;
    private int timeoutValue;
    private Collection<ThreadData> threads;
    
    private static final int KILOBYTE = 1024;
    private static final int MILLISECONDS = 1000;
    private static final int DEFAULT_TIMEOUT = 5;

    /**
     * Constructor HeartbeatMessageBuilder.
     */
    public HeartbeatMessageBuilder() {
        // Service type stays null, so build fails until it is set; a null thread list is sent as
        // count -1.
        this(null, "", -1, DEFAULT_TIMEOUT, null);
    }

    /**
     * Constructor HeartbeatMessageBuilder.
     * @param serviceType String
     * @param serviceInstance String
     * @param processId int
     * @param timeoutValue int
     * @param threads Collection<ThreadData>
     */
    public HeartbeatMessageBuilder(String serviceType, String serviceInstance, int processId, 
                                   int timeoutValue, Collection<ThreadData> threads) {
        this.serviceType = serviceType;
        this.serviceInstance = serviceInstance;
        this.processId = processId;
        this.timeoutValue = timeoutValue;
        this.threads = threads;
    }

    /**
     * Constructor HeartbeatMessageBuilder.
     * @param serviceType String
     * @param serviceInstance String
     * @param processId int
     * @param timeoutValue int
     */
    public HeartbeatMessageBuilder(String serviceType, String serviceInstance, int processId, int timeoutValue) {
        this(serviceType, serviceInstance, processId, timeoutValue, null);
    }

    /**
     * set the serviceType.
     * @param serviceType String
     */
    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * set the serviceInstance.
     * @param serviceInstance String
     */
    public void setServiceInstance(String serviceInstance) {
        this.serviceInstance = serviceInstance;
    }

    /**
     * set the processId.
     * @param processId int
     */
    public void setProcessId(int processId) {
        this.processId = processId;
    }

    /**
     * set the timeoutValue.
     * @param timeoutValue int
     */
    public void setTimeoutValue(int timeoutValue) {
        this.timeoutValue = timeoutValue;
    }

    /**
     * set the threads.
     * @param threads Collection<ThreadData> 
     */
    public void setThreads(Collection<ThreadData> threads) {
        this.threads = threads;
    }

    /**
     * build.
     * @return byte[]
     * @throws HeartbeatException when message cannot be build.
     */
    public byte[] build() throws HeartbeatException {
        return buildMessage(-1);
    }

    /**
     * build for service timestamp.
     * @param serviceTimestamp long
     * @return byte[]
     * @throws HeartbeatException when message cannot be build.
     */
    public byte[] buildForServiceTimestamp(long serviceTimestamp) throws HeartbeatException {
        return buildMessage(serviceTimestamp);
    }

    /**
     * helper for build.
     * @param serviceTimestamp long
     * @return byte[]
     * @throws HeartbeatException when message cannot be build.
     */
    private byte[] buildMessage(long serviceTimestamp) throws HeartbeatException {

        if (serviceType == null) {
            throw new HeartbeatException("ServiceType must be specified");
        }

        // Each section is staged in a 1 KB buffer, so a header or single thread entry larger than
        // that throws BufferOverflowException.
        ByteArrayOutputStream result = new ByteArrayOutputStream(KILOBYTE);

        // Header
        ByteBuffer buffer = ByteBuffer.allocate(KILOBYTE); 
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The signature has no length prefix; the parser reads exactly its fixed length.
        putString(buffer, HeartbeatData.PROTOCOL_SIGNATURE);
        buffer.putShort(HeartbeatData.PROTOCOL_VERSION);
        putStringWithLength(buffer, serviceType);
        putStringWithLength(buffer, serviceInstance);
        buffer.putInt(processId);
        buffer.putInt(timeoutValue);
        // -1 tells the parser there is no thread list, as opposed to an empty one.
        int threadCount = (threads == null) ? -1 : threads.size();
        buffer.putInt(threadCount);
        result.write(buffer.array(), 0, buffer.position());

        // Threads
        if (threads != null) {
            for (ThreadData threadData: threads) {
                // The same buffer is reused per thread; rewind resets position so only this
                // entry's bytes are written.
                buffer.rewind();
                buffer.putInt(threadData.getThreadId());
                putStringWithLength(buffer, threadData.getThreadName());
                int threadAge;
                // With a timestamp, age is recomputed in whole seconds relative to it; build
                // passes -1, which keeps the stored age.
                if (serviceTimestamp > 0) {
                    threadAge = (int) ((serviceTimestamp - threadData.getThreadReportTime()) / MILLISECONDS);
                } else {
                    threadAge = threadData.getAge();
                }
                buffer.putInt(threadAge);
                buffer.putInt(threadData.getInterval());
                result.write(buffer.array(), 0, buffer.position());
            }
        }

        return result.toByteArray();
    }

    /**
     * helper put string in ByteBuffer.
     * @param buffer the byte buffer
     * @param string the string.
     * @throws HeartbeatException when message cannot be build.
     */
    private void putString(ByteBuffer buffer, String string) throws HeartbeatException {
        try {
            buffer.put(string.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException error) {
            throw new HeartbeatException("Failed to add string to message buffer", error);
        }
    }

    /**
     * helper put string in ByteBuffer.
     * @param buffer the byte buffer
     * @param string the string.
     * @throws HeartbeatException when message cannot be build.
     */
    private void putStringWithLength(ByteBuffer buffer, String string) throws HeartbeatException {
        try {
            if (string != null) {
                byte[] data = string.getBytes("UTF-8");
                // The length is cast to short, so strings over 32767 encoded bytes are not
                // represented correctly.
                buffer.putShort((short) data.length);
                buffer.put(data);
            } else {
                // A null string is written as length 0 and reads back as an empty string.
                buffer.putShort((short) 0);
            }
        } catch (UnsupportedEncodingException error) {
            throw new HeartbeatException("Failed to add string to message buffer", error);
        }
    }

}
