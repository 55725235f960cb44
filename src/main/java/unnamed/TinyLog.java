/*
 * Static logging front end over android.util.Log with numeric levels: 10 is error, 20 warn, 30
 * info, 40 verbose and 50 debug, and a higher level lets more through. Each log method compares
 * logLevel with its own level, builds the text and writes it to logcat. It may also append a
 * LogEntry to a history list capped at CrashReporter.limit: the error and trace variants always
 * add, the others only after enableHistory. init sets the context, tag and level from resources
 * and starts CrashReporter. The report methods pass their errors on to CrashReporter.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.LinkedList;

public final class TinyLog {
    /**
     * The static block sets this to 50, so every level logs until init or setLevel lowers it.
     */
    private static int logLevel;
    /**
     * Guards the history list and the body of init.
     */
    private static final Object lock;
    private static String separator;

    /**
     * Kept in step with logLevel by setLevel; no method in this class reads them.
     */
    public static boolean errorEnabled;
    public static boolean warnEnabled;
    public static boolean infoEnabled;
    public static boolean verboseEnabled;
    public static boolean debugEnabled;
    private static boolean historyEnabled;
    /**
     * Null until init receives a context; the crash report calls pass it on as it is.
     */
    private static Context appContext;

    public static String tag;
    /**
     * Holds entries oldest first; addHistory trims it from the front.
     */
    static LinkedList history;

    private static Throwable pendingThrowable;
    private static boolean pendingFlag;

    static {
        lock = new Object();
        separator = ": ";
        tag = "TinyLogDefault";
        history = new LinkedList();
        historyEnabled = false;
        setLevel(50);
    }

    static void setPendingThrowable(final Throwable t, final boolean b) {
        TinyLog.pendingThrowable = t;
        TinyLog.pendingFlag = b;
    }

    public static void registerLogClass(final Class clazz) {
        CrashReporter.registerReportClass(clazz);
    }

    /**
     * Logs at error whatever logLevel is, and always sends an AssertionError wrapping the message
     * to CrashReporter. A null format gives "emptyMessage", and a formatting failure is replaced
     * by a note holding that exception's message.
     */
    public static void logError(final String format, final Object... args) {
        String message = "emptyMessage";
        if (format != null) {
            try {
                message = String.format(format, args);
            } catch (Throwable error) {
                message = "exception during formatting message: " + error.getMessage();
            }
        }
        Log.e(TinyLog.tag, message);
        CrashReporter.reportCrash(TinyLog.appContext, new AssertionError(message), true);
    }

    public static void logErrorWithCause(final String format, final Throwable throwable, final Object... args) {
        String message = "emptyMessage";
        if (format != null) {
            try {
                message = String.format(format, args);
            } catch (Throwable error) {
                message = "exception during formatting message: " + error.getMessage();
            }
        }
        Log.e(TinyLog.tag, message, throwable);
        // Works like logError, but the cause goes to Log.e and is wrapped in a RuntimeException
        // for the report.
        CrashReporter.reportCrash(TinyLog.appContext, new RuntimeException(message, throwable), true);
    }

    /**
     * Reports only when the condition is false.
     */
    public static void logErrorUnless(final boolean condition, final String format, final Object... args) {
        if (!condition) {
            logError(format, args);
        }
    }

    /**
     * Builds "prefix: formatted" when the prefix has no '%'; otherwise the prefix is the format
     * and the message fills its first specifier, e.g. ("id %s n=%d", "x", 3) gives "id x n=3".
     */
    private static String formatMessage(final String prefix, final String message, final Object... args) {
        String result;
        try {
            if (prefix == null || !prefix.contains("%")) {
                // For example, ("Net", "got %d", 5) gives "Net: got 5"; a null prefix prints as
                // "null".
                result = prefix + TinyLog.separator + String.format(message, args);
            } else if (args != null && args.length > 0) {
                // the second argument becomes the first format argument of the prefix
                final Object[] array = new Object[args.length + 1];
                System.arraycopy(args, 0, array, 1, args.length);
                array[0] = message;
                result = String.format(prefix, array);
            } else {
                result = String.format(prefix, message);
            }
        } catch (IllegalFormatException ex) {
            Throwable current;
            // The fallback text quotes the exception message and all three inputs. The loop stops
            // after its first assignment because the concatenation is never null. Only
            // IllegalFormatException is caught.
            for (current = ex; (result = "Format exception with message '" + current.getMessage() + "' while formating ('" + prefix + "', '" + message + "', " + ((args == null) ? "null" : Arrays.toString(args)) + ")") == null; current = current.getCause()) {
            }
        }
        return result;
    }

    /**
     * Unlike formatMessage, the format is used directly, so an invalid format throws to the
     * caller.
     */
    public static void logDebugFormatted(final String format, final Object... args) {
        if (TinyLog.logLevel >= 50) {
            final String text = String.format(format, args);
            Log.d(TinyLog.tag, text);
            if (TinyLog.historyEnabled) {
                addHistory(50, text);
            }
        }
    }

    public static void logDebug(final String prefix, final String message) {
        if (TinyLog.logLevel >= 50) {
            // The null varargs array means no arguments, so a prefix containing '%' receives only
            // the message.
            final String text = formatMessage(prefix, message, null);
            Log.d(TinyLog.tag, text);
            if (TinyLog.historyEnabled) {
                addHistory(50, text);
            }
        }
    }

    public static void logDebugPrefixed(final String prefix, final String message, final Object... args) {
        if (TinyLog.logLevel >= 50) {
            final String text = formatMessage(prefix, message, args);
            Log.d(TinyLog.tag, text);
            if (TinyLog.historyEnabled) {
                addHistory(50, text);
            }
        }
    }

    public static void logErrorMessage(final String prefix, final String message) {
        if (TinyLog.logLevel >= 10) {
            final String text = formatMessage(prefix, message, null);
            Log.e(TinyLog.tag, text);
            if (TinyLog.historyEnabled) {
                addHistory(10, text);
            }
        }
    }

    public static void logErrorText(final String format, final Object... args) {
        if (TinyLog.logLevel >= 10) {
            final String text = String.format(format, args);
            Log.e(TinyLog.tag, text);
            // Added to history even when enableHistory was never called.
            addHistory(10, text);
        }
    }

    public static void logThrowable(final String msg, final Throwable throwable) {
        if (TinyLog.logLevel >= 10) {
            Log.e(TinyLog.tag, msg);
            // Logcat gets the message and the chunked cause chain; history gets the message and
            // the whole chain as one entry.
            logThrowableChain(tag, throwable);
            addHistory(10, msg);
            addHistory(10, getStackTraceString(throwable));
        }
    }

    public static void logErrorFormatted(final String prefix, final String message, final Object... args) {
        if (TinyLog.logLevel >= 10) {
            final String text = formatMessage(prefix, message, args);
            Log.e(TinyLog.tag, text);
            addHistory(10, text);
        }
    }

    public static void logMessageWithThrowable(final String prefix, final String message, final Throwable throwable) {
        if (TinyLog.logLevel >= 10) {
            // Logcat shows prefix and message, but history keeps only the message.
            Log.e(TinyLog.tag, prefix + TinyLog.separator + message);
            logThrowableChain(TinyLog.tag, throwable);
            addHistory(10, message);
            addHistory(10, getStackTraceString(throwable));
        }
    }

    public static void logErrorWithTrace(final String format, final Throwable throwable, final Object... args) {
        if (TinyLog.logLevel >= 10) {
            final String text = String.format(format, args);
            Log.e(TinyLog.tag, text);
            logThrowableChain(TinyLog.tag, throwable);
            addHistory(10, text);
            addHistory(10, getStackTraceString(throwable));
        }
    }

    /**
     * Renders the throwable and all its causes into one string for history.
     */
    private static String getStackTraceString(final Throwable t) {
        final StringBuilder sb = new StringBuilder();
        appendThrowableChain(sb, "", t);
        return sb.toString();
    }

    private static void logThrowableChain(final String logTag, final Throwable throwable) {
        final StringBuilder sb = new StringBuilder();
        final StringBuilder sb2 = new StringBuilder();
        final StringBuilder sb3 = new StringBuilder();

        // Each deeper cause is indented one more space, with an "in case of:" line at the outer
        // indent between them.
        for (Throwable e = throwable; e != null; e = e.getCause()) {
            final String string = sb3.toString();
            sb2.append(string).append("Exception ").append(e.getClass().getName()).append(" with message '").append(e.getMessage()).append("'").append("\n");
            appendStackTrace(sb2, string, e.getStackTrace());
            // flush before the chunk grows past the logcat line limit
            if (sb.length() + sb2.length() > 4000) {
                // Even after this flush, a single cause longer than 4000 chars is still written as
                // one chunk.
                if (sb.length() > 0) {
                    Log.println(Log.ERROR, logTag, sb.toString());
                }
                sb.setLength(0);
            }
            sb.append(sb2.toString());
            sb2.setLength(0);
            if (e.getCause() != null) {
                sb2.append(sb3).append("in case of: ").append("\n");
                sb3.append(" ");
            }
        }

        if (sb.length() > 0) {
            Log.println(Log.ERROR, logTag, sb.toString());
        }
    }

    /**
     * Writes one line per frame: the indent, then " at Class.method(File:line)".
     */
    private static void appendStackTrace(final StringBuilder sb, final String str, final StackTraceElement[] array) {
        for (final StackTraceElement stackTraceElement : array) {
            sb.append(str);
            sb.append(" ");
            sb.append("at ");
            sb.append(stackTraceElement.getClassName());
            sb.append(".");
            sb.append(stackTraceElement.getMethodName());
            sb.append("(");
            sb.append(stackTraceElement.getFileName());
            sb.append(":");
            sb.append(Integer.toString(stackTraceElement.getLineNumber()));
            sb.append(")");
            sb.append("\n");
        }
    }

    /**
     * Unlike logThrowableChain, it never splits the text, and "in case of " runs straight into the
     * next "Exception" line; the throwable must not be null.
     */
    private static void appendThrowableChain(final StringBuilder sb, String str, Throwable e) {
        while (true) {
            sb.append("Exception ");
            sb.append(e.getClass().getName());
            sb.append(" with message '");
            sb.append(e.getMessage());
            sb.append("'");
            sb.append("\n");
            appendStackTrace(sb, str, e.getStackTrace());
            e = e.getCause();
            if (e == null) {
                break;
            }
            sb.append(str);
            sb.append(" ");
            sb.append("in case of ");
            str += " ";
        }
    }

    public static void logInfo(final String prefix, final String message) {
        if (TinyLog.logLevel >= 30) {
            final String text = formatMessage(prefix, message, null);
            Log.i(TinyLog.tag, text);
            if (TinyLog.historyEnabled) {
                addHistory(30, text);
            }
        }
    }

    public static void logInfoFormatted(final String format, final Object... args) {
        if (TinyLog.logLevel >= 30) {
            final String text = String.format(format, args);
            Log.i(TinyLog.tag, text);
            if (TinyLog.historyEnabled) {
                addHistory(30, text);
            }
        }
    }

    public static void logInfoPrefixed(final String prefix, final String message, final Object... args) {
        if (TinyLog.logLevel >= 30) {
            final String text = formatMessage(prefix, message, args);
            Log.i(TinyLog.tag, text);
            if (TinyLog.historyEnabled) {
                addHistory(30, text);
            }
        }
    }

    public static void init(final Context context) {
        if (context != null) {
            synchronized (lock) {
                appContext = context.getApplicationContext();
                if (appContext != null) {
                    // A non-empty tag resource wins. Otherwise the last segment of the package
                    // name is used, unless it is under five chars: "org.sample.reader" gives
                    // "reader", but "org.sample.app" keeps the full name.
                    String tag = ResourceHelper.getString(appContext, "log_override_tag", null);
                    if (tag == null || tag.length() == 0) {
                        tag = appContext.getPackageName();
                        final int lastIndex = tag.lastIndexOf(".");
                        if (lastIndex < 0) {
                            TinyLog.tag = tag;
                        } else {
                            TinyLog.tag = tag.substring(lastIndex + 1, tag.length());
                            if (TinyLog.tag.length() < 5) {
                                TinyLog.tag = tag;
                            }
                        }
                    } else {
                        TinyLog.tag = tag;
                    }
                    final int intRes = ResourceHelper.getIntegerResource(appContext, "log_override_level");
                    // A negative value leaves the level unchanged.
                    if (intRes >= 0) {
                        setLevel(intRes);
                    }
                }
            }
        }
        // Runs even when the context is null, passing whatever appContext already holds.
        CrashReporter.init(TinyLog.appContext);
    }

    /**
     * A null format becomes "null", and the exception is built with reportable set to true.
     */
    public static void reportException(final Context context, final String format, final Object... args) {
        String message;
        if (format != null) {
            message = String.format(format, args);
        } else {
            message = "null";
        }
        CrashReporter.reportException(context, new ReportableException(message));
    }

    public static void reportWarning(final Context context, final String format, final Object... args) {
        String message;
        if (format != null) {
            message = String.format(format, args);
        } else {
            message = "null";
        }
        // Marked not reportable and sent through the non-fatal path.
        CrashReporter.reportNonFatal(context, new ReportableException(message, false));
    }

    public static void logWarn(final String prefix, final String message) {
        if (TinyLog.logLevel >= 20) {
            final String text = formatMessage(prefix, message, null);
            Log.w(TinyLog.tag, text);
            if (TinyLog.historyEnabled) {
                addHistory(20, text);
            }
        }
    }

    public static void logWarnFormatted(final String format, final Object... args) {
        if (TinyLog.logLevel >= 20) {
            final String text = String.format(format, args);
            Log.w(TinyLog.tag, text);
            if (TinyLog.historyEnabled) {
                addHistory(20, text);
            }
        }
    }

    public static void logWarnPrefixed(final String prefix, final String message, final Object... args) {
        if (TinyLog.logLevel >= 20) {
            final String text = formatMessage(prefix, message, args);
            Log.w(TinyLog.tag, text);
            if (TinyLog.historyEnabled) {
                addHistory(20, text);
            }
        }
    }

    public static void logWarnWithTrace(final String format, final Throwable throwable, final Object... args) {
        if (TinyLog.logLevel >= 20) {
            final String text = String.format(format, args);
            Log.w(TinyLog.tag, text, throwable);
            addHistory(20, text);
            addHistory(20, getStackTraceString(throwable));
        }
    }

    public static void logWarnWithCause(final String prefix, final String message, final Throwable throwable, final Object... args) {
        if (TinyLog.logLevel >= 20) {
            // Prefix, separator and message form a single format string, so a '%' in any of them
            // is read as a specifier for args.
            final String text = String.format(prefix + TinyLog.separator + message, args);
            Log.w(TinyLog.tag, text, throwable);
            addHistory(20, text);
            addHistory(20, getStackTraceString(throwable));
        }
    }

    /**
     * Trims the oldest entries under the lock; with a limit of 3, adding a fourth entry drops the
     * first.
     */
    private static void addHistory(final int level, final String message) {
        synchronized (lock) {
            TinyLog.history.add(new LogEntry(level, message));
            while (TinyLog.history.size() > CrashReporter.limit) {
                TinyLog.history.removeFirst();
            }
        }
    }

    /**
     * For example, setLevel(30) turns info, warn and error on and verbose and debug off; no flag
     * covers level 0.
     */
    public static void setLevel(final int logLevel) {
        TinyLog.logLevel = logLevel;
        TinyLog.debugEnabled = (logLevel >= 50);
        TinyLog.verboseEnabled = (logLevel >= 40);
        TinyLog.infoEnabled = (logLevel >= 30);
        TinyLog.warnEnabled = (logLevel >= 20);
        TinyLog.errorEnabled = (logLevel >= 10);
    }

    /**
     * Returns the directory given by CrashReporter.getCrashDir.
     */
    public static File getLogFile() {
        return CrashReporter.getCrashDir();
    }

    /**
     * No method in this class turns history off again.
     */
    public static void enableHistory() {
        TinyLog.historyEnabled = true;
    }
}
