/*
 * Reflection helpers that build instances by class name, call methods whatever their visibility,
 * and read or write fields whatever their visibility. The three loading variants all end in
 * loadClassInstanceWithTypes. It maps each checked reflection failure to
 * TelmerexReflectionException and keeps the original as the cause. Method calls search the class
 * and its superclasses through getAllMethods. Field access looks either at one class's declared
 * fields or, through getAllFieldsRec, at the whole superclass chain. Every member touched gets
 * setAccessible(true), which can still throw at run time when the platform denies access.
 */
package com.telmerex.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Uttility class that holds methods for fast reflection operation.
 */
public final class ReflectionUtil {
    private static final Logger LOG = LoggerFactory.getLogger(ReflectionUtil.class);

    private ReflectionUtil() {
    }

    /**
     * Loads a class instance of the specified type using a constructor accepting a single parameter.
     *
     * @param className  name of the target class
     * @param subType    the subtype to be used for casting the class
     * @param classType  the type of the first parameter
     * @param classParam the parameter passed to the constructor
     * @param <T>        the subtype to be used for casting the class
     * @return the instantiated class
     * @throws TelmerexReflectionException    when an error occurs creating the class
     * @throws java.lang.ClassCastException  when the class cannot be cast to the supplied subtype
     */
    public static <T> T loadClassInstanceWithType(String className, Class<T> subType, Class<?> classType, Object classParam)
            throws TelmerexReflectionException {
        // Wraps the single type in an array. Because classParam is typed Object, it is always
        // passed as one argument, even when it is itself an array.
        return loadClassInstanceWithTypes(className, subType, new Class[]{classType}, classParam);
    }

    /**
     * Convenience ternary method for loading a class instance of parameter types.
     *
     * @param className        name of the class to load
     * @param subType          the subtype to be used for casting the class
     * @param constructorTypes the types of the parameters passed to the constructor
     * @param classParams      the actual parameters passed to the constructor
     * @param <T>              the subtype to be used for casting the class
     * @return the instantiated class
     * @throws TelmerexReflectionException    when an error occurs creating the class
     * @throws java.lang.ClassCastException  when the class cannot be cast to the supplied subtype
     */
    @SuppressWarnings("UnusedDeclaration")
    public static <T> T loadClassInstanceWithTypes(String className, Class<T> subType, Class<?>[] constructorTypes, Object... classParams)
            throws TelmerexReflectionException {

        try {
            // Class.forName loads and initializes the class through ReflectionUtil's class loader.
            // asSubclass throws ClassCastException when the class is not a subtype of subType.
            final Class<? extends T> foundClass = Class.forName(className).asSubclass(subType);
            // getConstructor finds only public constructors whose declared parameter types equal
            // constructorTypes exactly and in order.
            final Constructor<? extends T> foundConstructor = foundClass.getConstructor(constructorTypes);

            // The arguments are checked against the constructor here; a wrong count or type gives
            // IllegalArgumentException.
            return foundConstructor.newInstance(classParams);
        } catch (ClassNotFoundException e) {
            throw new TelmerexReflectionException("Unable to load request class, was not found on classpath", e);
        } catch (IllegalArgumentException e) {
            throw new TelmerexReflectionException("The arguments passed to the class constructor are illegal", e);
        } catch (InstantiationException e) {
            throw new TelmerexReflectionException("The specified class is abstract or an interface", e);
        } catch (IllegalAccessException e) {
            throw new TelmerexReflectionException("The specified constructor is inaccesible", e);
        } catch (InvocationTargetException e) {
            // Only this failure is logged before wrapping; the exception the constructor itself
            // threw is the cause inside e.
            LOG.error("The constructor of the target class has thrown an exception", e);
            throw new TelmerexReflectionException("The constructor of the target class has thrown an exception", e);
        } catch (SecurityException e) {
            throw new TelmerexReflectionException("The given constructor is not accessible for security reasons", e);
        } catch (NoSuchMethodException e) {
            throw new TelmerexReflectionException("Unable to locate a constructor in the target class with the given parameters", e);
        } catch (ClassCastException e) {
            // Rethrown with a fixed message and without the original exception as its cause.
            throw new ClassCastException("The target class does not match the specified target type");
        }
    }

    /**
     * Convenience ternary method for loading a class instance of first aproach in the class.
     *
     * @param className   name of the class to load
     * @param subType     the subtype to be used for casting the class
     * @param classParams the actual parameters passed to the constructor
     * @param <T>         the subtype to be used for casting the class
     * @return the instantiated class
     * @throws TelmerexReflectionException    when an error occurs creating the class
     * @throws java.lang.ClassCastException  when the class cannot be cast to the supplied subtype
     */
    public static <T> T loadClassInstance(String className, Class<T> subType, Object... classParams) 
            throws TelmerexReflectionException {
        // Parameter types come from the runtime classes of the arguments, so the constructor must
        // declare exactly those classes. Passing an ArrayList does not match Foo(List), and
        // passing an Integer does not match Foo(int). A null argument throws NullPointerException
        // here. Example: loadClassInstance("a.Foo", Foo.class, "x") looks up a public Foo(String).
        final Class<?>[] paramTypes = new Class[classParams.length];
        for (int i = 0; i < classParams.length; i++) {
            paramTypes[i] = classParams[i].getClass();
        }
        return loadClassInstanceWithTypes(className, subType, paramTypes, classParams);
    }

    /**
     * Invokes a method on the target object.  Reflection is used to search for the method, and
     * then sets the method to be accessible, which allows us to get access to private methods.
     *
     * @param target     the object to target
     * @param methodName the name of the method to to load
     * @param params     the actual parameters passed to the method.  Order must match the underlying method
     * @return the value returned by the accessible method as an <code>Object</code>
     * @throws TelmerexReflectionException - If a problem occurs while invoking the method
     */
    public static Object invokePrivateMethod(Object target, String methodName, Object[] params) 
            throws TelmerexReflectionException {
        // Any null argument makes the method return null without searching, and so does a name
        // with no match. A null result therefore cannot tell "not found" from a method that
        // returned null or was void.
        if (target != null && methodName != null && params != null) {
            // The list holds the runtime class's own methods first, then each superclass's up to
            // Object, so a subclass override is found before the parent's version.
            List<Method> allMethods = getAllMethods(target.getClass());
            for (Method method : allMethods) {
                // Methods are matched by name only. With overloads, the first in
                // getDeclaredMethods order is taken, and that order is unspecified. Mismatched
                // params give IllegalArgumentException from invoke, which propagates unwrapped.
                if (methodName.equals(method.getName())) {
                    method.setAccessible(true);
                    try {
                        return method.invoke(target, params);
                    } catch (IllegalAccessException e) {
                        throw new TelmerexReflectionException("The specified method is inaccessible", e);
                    } catch (InvocationTargetException e) {
                        LOG.error("The method of the target class has thrown an exception", e);
                        throw new TelmerexReflectionException("The method of the target class has thrown an exception", e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Invokes a static method on the target class.  Reflection is used to search for the method, and
     * then sets the method to be accessible, which allows us to get access to private methods.
     *
     * @param clazz      the static class to target
     * @param methodName the name of the static method to load
     * @param params     the actual parameters passed to the method.  Order must match the underlying method
     * @return the value returned by the accessible method as an <code>Object</code>
     * @throws TelmerexReflectionException - If a problem occurs while invoking the method
     */
    public static Object invokePrivateStaticMethod(Class clazz, String methodName, Object[] params) 
            throws TelmerexReflectionException {
        if (clazz != null && methodName != null && params != null) {
            List<Method> allMethods = getAllMethods(clazz);
            for (Method method : allMethods) {
                if (methodName.equals(method.getName())) {
                    method.setAccessible(true);
                    try {
                        // For a static method, invoke ignores the receiver, so passing clazz here
                        // has no effect on the call.
                        return method.invoke(clazz, params);
                    } catch (IllegalAccessException e) {
                        throw new TelmerexReflectionException("The specified method is inaccessible", e);
                    } catch (InvocationTargetException e) {
                        LOG.error("The method of the target class has thrown an exception", e);
                        throw new TelmerexReflectionException("The method of the target class has thrown an exception", e);
                    }
                }
            }
        }
        return null;
    }

    private static List<Method> getAllMethods(Class<?> clazz) {
        List<Method> allMethods = new ArrayList<>();
        // getDeclaredMethods covers every visibility but not inherited methods, which is why the
        // recursion walks each superclass. Interfaces are not visited, so default methods are not
        // found.
        Collections.addAll(allMethods, clazz.getDeclaredMethods());
        if (clazz.getSuperclass() != null) allMethods.addAll(getAllMethods(clazz.getSuperclass()));
        return allMethods;
    }


    /**
     * Load access to a private field in a class.
     *
     * @param fieldOwner    the object that owns the field
     * @param fieldName     the name of the field to load
     * @return an Object containing the field value
     * @throws NoSuchFieldException    if the field does not exist on that object
     * @throws IllegalAccessException  if the field is inaccessible, i.e. the user does not have permission
     */
    public static Object getPrivateField(Object fieldOwner, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        // Only fields declared by the runtime class itself are found; an inherited field gives
        // NoSuchFieldException.
        final Field privateField = fieldOwner.getClass().getDeclaredField(fieldName);
        privateField.setAccessible(true);
        return privateField.get(fieldOwner);
    }

    /**
     * Load access to a static private field in a class.
     *
     * @param fieldOwner    the class that owns the field
     * @param fieldOwnerInstance     the instance of the class that owns the field
     * @param fieldName     the name of the field to load
     * @return an Object containing the field value
     * @throws NoSuchFieldException   if the field does not exist on that object
     * @throws IllegalAccessException if the field is inaccessible, i.e. the user does not have permission
     */
    @SuppressWarnings("rawtypes")
    public static Object getPrivateField(Class fieldOwner, Object fieldOwnerInstance, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        // Field.get ignores the instance for static fields, so fieldOwnerInstance may be null for
        // those. fieldOwner also allows reaching a field declared in a superclass.
        final Field privateField = fieldOwner.getDeclaredField(fieldName);
        privateField.setAccessible(true);
        return privateField.get(fieldOwnerInstance);
    }

    /**
     * Load access to a private field in a superclass.
     *
     * @param fieldOwner    the object that owns the field
     * @param fieldName     the name of the field to load
     * @return an Object containing the field value
     * @throws NoSuchFieldException    if the field does not exist on that object
     * @throws IllegalAccessException  if the field is inaccessible, i.e. the user does not have permission
     */
    public static Object getPrivateFieldWithinSuperClasses(Object fieldOwner, String fieldName)
            throws IllegalAccessException, NoSuchFieldException {
        // getAllFieldsRec lists the topmost superclass's fields first and the runtime class's
        // fields last. When a subclass field shadows an inherited one of the same name, the
        // inherited field is returned.
        List<Field> fields = getAllFieldsRec(fieldOwner.getClass());

        for (Field field : fields) {
            if (field.getName().equals(fieldName)) {
                field.setAccessible(true);
                return field.get(fieldOwner);
            }
        }
        // Thrown without a message, so it names no field.
        throw new NoSuchFieldException();
    }

    private static List<Field> getAllFieldsRec(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        Class<?> superClazz = clazz.getSuperclass();
        if (superClazz != null) {
            list.addAll(getAllFieldsRec(superClazz));
        }
        list.addAll(Arrays.asList(clazz.getDeclaredFields()));
        return list;
    }

    /**
     * Sets the value of a private field declared by the class of the target object.
     *
     * @param fieldOwner    the object that owns the field
     * @param fieldName     the name of the field to set
     * @param value         the value of the field
     * @throws NoSuchFieldException    if the field does not exist on that object
     * @throws IllegalAccessException  if the field is inaccessible, i.e. the user does not have permission
     */
    public static void setPrivateField(Object fieldOwner, String fieldName, Object value)
            throws NoSuchFieldException, IllegalAccessException {
        // Uses the same declared-only lookup. set unboxes values for primitive fields and throws
        // IllegalArgumentException when the value type does not fit. Static final fields throw
        // IllegalAccessException even after setAccessible.
        final Field privateField = fieldOwner.getClass().getDeclaredField(fieldName);
        privateField.setAccessible(true);
        privateField.set(fieldOwner, value);
    }

    /**
     * Sets the value of a private property on a target object.
     *
     * @param fieldOwner         the class that declares the property
     * @param fieldOwnerInstance the instance whose property is set
     * @param fieldName          the name of the property to set
     * @param value              the value of the property
     * @throws NoSuchFieldException    if the field does not exist on that object
     * @throws IllegalAccessException  if the field is inaccessible, i.e. the user does not have permission
     */
    @SuppressWarnings("rawtypes")
    public static void setPrivateField(Class fieldOwner, Object fieldOwnerInstance, String fieldName, Object value)
            throws NoSuchFieldException, IllegalAccessException {
        // Reaches a field declared on fieldOwner, such as one in a superclass, or a static field
        // when fieldOwnerInstance is null.
        final Field privateField = fieldOwner.getDeclaredField(fieldName);
        privateField.setAccessible(true);
        privateField.set(fieldOwnerInstance, value);
    }
}
