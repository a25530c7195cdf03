/*
 * Runs ErrorHandler.reportError and Logger.error on background threads and finds the dialogs they
 * open among the JVM's windows by title. It reads their buttons and labels by walking the
 * component tree and clicks buttons on the event dispatch thread. Each test then joins the
 * background thread to show that the call returns once the dialog is answered.
 */
package error;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Needs a display (xvfb-run): the dialogs are real and are answered by clicking their buttons.
 */
class ErrorHandlerTest
{

    /**
     * Compared with equals against the dialog title, so it must match it exactly.
     */
    private static final String TITLE = "An error has occured!";

    private static JDialog waitForDialog(String title) throws InterruptedException
    {
        // Up to 100 rounds of 100 ms, about 10 s, before failing.
        for (int i = 0; i < 100; i++)
        {
            for (Window w : Window.getWindows())
            {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        // fail always throws; its generic return type lets it stand as the return value.
        return fail("no dialog \"" + title + "\" was shown");
    }

    /**
     * Depth-first and in getComponents order, so the button list comes out in a fixed order, e.g.
     * OK before Show Stack Trace.
     */
    private static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
            {
                found.add(type.cast(child));
            }
            if (child instanceof Container)
            {
                find((Container) child, type, found);
            }
        }
        return found;
    }

    private static List<String> buttons(JDialog d)
    {
        List<String> texts = new ArrayList<>();
        for (AbstractButton b : find(d, AbstractButton.class, new ArrayList<>()))
        {
            texts.add(b.getText());
        }
        return texts;
    }

    private static void click(JDialog d, String text) throws Exception
    {
        for (AbstractButton b : find(d, AbstractButton.class, new ArrayList<>()))
        {
            if (text.equals(b.getText()))
            {
                // Clicked on the event dispatch thread and waited for, so the click's handlers
                // have run before the test goes on.
                SwingUtilities.invokeAndWait(b::doClick);
                return;
            }
        }
        fail("no button " + text);
    }

    private static Thread inBackground(Runnable r)
    {
        // reportError blocks until its dialog is answered, so it must run off the test thread,
        // which would otherwise never get to click.
        Thread t = new Thread(r);
        t.start();
        return t;
    }

    @Test
    void exceptionOffersStackTraceWhichListsItsFrames() throws Exception
    {
        IOException e = new IOException("disk full");
        Thread t = inBackground(() -> ErrorHandler.reportError("Save failed", e));

        JDialog d = waitForDialog(TITLE);
        assertEquals(List.of("OK", "Show Stack Trace"), buttons(d));
        click(d, "Show Stack Trace");

        JDialog trace = waitForDialog("Error Stack Trace");
        List<String> lines = new ArrayList<>();
        for (JLabel l : find(trace, JLabel.class, new ArrayList<>()))
        {
            lines.add(l.getText());
        }
        // The trace dialog shows one label for the exception's toString and others for its frames;
        // the top frame is checked here.
        assertTrue(lines.contains("java.io.IOException: disk full"), lines.toString());
        assertTrue(lines.contains(e.getStackTrace()[0].toString()), lines.toString());
        // Answering the trace dialog alone is enough for reportError to return, as the join below
        // confirms.
        click(trace, "OK");
        t.join(5000);
        assertFalse(t.isAlive());
    }

    @Test
    void withoutExceptionOnlyOkIsOffered() throws Exception
    {
        Thread t = inBackground(() -> ErrorHandler.reportError("Save failed", null));

        JDialog d = waitForDialog(TITLE);
        assertEquals(List.of("OK"), buttons(d));
        click(d, "OK");
        t.join(5000);
        assertFalse(t.isAlive());
    }

    @Test
    void loggerErrorOpensTheDialogWhenEnabled() throws Exception
    {
        // An instance must exist before Logger.error is called; false leaves debug output off.
        new logging.Logger(false);
        logging.Logger.setDisplayExceptionDialog(true);
        try
        {
            Thread t = inBackground(() -> logging.Logger.error(this, "Read failed", new IOException("timeout")));

            JDialog d = waitForDialog(TITLE);
            assertEquals(List.of("OK", "Show Stack Trace"), buttons(d));
            click(d, "OK");
            t.join(5000);
            assertFalse(t.isAlive());
        }
        finally
        {
            // The flag is static, so it is reset even on failure, keeping later error calls from
            // opening dialogs.
            logging.Logger.setDisplayExceptionDialog(false);
        }
    }
}
