// Part of the stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database),
// which the registry does not serve: turns the app's values and objects into stored data and back.
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stored form: String, Long, Double, Boolean, or a key-ordered TreeMap of these. Plain objects are
 * stored as maps of their properties: each getter getX()/isX() and public field gives property
 * "x" (a leading run of capitals is lower-cased, getURL gives "url"); null properties are left out.
 * Reading a map into a class fills each property through its setter setX(..) or else a field of
 * that name.
 */
final class ValueMapper {

    private ValueMapper() {
    }

    // ---- app value -> stored form

    static Object toTree(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        // Characters and, below, arrays are stored here (as text and as index-keyed maps), whereas
        // Firebase refuses both and asks for String and List instead.
        if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.007199254740992E15) {
                return (long) d;
            }
            return d;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            // The timestamp placeholder takes this device's clock at write time, whereas in
            // Firebase the server fills it in.
            if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) {
                return System.currentTimeMillis();
            }
            TreeMap<String, Object> node = new TreeMap<>(Repo.KEY_ORDER);
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // Non-String keys become text through String.valueOf here, whereas Firebase fails
                // on maps with non-String keys.
                putChild(node, String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Collection || value.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            if (value instanceof Collection) {
                items.addAll((Collection<?>) value);
            } else {
                for (int i = 0; i < Array.getLength(value); i++) {
                    items.add(Array.get(value, i));
                }
            }
            TreeMap<String, Object> node = new TreeMap<>(Repo.KEY_ORDER);
            for (int i = 0; i < items.size(); i++) {
                putChild(node, String.valueOf(i), toTree(items.get(i)));
            }
            return node.isEmpty() ? null : node;
        }
        TreeMap<String, Object> node = new TreeMap<>(Repo.KEY_ORDER);
        Class<?> type = value.getClass();
        for (Method method : type.getMethods()) {
            String name = getterProperty(method);
            if (name != null) {
                try {
                    putChild(node, name, toTree(method.invoke(value)));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Could not read " + method.getName() + " of " + type.getName(), e);
                }
            }
        }
        for (Field field : type.getFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || node.containsKey(field.getName())) {
                continue;
            }
            try {
                putChild(node, field.getName(), toTree(field.get(value)));
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("Could not read " + field.getName() + " of " + type.getName(), e);
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(TreeMap<String, Object> node, String key, Object child) {
        if (child != null) {
            node.put(key, child);
        }
    }

    private static String getterProperty(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 0
                || method.getDeclaringClass() == Object.class || method.isSynthetic()) {
            return null;
        }
        String name = method.getName();
        if (name.startsWith("get") && name.length() > 3 && method.getReturnType() != void.class) {
            return propertyName(name.substring(3));
        }
        if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            return propertyName(name.substring(2));
        }
        return null;
    }

    private static String propertyName(String suffix) {
        int upper = 0;
        while (upper < suffix.length() && Character.isUpperCase(suffix.charAt(upper))) {
            upper++;
        }
        return suffix.substring(0, upper).toLowerCase(java.util.Locale.ROOT) + suffix.substring(upper);
    }

    // ---- stored form copies

    static Object copy(Object tree) {
        if (!(tree instanceof Map)) {
            return tree;
        }
        TreeMap<String, Object> node = new TreeMap<>(Repo.KEY_ORDER);
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) tree).entrySet()) {
            node.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return node;
    }

    /** Stored form to plain values, with HashMaps for nodes. */
    static Object toPlain(Object tree) {
        if (!(tree instanceof Map)) {
            return tree;
        }
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) tree).entrySet()) {
            map.put((String) entry.getKey(), toPlain(entry.getValue()));
        }
        return map;
    }

    // ---- stored form -> app value

    @SuppressWarnings("unchecked")
    static <T> T fromTree(Object tree, Class<T> type) {
        return (T) convert(tree, type);
    }

    private static Object convert(Object tree, Type type) {
        Class<?> raw = rawClass(type);
        if (tree == null) {
            return raw.isPrimitive() ? defaultPrimitive(raw) : null;
        }
        if (raw == Object.class) {
            // Every node comes back as a HashMap, even one stored from a list under keys "0", "1"
            // and so on, whereas Firebase gives a List for such array-like nodes.
            return toPlain(tree);
        }
        if (raw == String.class) {
            if (tree instanceof Map) {
                throw new IllegalArgumentException("Failed to convert a map to String");
            }
            // Any non-map value becomes text here, so 5L gives "5", whereas Firebase fails when
            // the stored value is not a String.
            return String.valueOf(tree);
        }
        if (raw == Boolean.class || raw == boolean.class) {
            // A non-boolean goes through Boolean.valueOf here, so "true" gives true and anything
            // else gives false, whereas Firebase fails instead.
            return tree instanceof Boolean ? tree : Boolean.valueOf(String.valueOf(tree));
        }
        if (raw == Long.class || raw == long.class) {
            return number(tree).longValue();
        }
        if (raw == Integer.class || raw == int.class) {
            // intValue wraps here, so 4294967297L gives 1, whereas Firebase fails on values
            // outside the 32-bit range.
            return number(tree).intValue();
        }
        if (raw == Double.class || raw == double.class) {
            return number(tree).doubleValue();
        }
        if (raw == Float.class || raw == float.class) {
            return number(tree).floatValue();
        }
        if (raw == Short.class || raw == short.class) {
            return number(tree).shortValue();
        }
        if (raw == Byte.class || raw == byte.class) {
            return number(tree).byteValue();
        }
        if (raw.isEnum()) {
            for (Object constant : raw.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(String.valueOf(tree))) {
                    return constant;
                }
            }
            throw new IllegalArgumentException("No enum constant " + tree + " in " + raw.getName());
        }
        if (!(tree instanceof Map)) {
            throw new IllegalArgumentException("Failed to convert " + tree.getClass().getName() + " to " + raw.getName());
        }
        Map<?, ?> node = (Map<?, ?>) tree;
        if (Map.class.isAssignableFrom(raw)) {
            Type valueType = typeArgument(type, 1);
            Map<String, Object> map = raw.isInterface() || raw == HashMap.class ? new HashMap<>() : new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : node.entrySet()) {
                map.put((String) entry.getKey(), convert(entry.getValue(), valueType));
            }
            return map;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            Type itemType = typeArgument(type, 0);
            List<Object> list = new ArrayList<>();
            for (Object item : node.values()) {
                list.add(convert(item, itemType));
            }
            return list;
        }
        return toObject(node, raw);
    }

    private static Object toObject(Map<?, ?> node, Class<?> type) {
        Object instance;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            instance = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            // Firebase reports this case as a DatabaseException, not as an
            // IllegalArgumentException.
            throw new IllegalArgumentException("Class " + type.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create " + type.getName(), e);
        }
        Map<String, Method> setters = new HashMap<>();
        for (Method method : type.getMethods()) {
            String name = method.getName();
            if (!Modifier.isStatic(method.getModifiers()) && name.startsWith("set") && name.length() > 3
                    && method.getParameterCount() == 1) {
                setters.put(propertyName(name.substring(3)), method);
            }
        }
        for (Map.Entry<?, ?> entry : node.entrySet()) {
            String key = (String) entry.getKey();
            try {
                Method setter = setters.get(key);
                if (setter != null) {
                    setter.invoke(instance, convert(entry.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                Field field = findField(type, key);
                if (field != null) {
                    field.setAccessible(true);
                    field.set(instance, convert(entry.getValue(), field.getGenericType()));
                }
                // A key with neither setter nor field is ignored.
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Could not set " + key + " on " + type.getName(), e);
            }
        }
        return instance;
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && field.getName().equals(name)) {
                    return field;
                }
            }
        }
        return null;
    }

    private static Number number(Object tree) {
        if (tree instanceof Number) {
            return (Number) tree;
        }
        // Text is parsed here, with "42" giving 42L and "4.5" giving 4.5, whereas Firebase fails
        // rather than parse a String into a number.
        String text = String.valueOf(tree).trim();
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return Double.parseDouble(text);
        }
    }

    private static Object defaultPrimitive(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        return 0;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (index < arguments.length) {
                return arguments[index];
            }
        }
        return Object.class;
    }
}
