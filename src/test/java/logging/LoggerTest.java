/*
 * Redirects System.out and System.err into byte buffers around each test and compares the lines
 * Logger prints. It checks which stream each level uses, the tag taken from the caller, and the
 * line printed when no Logger was ever built.
 */
package logging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoggerTest
{

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();
    private PrintStream oldOut;
    private PrintStream oldErr;

    @BeforeEach
    void capture()
    {
        oldOut = System.out;
        oldErr = System.err;
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
    }

    @AfterEach
    void restore()
    {
        System.setOut(oldOut);
        System.setErr(oldErr);
    }

    @Test
    void channelsGoToTheirStreamsWithTagsAndDebugStopsWhenOff()
    {
        new Logger(true);
        Logger.info(this, "started");
        Logger.debug(this, "detail");
        Logger.warn(this, "low");
        Logger.error(this, "failed");
        // The flag is static and takes effect at once: the next debug line is dropped.
        Logger.setDebugEnable(false);
        Logger.debug(this, "hidden");

        assertEquals(List.of("<LoggerTest> started", "<LoggerTest> DEBUG: detail"), out.toString().lines().toList());
        assertEquals(List.of("<LoggerTest> WARN: low", "<LoggerTest> ERROR: failed"), err.toString().lines().toList());
    }

    @Test
    void exceptionMessageIsMergedIntoTheLine()
    {
        new Logger(false);
        // A Class caller is tagged with its simple name too, and the exception's message is
        // appended after a space.
        Logger.error(LoggerTest.class, "Read failed", new IOException("timeout"));

        assertEquals(List.of("<LoggerTest> ERROR: Read failed timeout"), err.toString().lines().toList());
    }

    @Test
    void callBeforeAnyLoggerPrintsNotInitializedMessage() throws Exception
    {
        Field instance = Logger.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the static instance to reproduce a program that never constructed a Logger. The
        // other tests build one first, so the null doesn't leak into them.
        instance.set(null, null);

        Logger.info(this, "lost");

        assertEquals("", out.toString());
        assertEquals(List.of("<[logging]Logger> ERROR: Logger was never initialized!"), err.toString().lines().toList());
    }
}
