/*
 * Appends an element at index currentSize of an int or object array whose first currentSize slots
 * are in use, first copying into a larger array when no slot is free. Callers must keep the
 * returned array, because it can be a different array from the one passed in.
 */
package android.support.v7.colorres;

import java.lang.reflect.Array;

/** Appends to arrays that hold their elements in the first currentSize slots. */
final class GrowingArrayUtils {
    /**
     * A size below 4 grows to 8 and any other size doubles: 3 gives 8, 4 gives 8, and 5 gives 10.
     */
    private static int grownSize(int currentSize) {
        return currentSize < 4 ? 8 : currentSize * 2;
    }

    public static int[] append(int[] array, int currentSize, int element) {
        if (currentSize >= array.length) {
            int[] grown = new int[grownSize(currentSize)];
            System.arraycopy(array, 0, grown, 0, currentSize);
            array = grown;
        }
        array[currentSize] = element;
        return array;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] append(T[] array, int currentSize, T element) {
        if (currentSize >= array.length) {
            // Array.newInstance keeps the runtime component type, so a String[] grows into a
            // String[] rather than an Object[].
            T[] grown = (T[]) Array.newInstance(array.getClass().getComponentType(), grownSize(currentSize));
            System.arraycopy(array, 0, grown, 0, currentSize);
            array = grown;
        }
        array[currentSize] = element;
        return array;
    }
}
