package com.telmerex.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * provides sizing methods for object estimation. The <tt>sizeof(Object)</tt> estimates the heap
 * size of a Java object by walking the graph of objects reachable from it.
 *
 * <ul>
 * <li><tt>Arrays</tt>: sized from their length and component type.</li>
 * <li><tt>Other objects</tt>: sized from their non-static fields, including those of their
 * superclasses; reference fields are made accessible and followed.</li>
 * </ul>
 * <p/>
 * Each reachable object is counted once.
 */
public final class ObjectSize {

  ///////////////////////////////////////////////////////////
  /////////////////////// CONSTANTS   ///////////////////////
  ///////////////////////////////////////////////////////////
  public static final int SIZE_OBJECT_BASE = 8;
  /**
   * These are fixed estimates that assume 4-byte compressed references and 8-byte object headers;
   * they do not measure the running JVM.
   */
  public static final int SIZE_OBJECT_REF = 4;
  public static final int SIZE_LONG_FIELD = 8;
  public static final int SIZE_INT_FIELD = 4;
  public static final int SIZE_SHORT_FIELD = 2;
  public static final int SIZE_CHAR_FIELD = 2;
  public static final int SIZE_BYTE_FIELD = 1;
  public static final int SIZE_BOOLEAN_FIELD = 1;
  public static final int SIZE_DOUBLE_FIELD = 8;
  public static final int SIZE_FLOAT_FIELD = 4;
  public static final int SIZE_ARRAY_OBJECT = 16;
  /**
   * Also used by TCDURI as its base size: 8 * 3 + 4 = 28.
   */
  public static final int SIZE_DATE_OBJECT = 8 * 3 + 4;
  /*
   * The estimated size of a String object, excluding its characters.
   */
  private static final int SIZE_STRING_BASE = 40;

  ///////////////////////////////////////////////////////////
  /////////////////////// MEMBERS     ///////////////////////
  ///////////////////////////////////////////////////////////
  private static final Map CLASS_METADATA_CACHE = new WeakHashMap(101);

  ///////////////////////////////////////////////////////////
  /////////////////////// CONSTRUCTORS///////////////////////
  ///////////////////////////////////////////////////////////
  private ObjectSize() {
    // no constructing allowed
  }

  ///////////////////////////////////////////////////////////
  /////////////////////// PUBLIC      ///////////////////////
  ///////////////////////////////////////////////////////////
  /**
   * estimates the size of a string.
   *
   * @param str the string to be estimated
   * @return the number of bytes associated with the string, or 0 for {@code null}
   */
  public static int sizeofString(final String str) {
    if (str == null) {
      return 0;
    }
    // A 5-character string is estimated at 40 + 2 * 5 = 50 bytes.
    return (SIZE_STRING_BASE + (SIZE_CHAR_FIELD * str.length()));
  }

  /**
   * computes the size of a primitive array of strings.
   *
   * @param strings the string to be estimated
   * @return the number of bytes associated with the strings
   */
  public static int sizeofStringArray(final String[] strings) {
    if (strings == null) {
      return 0;
    }
    int n = strings.length;
    // For 3 strings, the shell is 16 + 3 * 4 = 28, and each string's own estimate is added to it.
    int size = SIZE_ARRAY_OBJECT + (n * SIZE_OBJECT_REF);
    for (String string : strings) {
      size += sizeofString(string);
    }
    return size;
  }

  /**
   * estimates the size of an Object's live size in heap; returns {@code 0} for {@code null}.
   * <p>
   * Access to the internal {@code CLASS_METADATA_CACHE} is <b>synchronized</b>.
   *
   * @param object the object to be estimated
   * @return the size of the object in heap
   */
  @SuppressWarnings("unchecked")
  public static int sizeof(final Object object) {
    if (object == null) {
      return 0;
    }
    // fetch our system reflection helper class:
    final ClassAccessAction caAction = new ClassAccessAction();
    final FieldAccessAction faAction = new FieldAccessAction();

    // class metadata cache:
    Map metadataMap = CLASS_METADATA_CACHE;
    // objects already counted, by identity:
    IdentityHashMap visited = new IdentityHashMap();
    visited.put(object, object);
    // objects still to be inspected:
    LinkedList queue = new LinkedList();
    queue.add(object);
    // value to be returned:
    int result = 0;

    while (!queue.isEmpty()) {
      Object o = queue.removeFirst();
      Class oClass = o.getClass();
      if (oClass.isArray()) {
        // array:
        int arrayLength = Array.getLength(o);
        Class arrayCompType = oClass.getComponentType();
        // array shell plus its slots
        result += ObjectSize.sizeofArrayShell(arrayLength, arrayCompType);

        if (!arrayCompType.isPrimitive()) {
          for (int i = 0; i < arrayLength; i++) {
            Object ref = Array.get(o, i);
            if ((ref != null) && !visited.containsKey(ref)) {
              visited.put(ref, ref);
              // Adding at the front makes the walk depth-first; the visited check happens before
              // queueing, so no object is queued twice.
              queue.addFirst(ref);
            }
          }
        }
      } else {
        // plain old object
        ClassMetadata cm = getClassMetadata(oClass, metadataMap, caAction, faAction);
        Field[] refFields = cm.refFields;
        // shell size of the class
        result += cm.shellSize;

        for (Field refField : refFields) {
          Object ref;
          try {
            ref = refField.get(o);
          } catch (Exception e) {
            // Reflection failures become unchecked exceptions, so the whole estimate fails rather
            // than undercounting.
            throw new RuntimeException("Cannot get field [" + refField.getName() + "] of class ["
                + refField.getDeclaringClass().getName() + "]: " + e.toString());
          }
          if ((ref != null) && !visited.containsKey(ref)) {
            visited.put(ref, ref);
            queue.addFirst(ref);
          }
        }
      }
    }
    return result;
  }

  //////////////////////////////////////////////////////////////////////////////////
  /////////////////////// NON-API    ///////////////////////
  ///////////////////////////////////////////////////////////
  private static ClassMetadata getClassMetadata(final Class cls, final Map cm,
      final ClassAccessAction ca, final FieldAccessAction fa) {
    // The recursion ends here, after the superclass of Object.
    if (cls == null) {
      return null;
    }

    // try and fetch out of a synchronized cache:
    ClassMetadata result;
    // The WeakHashMap is not thread-safe, so every get and put is done under its monitor. The
    // metadata itself is computed outside the lock, so two threads may build the same entry; the
    // later put wins.
    synchronized (cm) { // synchronize
      result = (ClassMetadata) cm.get(cls);
    }
    if (result != null) {
      return result;
    }

    // if no cache record, obtain from system:
    int primitiveFieldCount = 0;
    int shellSize = ObjectSize.SIZE_OBJECT_BASE;
    List refFieldList = new LinkedList();
    Field[] fields;
    try {
      ca.setContext(cls);
      fields = (Field[]) AccessController.doPrivileged(ca);
    } catch (PrivilegedActionException pae) {
      throw new RuntimeException("Could not access declared fields of class " + cls.getName() + ": " + pae.getException());
    }

    for (Field field : fields) {
      if ((field.getModifiers() & Modifier.STATIC) == 0) {
        // instance fields only
        Class fieldType = field.getType();
        if (fieldType.isPrimitive()) {
          shellSize += ObjectSize.sizeofPrimitiveType(fieldType);
          primitiveFieldCount++;
        } else {
          // Fields are made accessible once, when the class is first seen; the cached Field
          // objects keep that state for later get calls.
          if (!field.isAccessible()) {
            try {
              fa.setContext(field);
              AccessController.doPrivileged(fa);
            } catch (PrivilegedActionException pae) {
              throw new RuntimeException("Could not make field " + field + " accessible: " + pae.getException());
            }
          }
          shellSize += ObjectSize.SIZE_OBJECT_REF;
          refFieldList.add(field);
        }
      }
    }

    // Superclass fields are folded in through a recursive, cached call, so refFields covers the
    // whole hierarchy. The base size of 8 is counted again for each ancestor level, including
    // Object.
    ClassMetadata superCls = getClassMetadata(cls.getSuperclass(), cm, ca, fa);
    if (superCls != null) {
      primitiveFieldCount += superCls.primitiveFieldCount;
      shellSize += superCls.shellSize;
      refFieldList.addAll(Arrays.asList(superCls.refFields));
    }

    Field[] refFields = new Field[refFieldList.size()];
    refFieldList.toArray(refFields);
    result = new ClassMetadata(primitiveFieldCount, shellSize, refFields);

    synchronized (cm) { // synchronize
      cm.put(cls, result);
    }
    return result;
  }

  /**
   * For an int[10] this gives 16 + 10 * 4 = 56; reference arrays use 4 bytes per slot.
   */
  private static int sizeofArrayShell(final int length, final Class arrayType) {
    int compSize = SIZE_OBJECT_REF;
    if (arrayType.isPrimitive()) {
      compSize = ObjectSize.sizeofPrimitiveType(arrayType);
    }
    return (SIZE_ARRAY_OBJECT + (length * compSize));
  }

  private static int sizeofPrimitiveType(final Class primitiveType) {
    if ((primitiveType == int.class)) {
      return SIZE_INT_FIELD;
    }

    if (primitiveType == long.class) {
      return SIZE_LONG_FIELD;
    }

    if (primitiveType == short.class) {
      return SIZE_SHORT_FIELD;
    }

    if (primitiveType == byte.class) {
      return SIZE_BYTE_FIELD;
    }

    if (primitiveType == boolean.class) {
      return SIZE_BOOLEAN_FIELD;
    }

    if (primitiveType == char.class) {
      return SIZE_CHAR_FIELD;
    }

    if (primitiveType == double.class) {
      return SIZE_DOUBLE_FIELD;
    }

    if (primitiveType == float.class) {
      return SIZE_FLOAT_FIELD;
    }

    // Only reached for void.class or a non-primitive, which the callers do not pass.
    throw new IllegalArgumentException("Not a primitive: " + primitiveType);
  }

  /**
   * Responsible for caching class metadata used during estimation of objects.
   *
   * <ul>
   * <li><tt>primitiveFieldCount</tt> : no of primitive fields in this class</li>
   * <li><tt>shellSize</tt> : shell size of this class's fields (i.e. summed)</li>
   * <li><tt>refFields</tt> : object reference fields to inspect for this class</li>
   * </ul>
   */
  private static final class ClassMetadata {
    /**
     * @return the refFields
     */
    public Field[] getRefFields() {
      return this.refFields;
    }

    /**
     * @param refFields the refFields to set
     */
    public void setRefFields(final Field[] refFields) {
      this.refFields = refFields;
    }

    /**
     * @return the primitive field count
     */
    public int getPrimitiveFieldCount() {
      return this.primitiveFieldCount;
    }

    /**
     * @param primitiveFieldCount the primitive field count to set
     */
    public void setPrimitiveFieldCount(final int primitiveFieldCount) {
      this.primitiveFieldCount = primitiveFieldCount;
    }

    /**
     * @return the shellSize
     */
    public int getShellSize() {
      return this.shellSize;
    }

    /**
     * @param shellSize the shellSize to set
     */
    public void setShellSize(final int shellSize) {
      this.shellSize = shellSize;
    }

    private int primitiveFieldCount;
    private int shellSize;
    private Field[] refFields;

    ClassMetadata(final int primitiveFieldCount, final int shellSize, final Field[] refFields) {
      this.setPrimitiveFieldCount(primitiveFieldCount);
      this.setShellSize(shellSize);
      this.setRefFields(refFields);
    }

  }

  private static final class ClassAccessAction implements PrivilegedExceptionAction {
    private Class cls;

    @Override
    public Object run() throws Exception {
      return this.cls.getDeclaredFields();
    }

    void setContext(final Class c) {
      this.cls = c;
    }
  }

  private static final class FieldAccessAction implements PrivilegedExceptionAction {
    private Field field;

    @Override
    public Object run() throws Exception {
      this.field.setAccessible(true);
      return null;
    }

    void setContext(final Field theField) {
      this.field = theField;
    }

  }

}
