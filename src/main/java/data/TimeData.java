/*
 * Holds an hours and minutes pair, filled in by parsing an "HH:MM" string. Until then both are 0,
 * which prints as 00:00. Equality and hashing use only these two fields.
 */
package data;

/**
 * A span of time in hours and minutes, such as the remaining battery time.
 */
public class TimeData
{

    private int hours;
    private int minutes;

    /**
     * Reads a time given as "HH:MM", e.g. "03:35".
     */
    public void parseHoursAndMinutes(String time)
    {
        // A string without ':' makes parts[1] throw, and non-digit parts throw
        // NumberFormatException.
        String[] parts = time.split(":");
        hours = Integer.parseInt(parts[0]);
        minutes = Integer.parseInt(parts[1]);
    }

    public int getHours()
    {
        return hours;
    }

    public int getMinutes()
    {
        return minutes;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof TimeData))
        {
            return false;
        }
        TimeData t = (TimeData) o;
        return hours == t.hours && minutes == t.minutes;
    }

    @Override
    public int hashCode()
    {
        // Total minutes, so 03:35 hashes to 215.
        return hours * 60 + minutes;
    }

    @Override
    public String toString()
    {
        return String.format("%02d:%02d", hours, minutes);
    }
}
