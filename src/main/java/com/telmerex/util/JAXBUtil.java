package com.telmerex.util;

import com.telmerex.concurrent.FileLockManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class JAXBUtil {

  private static final Logger LOG = LoggerFactory.getLogger(JAXBUtil.class);

  private static final int RETRY_NUMBER = 10;
  private static final int SLEEP_TIME = 50;

  /**
   * Contexts are cached per class name so the costly JAXBContext.newInstance runs about once per
   * class; the map is synchronized, but the check and the put are separate steps.
   */
  private static final Map<String, JAXBContext> LOADED_CONTEXT = Collections
      .synchronizedMap(new HashMap<>());

  private JAXBUtil() {
    // should not be instantiated, it is a utility class
  }

  /**
   * Deletes the state file and logs a warning if the operation fails.
   *
   * @param stateFile the state file to be removed
   */
  public static void deleteStateFile(File stateFile) {
    // The FileLockManager lock keeps a reader in this process from seeing a half-deleted file; the
    // returned cookie must be passed back to unlock.
    long lockCookie = FileLockManager.getInstance().lock(stateFile);
    try {
      if (!stateFile.delete()) {
        LOG.warn("State file removal failed: " + stateFile);
      } else {
        LOG.info("State file removed successfully: " + stateFile);
      }
    } finally {
      FileLockManager.getInstance().unlock(stateFile, lockCookie);
    }
  }

  public static JAXBContext getContext(Class<?> aClass) throws JAXBException {
    String aClassName = aClass.toString();
    // Two threads can both miss the cache and both build a context; the later put wins, which does
    // no harm because either context serves the class.
    return (LOADED_CONTEXT.containsKey(aClassName)) ? LOADED_CONTEXT.get(aClassName)
        : registerContext(aClass);
  }

  /**
   * Lets a caller preset a context, for example one built with extra classes, so that getContext
   * returns it instead of building one from this class alone.
   */
  public static JAXBContext registerContext(Class<?> aClass, JAXBContext context) {
    LOADED_CONTEXT.put(aClass.toString(), context);
    return context;
  }

  public static JAXBContext registerContext(Class<?> aClass) throws JAXBException {
    JAXBContext context = JAXBContext.newInstance(aClass);
    LOADED_CONTEXT.put(aClass.toString(), context);
    return context;
  }

  /**
   * Marshal an object to String.
   *
   * @param object the marshalled object
   * @return the string representation of the marshalled object
   * @throws JAXBException the marshalling fails
   */
  public static String marshalToString(Object object) throws JAXBException {
    JAXBContext context = getContext(object.getClass());
    Marshaller marshaller = context.createMarshaller();
    // Adds indentation and line breaks to the output, which makes the state files and log lines
    // readable.
    marshaller.setProperty("jaxb.formatted.output", Boolean.TRUE);
    StringWriter writer = new StringWriter();
    marshaller.marshal(object, writer);
    return writer.toString();
  }

  /**
   * Marshal an object to file.
   *
   * @param object the marshalled object
   * @param file output file
   * @throws JAXBException the marshalling fails
   * @throws IOException when the file is locked and could not be locked the method throws an
   *     exception
   */
  public static void marshalToFile(Object object, File file) throws JAXBException, IOException {
    // Marshalling runs before the file is opened, so an object that fails to marshal leaves the
    // existing file untouched.
    String result = marshalToString(object);
    long lockCookie = FileLockManager.getInstance().lock(file);
    FileChannel channel = null;
    FileLock lock = null;
    try {
      channel = getFileChannel(file);
      // This is an OS-level lock on the channel, unlike the in-process FileLockManager lock used by
      // the readers in this class.
      lock = getExclusiveFileLock(channel);
      // If lock is still null, exception needs to be thrown
      if ((lock == null) || (!lock.isValid())) {
        throw new IOException("Could not acquire lock on file: " + file);
      }
      // Truncation happens only while the exclusive lock is held; otherwise a shorter document
      // would leave bytes of the old one at the end.
      channel.truncate(0);
      // Uses UTF-8, the encoding declared by the marshaller.
      channel.write(ByteBuffer.wrap(result.getBytes(StandardCharsets.UTF_8)));
    } finally {
      // The lock can be null here when every tryLock attempt returned null, so it is only released
      // when present.
      try {
        if (lock != null) {
          lock.release();
        }
        if (channel != null) {
          channel.close();
        }
      } finally {
        FileLockManager.getInstance().unlock(file, lockCookie);
      }
    }
  }

  /**
   * Unmarshal file.
   *
   * @param clazz class of the object to be unmarshalled
   * @param <T> type of the object to be unmarshalled
   * @param file file to be unmarshalled
   * @return the unmarshalled object
   * @throws JAXBException If JAXB cannot unmarshal the file
   * @throws IOException If file cannot be found or read
   */
  @SuppressWarnings(value = "unchecked")
  public static <T> T unmarshalFromFile(Class<T> clazz, File file)
      throws JAXBException, IOException {
    long lockCookie = FileLockManager.getInstance().lock(file);
    try {
      JAXBContext context = getContext(clazz);
      Unmarshaller unmarshaller = context.createUnmarshaller();
      // The unchecked cast holds only if the file's root element maps to clazz.
      return (T) unmarshaller.unmarshal(file);
    } finally {
      FileLockManager.getInstance().unlock(file, lockCookie);
    }
  }

  /**
   * Unmarshal an XML string.
   *
   * @param loadedClass class of the object to be unmarshalled
   * @param xmlString string XML to be unmarshalled
   * @return the unmarshalled object, or null if unmarshalling fails
   */
  public static Object unmarshalFromString(Class<?> loadedClass, String xmlString) {
    // Returns null instead of throwing, so callers must check for a null result; the whole XML
    // string is written to the error log.
    Object loadedObject;
    try {
      // To prevent XXE (XEE) attack - disabling entity reference expansion and
      // enabling secure processing
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setExpandEntityReferences(false);
      factory.setNamespaceAware(true);
      // The document is parsed to DOM first so these parser settings apply before JAXB sees any
      // input.
      factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);

      DocumentBuilder builder = factory.newDocumentBuilder();
      Document doc = builder.parse(new InputSource(new StringReader(xmlString)));
      // Only the root element is passed, so the prolog and anything outside the root never reach
      // the unmarshaller.
      Source source = new DOMSource(doc.getDocumentElement());

      JAXBContext context = getContext(loadedClass);
      Unmarshaller um = context.createUnmarshaller();
      loadedObject = um.unmarshal(source);
    } catch (Exception e) {
      LOG.error("Unmarshalling of {} failed.", xmlString, e);
      return null;
    }

    return loadedObject;
  }

  private static FileChannel getFileChannel(File file) throws IOException {
    FileChannel channel = null;
    int i = 0;
    // A FileNotFoundException can be transient, for example while the file is held elsewhere; the
    // method makes up to 10 attempts 50 ms apart, about 0.5 s in all.
    while ((i < RETRY_NUMBER) && (channel == null)) {
      try {
        channel = new RandomAccessFile(file, "rw").getChannel();
      } catch (FileNotFoundException e) {
        try {
          i++;
          Thread.sleep(SLEEP_TIME);
        } catch (InterruptedException e1) {
          // The interrupt flag is not restored and the cause is dropped; the caller only sees an
          // IOException.
          throw new IOException("Got interrupted while sleeping.");
        }
      }
    }
    if (channel == null) {
      throw new IOException("Could not get file channel on file: " + file.getAbsolutePath());
    }
    return channel;
  }

  private static FileLock getExclusiveFileLock(FileChannel channel) throws IOException {
    // The first try is made without sleeping, so with 10 attempts in all there are at most 9
    // sleeps of 50 ms. The method may return null, and the caller checks for it.
    FileLock lock = channel.tryLock();
    int i = 1;
    while ((lock == null) && (i < RETRY_NUMBER)) {
      try {
        LOG.debug("File is locked by another process. Acquiring attempt #{}", i);
        Thread.sleep(SLEEP_TIME);
      } catch (InterruptedException e) {
        throw new IOException("Got interrupted while sleeping.");
      }
      lock = channel.tryLock();
      i++;
    }
    return lock;
  }

}
