/*
 * Static helpers for equality, argument and state checks, clamping, resource closing, score
 * formatting, string interleaving, Bundle access and waiting on a Future without giving up on
 * interrupts. The methods do not depend on each other, except that closeFinally uses
 * rethrowUnchecked to pass checked exceptions through. The two score helpers read the scoring
 * style from the SoldanorSettings singleton on each call.
 */
package androidx.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import app.soldanor.play.SoldanorSettings;

public class CompatUtils {

    /**
     * Null-safe equality: two nulls are equal, and a null first argument never equals a non-null
     * second.
     */
    public static boolean objectsEqual(Object a, Object b) {
            return a == b || (a != null && a.equals(b));

    }

    public static boolean stringEquals(String a, Object b) {
            return a == b || (a != null && a.equals(b));

    }

    public static void checkElementIndex(int index, int size) {
            if (index < 0 || index >= size) {
                throw new IndexOutOfBoundsException();
            }

    }

    public static void requireNonNullState(Object result) {
            if (result == null) {
                throw new IllegalStateException();
            }

    }

    public static void requireNonNullOfType(Object value, Class<?> type) {
            if (value == null) {
                // The message uses the type's canonical name, and String.valueOf turns a missing
                // canonical name into "null".
                throw new IllegalStateException(String.valueOf(type.getCanonicalName()).concat(" must be set"));
            }

    }

    public static void requireArgument(boolean condition) {
            if (!condition) {
                throw new IllegalArgumentException();
            }

    }

    public static void requireArgumentWithMessage(String message, boolean condition) {
            if (!condition) {
                throw new IllegalArgumentException(message);
            }

    }

    public static void requireState(boolean condition) {
            if (!condition) {
                throw new IllegalStateException();
            }

    }

    public static void requireProvidesNonNull(Object obj) {
            if (obj == null) {
                throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
            }

    }

    /**
     * Example: clamp(15, 0, 10) returns 10 and clamp(-3, 0, 10) returns 0.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        return value > max ? max : value;
    }

    // Closes the resource; a failure while closing is attached to the given cause as suppressed
    public static final void closeFinally(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                // With no pending cause, a close failure propagates. With a cause, the close
                // failure is only recorded on that cause, so the original exception stays the
                // primary one.
                if (cause == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable closeException) {
                        cause.addSuppressed(closeException);
                    }
                }
            }
        } catch (Throwable th) {
            // Passes checked close exceptions such as IOException on without wrapping them.
            throw rethrowUnchecked(th);
        }
    }

    public static String roundToTensString(int value) {
        // In modern style the score is divided by ten, rounding halves away from zero: 47 gives 5,
        // 44 gives 4 and -45 gives -5. Other styles print the value unchanged.
        boolean isModernStyle = SoldanorSettings.getInstance().getScoringStyle() == SoldanorSettings.GameStyle.MODERN;
        if (isModernStyle) {
            value = value < 0 ? (value + -5) / 10 : (value + 5) / 10;
        }
        return Integer.toString(value);
    }

    public static ArrayList roundAllToTens(List list) {
        // The style is read once per call, so every element uses the same rule.
        boolean isModernStyle = SoldanorSettings.getInstance().getScoringStyle() == SoldanorSettings.GameStyle.MODERN;
        ArrayList arrayList = new ArrayList();
        Iterator<Integer> iterator = list.iterator();
        while (iterator.hasNext()){
            int value = iterator.next();
        if (isModernStyle) {
                value = value < 0 ? (value + -5) / 10 : (value + 5) / 10;
        }
            arrayList.add(Integer.valueOf(value));
        }

        return arrayList;
    }

    public static boolean hasSource(MotionEvent motionEvent, int mask) {
        // True only when every bit of the mask is set in the event's source, so a combined mask
        // needs all of its classes.
        return (motionEvent.getSource() & mask) == mask;
    }

    public static String interleave(String input, String parity) {
        // input must be as long as parity or exactly one character longer. For example, "abc" and
        // "xy" give "axbyc".
        int diff = input.length() - parity.length();
        if (diff < 0 || diff > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        StringBuilder builder = new StringBuilder(input.length() + parity.length());
        for (int index = 0; index < input.length(); index++) {
            builder.append(input.charAt(index));
            // Skips the parity character after the last input character when input is the longer
            // one.
            if (parity.length() > index) {
                builder.append(parity.charAt(index));
            }
        }
        return builder.toString();
    }

    public static int toOneBased(int index) {
        // Maps 0 through 13 to 1 through 14. Any other index, including negatives, yields 0.
        switch (index) {
            case 0: return 1;
            case 1: return 2;
            case 2: return 3;
            case 3: return 4;
            case 4: return 5;
            case 5: return 6;
            case 6: return 7;
            case 7: return 8;
            case 8: return 9;
            case 9: return 10;
            case 10: return 11;
            case 11: return 12;
            case 12: return 13;
            case 13: return 14;
            default: return 0;
        }
    }

    public static Object getTypedBundleValue(Bundle bundle, String key, Class cls, Object defaultValue) {
        Object obj = bundle.get(key);
        // A missing key and a stored null both give the default.
        if (obj == null) {
            return defaultValue;
        } else if (!cls.isAssignableFrom(obj.getClass())) {
            throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", key, cls.getCanonicalName(), obj.getClass().getCanonicalName()));
        } else {
            return obj;
        }
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // The cast to T is erased, so the throwable escapes unchecked. The RuntimeException return
        // type only lets callers write throw in front of the call.
        throw (T) th;
    }

    /**
     * Blocks until the future completes, calling get again after each interrupt, and restores the
     * thread's interrupt flag afterwards.
     */
    public static Object getUninterruptibly(Future future) throws ExecutionException {
        Object obj;
        boolean interrupted = false;
        while (true) {
            try {
                obj = future.get();
                break;
            } catch (InterruptedException unused) {
                // Remembers the interrupt instead of giving up, then waits again.
                interrupted = true;
            } catch (Throwable th) {
                if (interrupted) {
                    // Restores the flag before passing on ExecutionException, cancellation or any
                    // other failure.
                    Thread.currentThread().interrupt();
                }
                throw th;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return obj;
    }

    public static void putValueInBundle(Bundle bundle, Object value) {
        // Stores the value under the fixed key "value". Doubles and longs keep their type, and
        // anything else, including integers, is stored as its toString text.
        if (value instanceof Double) {
            bundle.putDouble("value", ((Double) value).doubleValue());
        } else if (value instanceof Long) {
            bundle.putLong("value", ((Long) value).longValue());
        } else {
            bundle.putString("value", value.toString());
        }
    }
}
