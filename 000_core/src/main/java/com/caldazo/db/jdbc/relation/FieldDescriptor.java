package com.caldazo.db.jdbc.relation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import com.caldazo.util.Enum;

/**
 * One column of a table and the bean property it holds, read and written through the property's
 * getter and setter (of any visibility). Enumerations are stored as their ordinal, dates as
 * timestamps; a property of another type is stored as its text.
 */
public class FieldDescriptor {

	private final String property;

	private final String column;

	private Method getter;

	private Method setter;

	public FieldDescriptor(String property, String column) {
		this.property = property;
		this.column = column;
	}

	public String getColumn() {
		return column;
	}

	/**
	 * Finds the getter and setter of the property on the type or its super classes.
	 */
	void resolve(Class type) {
		// The property name is capitalized only at its first letter: "startDate" gives
		// getStartDate, isStartDate and setStartDate.
		String name = Character.toUpperCase(property.charAt(0)) + property.substring(1);
		getter = find(type, "get" + name, null);
		if (getter == null) {
			getter = find(type, "is" + name, null);
		}
		// Prefers a setter taking the getter's return type, else the first one-argument setter
		// found.
		setter = find(type, "set" + name, getter == null ? null : getter.getReturnType());
		if (getter == null || setter == null) {
			throw new IllegalArgumentException("No getter and setter of " + property + " in " + type.getName());
		}
	}

	private static Method find(Class type, String name, Class parameter) {
		Method any = null;
		// Searches the class before its superclasses, so a subclass method wins.
		for (Class c = type; c != null; c = c.getSuperclass()) {
			Method[] methods = c.getDeclaredMethods();
			for (int i = 0; i < methods.length; i++) {
				Class[] parameters = methods[i].getParameterTypes();
				if (!methods[i].getName().equals(name) || parameters.length != (name.startsWith("set") ? 1 : 0)) {
					continue;
				}
				methods[i].setAccessible(true);
				// With no wanted parameter type, the first method with the right name and arity
				// wins.
				if (parameter == null || parameters[0] == parameter) {
					return methods[i];
				}
				if (any == null) {
					any = methods[i];
				}
			}
		}
		return any;
	}

	/**
	 * @return the property of the bean as a value to bind to a statement
	 */
	public Object get(Object bean) {
		Object value = invoke(getter, bean, new Object[0]);
		if (value instanceof Enum) {
			return Integer.valueOf(((Enum) value).getOrdinal());
		}
		// Keeps the milliseconds of the date but binds it as a Timestamp. A Timestamp itself
		// passes through unchanged.
		if (value instanceof java.util.Date && !(value instanceof Timestamp)) {
			return new Timestamp(((java.util.Date) value).getTime());
		}
		if (value == null || value instanceof Number || value instanceof String || value instanceof Boolean
				|| value instanceof Timestamp) {
			return value;
		}
		// Any other type is bound as its toString text.
		return value.toString();
	}

	public void set(Object bean, Object value) {
		invoke(setter, bean, new Object[] { value });
	}

	/**
	 * Sets the property from a column of the current row; a null column leaves it as it is.
	 */
	public void set(Object bean, ResultSet rs, int index) throws SQLException {
		// Checked first because getLong, getInt and the like return 0 or false for SQL NULL.
		if (rs.getObject(index) == null) {
			return;
		}
		Class type = setter.getParameterTypes()[0];
		Object value;
		if (type == Long.TYPE || type == Long.class) {
			value = Long.valueOf(rs.getLong(index));
		} else if (type == Integer.TYPE || type == Integer.class) {
			value = Integer.valueOf(rs.getInt(index));
		} else if (type == Double.TYPE || type == Double.class) {
			value = Double.valueOf(rs.getDouble(index));
		} else if (type == Float.TYPE || type == Float.class) {
			value = Float.valueOf(rs.getFloat(index));
		} else if (type == Boolean.TYPE || type == Boolean.class) {
			value = Boolean.valueOf(rs.getBoolean(index));
		} else if (java.util.Date.class.isAssignableFrom(type)) {
			value = rs.getTimestamp(index);
		} else if (Enum.class.isAssignableFrom(type)) {
			try {
				// The enumeration class must have a public static getEnumeration(int) that maps
				// the stored ordinal back.
				value = type.getMethod("getEnumeration", new Class[] { Integer.TYPE }).invoke(null,
						new Object[] { Integer.valueOf(rs.getInt(index)) });
			} catch (Exception e) {
				throw new IllegalArgumentException("No enumeration " + type.getName() + " " + rs.getInt(index), e);
			}
		} else if (type == java.math.BigDecimal.class) {
			value = rs.getBigDecimal(index);
		} else if (type == Short.TYPE || type == Short.class) {
			value = Short.valueOf(rs.getShort(index));
		} else if (type == Character.TYPE || type == Character.class) {
			// Only the first character of the column text is kept.
			value = Character.valueOf(rs.getString(index).charAt(0));
		} else {
			value = rs.getString(index);
		}
		set(bean, value);
	}

	private Object invoke(Method method, Object bean, Object[] args) {
		try {
			return method.invoke(bean, args);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e.toString());
		} catch (InvocationTargetException e) {
			Throwable t = e.getTargetException();
			// Runtime exceptions from the getter or setter pass through unwrapped; checked ones
			// are wrapped with the property name.
			if (t instanceof RuntimeException) {
				throw (RuntimeException) t;
			}
			throw new IllegalStateException(property + ": " + t, t);
		}
	}
}
