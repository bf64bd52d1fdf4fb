package io.realm;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Stands in for Realm's io.realm.RealmQuery (realm-android-library). Conditions read the named
 * Java field of each stored object; they are joined with "and", and not() negates the next one.
 */
public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> modelClass;
    private Predicate<Object> filter = row -> true;
    private boolean negateNext;
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> modelClass) {
        this.realm = realm;
        this.modelClass = modelClass;
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        filter = filter.and(negateNext ? condition.negate() : condition);
        negateNext = false;
        return this;
    }

    /**
     * Values of any type are compared by their text, so "42" matches an int field holding 42.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        // Values are compared as text, so a String value matches a number field, whereas Realm
        // throws IllegalArgumentException when the value's type does not fit the field.
        return add(row -> Objects.equals(text(row, fieldName), value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equalTo(fieldName, value == null ? null : String.valueOf(value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equalTo(fieldName, value == null ? null : String.valueOf(value));
    }

    /**
     * The field's text equals one of the values.
     */
    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> accepted = java.util.Arrays.asList(values);
        return add(row -> accepted.contains(text(row, fieldName)));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(row -> !Objects.equals(text(row, fieldName), value));
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return add(row -> {
            String text = text(row, fieldName);
            if (text == null) {
                return false;
            }
            if (casing == Case.INSENSITIVE) {
                return text.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
            }
            return text.contains(value);
        });
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        order = comparator(fieldName, sortOrder);
        return this;
    }

    /**
     * No check of thread or closed state is made here, unlike Realm, which throws
     * IllegalStateException for a closed Realm or for access from another thread.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, modelClass, filter, order);
    }

    public E findFirst() {
        List<E> rows = findAll();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Nulls sort first, numbers by value, anything else by its text.
     */
    static Comparator<Object> comparator(String fieldName, Sort sortOrder) {
        Comparator<Object> comparator = (a, b) -> {
            Object left = read(a, fieldName);
            Object right = read(b, fieldName);
            if (left == null || right == null) {
                return left == right ? 0 : (left == null ? -1 : 1);
            }
            if (left instanceof Number && right instanceof Number) {
                return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
            }
            return String.valueOf(left).compareTo(String.valueOf(right));
        };
        return sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator;
    }

    private static String text(Object row, String fieldName) {
        Object value = read(row, fieldName);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * A field the model does not have reads as null.
     */
    static Object read(Object row, String fieldName) {
        // A field the model lacks reads as null here, so the condition simply fails, whereas Realm
        // throws IllegalArgumentException for an unknown field name.
        for (Class<?> type = row.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
