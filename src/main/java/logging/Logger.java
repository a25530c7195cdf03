/*
 * Writes log lines on four channels, INFO and DEBUG to standard output and WARN and ERROR to
 * standard error, each prefixed with the source class's simple name. Every static entry point
 * checks the single stored instance, which the constructor sets, and prints an initialization
 * notice instead when none exists. Overloads taking an Exception append its message, and most of
 * them first pass it on for an optional dialog and stack trace controlled by two static flags.
 */
package logging;

import error.ErrorHandler;

/**
 * Prints information and debug information (based on debugMode) to System.out, warnings and errors to System.err, and
 * can pass exceptions to ErrorHandler.reportError(...) (displays error dialog)
 */
public class Logger
{

    public enum Channel
    {

        INFO, ERROR,DEBUG,WARN
    };
    /**
     * Overwritten by the constructor; static methods read it only through the stored instance.
     */
    private boolean debugMode = true;
    private static boolean displayExceptionDialog = false;
    private static boolean printExceptionStackTrace=false;
    /**
     * Set by each constructor call, so the most recently built Logger decides debug output for all
     * static calls.
     */
    private static Logger instance;

    public Logger(boolean debugMode)
    {
        instance = this;
        this.debugMode = debugMode;
    }

    /**
     * Object overloads log under the runtime class of the source, so a null source throws
     * NullPointerException before anything prints.
     */
    public synchronized static void print(Channel channel, Object source, String msg, Exception e)
    {
        print(channel, source.getClass(), msg, e);
    }

    /**
     * Merges and may report before printing, so the dialog opens while the Logger.class lock is
     * held and other synchronized logging calls wait until it closes.
     */
    public synchronized static void print(Channel channel, Class source, String msg, Exception e)
    {
        print(channel, source, getMergedExceptionMessageAndReport(msg, e));
    }

    public synchronized static void print(Channel channel, Object source, String msg)
    {
        print(channel, source.getClass(), msg);
    }

    public synchronized static void print(Channel channel, Class source, String msg)
    {
        if (instance != null)
        {
            // A source class PowerManagementController on ERROR gives "<PowerManagementController>
            // ERROR: " followed by the message.
            String sourceType = "<" + source.getSimpleName() + "> ";
            switch (channel)
            {
                case INFO:
                    System.out.println(sourceType + msg);
                    break;
                case ERROR:
                    System.err.println(sourceType + "ERROR: " + msg);
                    break;
                case DEBUG:
                    // DEBUG lines are dropped while debug mode is off; the other channels print
                    // regardless.
                    if (instance.debugMode)
                    {
                        System.out.println(sourceType + "DEBUG: " + msg);
                    }
                    break;
                case WARN:
                    System.err.println(sourceType + "WARN: " + msg);
                    break;
                default:
                    System.err.println(sourceType + "Bad log channel!");
            }
        }
        else
        {
            printNotInitMsg();
        }
    }

    /**
     * Uses the plain merge, so info never opens the dialog or prints a trace, even with both flags
     * set.
     */
    public static void info(Object source, String msg, Exception e)
    {
        info(source.getClass(), getMergedExceptionMessage(msg, e));
    }

    public static void warn(Object source, String msg, Exception e)
    {
        warn(source.getClass(), getMergedExceptionMessageAndReport(msg, e));
        // This trace depends on debug mode, separate from the printExceptionStackTrace flag, so
        // with both on the trace appears twice.
        if(isDebugEnable()){
            e.printStackTrace();
        }
    }

    /**
     * The exception is still reported when debug mode is off, since the merge runs before the
     * DEBUG channel check.
     */
    public static void debug(Object source, String msg, Exception e)
    {
        debug(source.getClass(), getMergedExceptionMessageAndReport(msg, e));
        if(isDebugEnable()){
            e.printStackTrace();
        }
    }

    public static void error(Object source, String msg, Exception e)
    {
        error(source.getClass(), getMergedExceptionMessageAndReport(msg, e));
        if(isDebugEnable()){
            e.printStackTrace();
        }
    }

    /**
     * The instance check here repeats the one inside print, so an uninitialized call prints the
     * notice once, from this branch.
     */
    public synchronized static void info(Object source, String msg)
    {
        if (instance != null)
        {
            print(Channel.INFO, source, msg);
        }
        else
        {
            printNotInitMsg();
        }
    }

    public synchronized static void warn(Object source, String msg)
    {
        if (instance != null)
        {
            print(Channel.WARN, source, msg);
        }
        else
        {
            printNotInitMsg();
        }
    }

    public synchronized static void debug(Object source, String msg)
    {
        if (instance != null)
        {
            print(Channel.DEBUG, source, msg);
        }
        else
        {
            printNotInitMsg();
        }
    }

    public synchronized static void error(Object source, String msg)
    {
        if (instance != null)
        {
            print(Channel.ERROR, source, msg);
        }
        else
        {
            printNotInitMsg();
        }
    }

    public static void info(Class source, String msg, Exception e)
    {
        info(source, getMergedExceptionMessage(msg, e));
    }

    /**
     * Class overloads match the Object ones except that they never print the extra debug-mode
     * trace.
     */
    public static void warn(Class source, String msg, Exception e)
    {
        warn(source, getMergedExceptionMessageAndReport(msg, e));
    }

    public static void debug(Class source, String msg, Exception e)
    {
        debug(source, getMergedExceptionMessageAndReport(msg, e));
    }

    public static void error(Class source, String msg, Exception e)
    {
        error(source, getMergedExceptionMessageAndReport(msg, e));
    }

    /**
     * Joins with one space: msg "Load failed" and exception message "disk full" give "Load failed
     * disk full"; a null exception message yields "Load failed null", and a null exception throws
     * NullPointerException.
     */
    private static String getMergedExceptionMessage(String msg, Exception e)
    {
        return msg + " " + e.getMessage();
    }

    /**
     * Side effects run before the string is built, in order: the optional dialog, then the
     * optional stack trace.
     */
    private static String getMergedExceptionMessageAndReport(String msg, Exception e)
    {
        // The dialog opens only when enabled, and it blocks the caller until dismissed.
        if (displayExceptionDialog)
        {
            ErrorHandler.reportError(msg, e);
        }
        if(printExceptionStackTrace){
            e.printStackTrace();
        }
        return msg + " " + e.getMessage();
    }

    public synchronized static void info(Class source, String msg)
    {
        if (instance != null)
        {
            print(Channel.INFO, source, msg);
        }
        else
        {
            printNotInitMsg();
        }
    }

    public synchronized static void warn(Class source, String msg)
    {
        if (instance != null)
        {
            print(Channel.WARN, source, msg);
        }
        else
        {
            printNotInitMsg();
        }
    }
    public synchronized static void debug(Class source, String msg)
    {
        if (instance != null)
        {
            print(Channel.DEBUG, source, msg);
        }
        else
        {
            printNotInitMsg();
        }
    }
    public synchronized static void error(Class source, String msg)
    {
        if (instance != null)
        {
            print(Channel.ERROR, source, msg);
        }
        else
        {
            printNotInitMsg();
        }

    }

    /**
     * The prefix puts the package in brackets before the class name, giving "<[logging]Logger> ".
     */
    public static void printNotInitMsg()
    {
        String sourceType = "<[" + Logger.class.getPackage().getName() + "]" + Logger.class.getSimpleName() + "> ";
        System.err.println(sourceType + "ERROR: Logger was never initialized!");
    }

    /**
     * Reports false rather than throwing when no instance exists, so the Object exception
     * overloads then skip their trace.
     */
    public static boolean isDebugEnable()
    {
        if (instance != null)
        {
            return instance.debugMode;
        }
        else
        {
            printNotInitMsg();
            return false;
        }
    }

    /**
     * Sets the debug mode. If the logger is not initalized false will be returned. An error message will be printed.
     * @param debug
     * @return true if debug argument was set successfull
     */
    public static boolean setDebugEnable(boolean debug)
    {
        // Changes the stored instance, which is the last Logger constructed and not necessarily
        // the caller's own.
        if (instance != null)
        {
            instance.debugMode = debug;
            return true;
        }
        else
        {
            printNotInitMsg();
            return false;
        }
    }

    /**
     * Static flags work without an instance and apply to every later report.
     */
    public static void setDisplayExceptionDialog(boolean display)
    {
        displayExceptionDialog = display;
    }
    public static void setPrintExceptionStackTrace(boolean print){
        printExceptionStackTrace = print;
    }

    public static boolean isDisplayExceptionDialog()
    {
        return displayExceptionDialog;
    }

    public static boolean isPrintExceptionStackTrace()
    {
        return printExceptionStackTrace;
    }

    /**
     * Reads this object's own flag, which can differ from isDebugEnable if another Logger was
     * constructed later.
     */
    public boolean isDebugMode()
    {
        return debugMode;
    }
}
