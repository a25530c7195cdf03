package error;

import javax.swing.JOptionPane;

/**
 * This class is responsible for handling or displaying errors plus error related exceptions
 */
public abstract class ErrorHandler
{

    private static String title = "An error has occured!";
    private static String stacktitle = "Error Stack Trace";
    private static String[] answers =
    {
        "OK",
        "Show Stack Trace"
    };
    private static String[] alt_answers =
    {
        "OK"
    };
    /**
     * Option preselected in both dialogs; "OK" is also the only entry of alt_answers.
     */
    private static String selected = answers[0];

    /**
     *
     * @param message message to be shown
     * @param t the exception thrown (if available) (e.g. JPEGException)
     */
    public static void reportError(String message, Throwable t)
    {

        // A null message falls back to the dialog title.
        message = (message != null) ? message : title;
        if (t != null)
        {
            /* 
             * This tells us which option the user chose
             */

            int r = JOptionPane.showOptionDialog(null, message + ":\n- " + t.getMessage(), title, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, answers, selected);

            // 1 = "Show Stack Trace"
            if (r != 1)
            {
                // Any answer other than index 1 ends here, including closing the dialog, which
                // returns -1.
                return;
            }
            else
            {
                // Lists the throwable and its own frames only; causes are not included.
                StringBuffer trace = new StringBuffer();
                trace.append(t + "\n");
                for (StackTraceElement e : t.getStackTrace())
                {
                    trace.append(e + "\n");
                }
                JOptionPane.showMessageDialog(null, trace, stacktitle, JOptionPane.ERROR_MESSAGE);
            }
        }
        else
        {
            // Without a throwable only OK is offered, so the answer is ignored.
            JOptionPane.showOptionDialog(null, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, alt_answers, selected);

        }

    }
}
