package controller;

import data.TimeData;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class provides process based information about the current powerstate of the system.
 * It uses YACPI (Yet Another Cli Power Interface) to read the powerinformations and publishes this data through the 
 * property change events.
 * 
 * @see System
 * @see Runtime.exec(String);
 * @see java.beans.PropertyChangeSupport
 */
public class PowerManagementController implements Runnable
{

    /**
     * Property name, not a value: it fires with null old and new values when yacpi cannot be run.
     * PropertyChangeSupport only drops equal non-null pairs, so it still fires.
     */
    public static final String NO_POWER_MANAGEMENT_SUPPORT = "no support";

    /**
     * Keys used for reading the yacpi informations [BAT1 ...| AC = ...|\n ...]
     * 
     * [0] = component (e.g. AC) [1] = component value (e.g. on-line|off-line, 81% charging ...)
     */
    public static final String YACPI_BATTERY_COMPONENT_TYPE = "BAT1";
    public static final String YACPI_BATTERY_COMPONENT_CHARGING_VALUE = "charging";
    public static final String YACPI_BATTERY_COMPONENT_CHARED_VALUE = "charged";
    public static final String YACPI_BATTERY_COMPONENT_DISCHARGING_VALUE = "discharging";
    public static final String YACPI_AC_COMPONENT_TYPE = "ac";
    public static final String YACPI_AC_COMPONENT_ACON_VALUE = "on-line";
    public static final String YACPI_AC_COMPONENT_ACOFF_VALUE = "off-line";
    public static final String YACPI_SYSTEM_TEMP_COMPONENT_TYPE = "TZ01";
    public static final String YACPI_CPU_SPEED_COMPONENT_TYPE = "cpu";
    /**
     * time intervall for updating the powerdata.
     */
    public final static long UPDATE_DELAY = 1000;

    private PropertyChangeSupport changes;
    private Thread updateThread;
    private boolean supported = true;

    // Current values:
    private PowerType powerType;
    private BatteryState batteryState;
    private int batteryStatePercent;
    private TimeData batteryStateTime;
    private String cpuInformations;
    private int systemTemp;

    // helpers for comparing:
    private PowerType new_powerType;
    private BatteryState new_batteryState;
    private int new_batteryStatePercent;
    private TimeData new_batteryStateTime;
    private String new_cpuInformations;
    private int new_systemTemp;

    // working vars:
    private Process proc;
    private String output;
    private String[] values;
    private String[] components;
    private String[] component;
    private StringBuffer sb;

    public enum PowerType {

        Unknown, AC, Battery
    }

    public enum BatteryState {

        Unknown, Charging, Full, Remaining
    }

    public PowerManagementController()
    {
        changes = new PropertyChangeSupport(this);

        powerType = PowerType.Unknown;
        batteryState = BatteryState.Unknown;
        batteryStatePercent = 0;
        batteryStateTime = new TimeData();
        cpuInformations = "---";
        // -1 stands for no reading, as getSystemTemp documents.
        systemTemp = -1;
        // The first read runs before the thread exists. If it fails, supported is false and
        // polling never starts. No listener can be registered yet, so events from this read reach
        // no one.
        updatePowerstate();

        // init and start update Thread:
        updateThread = new Thread(this, "PowerManagerUpdateThread");
        if (supported)
        {
            updateThread.start();
        }

    }

    public void run()
    {
        // Polling ends after the first update in which yacpi could not be started or read.
        while (supported)
        {
            try
            {
                Thread.sleep(UPDATE_DELAY);
            }
            catch (InterruptedException ex)
            {
                // An interrupt is only logged; the loop keeps polling.
                Logger.getLogger(PowerManagementController.class.getName()).log(Level.SEVERE, null, ex);
            }
            updatePowerstate();
        }
    }

    /**
     * This function reads the powerstate from yacpi and stores it into the powerstate properties. Therefore it fires all
     * changed properties through property change events.
     */
    public void updatePowerstate()
    {

        // default values:
        new_powerType = PowerType.Unknown;
        // Every round starts from these defaults. A component missing from the output reverts to
        // Unknown, 0, -1 or "---" and fires a change.
        new_batteryState = BatteryState.Unknown;
        new_batteryStatePercent = 0;
        new_batteryStateTime = new TimeData();
        new_cpuInformations = "---";
        new_systemTemp = -1;


        // Failing to start or read yacpi lands in the outer catch, which turns support off for
        // good. Parsing errors are caught per component and do not.
        try
        {

            proc = Runtime.getRuntime().exec("yacpi -p");
            InputStream in = proc.getInputStream();

            sb = new StringBuffer();
            int ch;
            // Reads until yacpi closes its output. Each byte becomes one char, so only ASCII text
            // maps exactly.
            while ((ch = in.read()) != -1)
            {
                sb.append((char) ch);
            }
            output = sb.toString();
            // yacpi is done once its output ends; destroy also closes the process streams.
            proc.destroy();

            // parsing the input:
            components = output.split("\\|");

            // System : Acpi device: AC=on-line|BAT1=90%
            // discharging|TZ01=60 C|cpu=800 MHz|fans=0 RPM|

            // parse single components:
            for (int i = 0; i < components.length; i++)
            {
                // Each component has its own try, so one malformed entry is logged and skipped
                // while the rest still parse.
                try
                {
                    // "BAT1=90% discharging" splits into "BAT1" and "90% discharging". Pieces
                    // without '=', such as the text after the last '|', are skipped.
                    component = components[i].split("\\=");
                    if (component.length >= 2 && component[0] != null && component[1] != null)
                    {

                        component[0] = component[0].trim();
                        component[1] = component[1].trim();

                        // --- Battery information:
                        if (component[0].equals(YACPI_BATTERY_COMPONENT_TYPE))
                        {
                            // get values:
                            values = component[1].split(" ");

                            // convert to int:
                            new_batteryStatePercent = Integer.parseInt(values[0].substring(0, values[0].length() - 1));

                            // "90%" loses its last char to give 90. A missing state token throws
                            // here, and only this component is dropped.
                            if (values[1].equals(YACPI_BATTERY_COMPONENT_CHARGING_VALUE))
                            {
                                new_batteryState = BatteryState.Charging;

                            }
                            else if (values[1].equals(YACPI_BATTERY_COMPONENT_DISCHARGING_VALUE))
                            {
                                new_batteryState = BatteryState.Remaining;
                            }
                            else if (values[1].equals(YACPI_BATTERY_COMPONENT_CHARED_VALUE))
                            {
                                new_batteryState = BatteryState.Full;
                                // a full battery has no remaining time to read
                                continue;
                            }

                            if (values.length > 2)
                            {
                                new_batteryStateTime.parseHoursAndMinutes(values[4]);
                            }
                            continue;
                        }
                        // --- ACPI information:
                        if (component[0].equals(YACPI_AC_COMPONENT_TYPE))
                        {
                            if (component[1].equals(YACPI_AC_COMPONENT_ACON_VALUE))
                            {
                                // AC power plugged in -> use AC power.
                                new_powerType = PowerType.AC;
                            }
                            else if (component[1].equals(YACPI_AC_COMPONENT_ACOFF_VALUE))
                            {
                                // AC power off -> Battery power is used.
                                new_powerType = PowerType.Battery;
                            }

                            continue;
                        }

                        // --- Temperature information:
                        if (component[0].equals(YACPI_SYSTEM_TEMP_COMPONENT_TYPE))
                        {
                            // get values:
                            values = component[1].split(" ");

                            // convert to int:
                            new_systemTemp = Integer.parseInt(values[0]);
                            continue;
                        }

                        // --- CPU information:
                        if (component[0].equals(YACPI_CPU_SPEED_COMPONENT_TYPE))
                        {
                            // no parsing needed:
                            new_cpuInformations = component[1];
                            continue;
                        }

                    }
                }
                catch (Exception e)
                {
                    // could not read :(
                    logging.Logger.error(this, "Parsing Error: Cound not parse a part of [" + output + "].", e);
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            // could not init power managment:
            supported = false;

            // fire that feature is not supported:
            changes.firePropertyChange(NO_POWER_MANAGEMENT_SUPPORT, null, null);

        }

        // update values and fire if changed:
        changes.firePropertyChange(EVT_UP_POWERTYPE, powerType, new_powerType);
        // PropertyChangeSupport drops an event whose old and new values are equal, for ints and by
        // equals for objects.
        changes.firePropertyChange(EVT_UP_BATTERY_STATE, batteryState, new_batteryState);
        changes.firePropertyChange(EVT_UP_BATTERY_STATE_PERCENT, batteryStatePercent, new_batteryStatePercent);
        // A new TimeData is made every round, so whether this fires each time depends on
        // TimeData.equals.
        changes.firePropertyChange(EVT_UP_BATTERY_STATE_TIME, batteryStateTime, new_batteryStateTime);
        changes.firePropertyChange(EVT_UP_CPU_INFO, cpuInformations, new_cpuInformations);
        changes.firePropertyChange(EVT_UP_SYSTEM_TEMP, systemTemp, new_systemTemp);

        // Fields are assigned only after all events fire, so a listener calling a getter during an
        // event still sees the previous value.
        powerType = new_powerType;
        batteryState = new_batteryState;
        batteryStatePercent = new_batteryStatePercent;
        batteryStateTime = new_batteryStateTime;
        cpuInformations = new_cpuInformations;
        systemTemp = new_systemTemp;

    }

    public BatteryState getBatteryState()
    {
        return batteryState;
    }

    public int getBatteryStatePercent()
    {
        return batteryStatePercent;
    }

    public TimeData getBatteryStateTime()
    {
        return batteryStateTime;
    }

    public PowerType getPowerType()
    {
        return powerType;
    }

    /**
     * Returns the systems temperature.
     * @return -1 if the values is not supported or correctly readed
     */
    public int getSystemTemp()
    {
        return systemTemp;
    }

    /**
     * Returns the cpu information string as given by yacpi.
     */
    public String getCPUInformations()
    {
        return cpuInformations;
    }

    /**
     * Becomes false once yacpi could not be run and never turns true again.
     */
    public boolean isSupported()
    {
        return supported;
    }
    public static final String EVT_UP_POWERTYPE = "PowerType";
    public static final String EVT_UP_BATTERY_STATE = "BatteryState";
    public static final String EVT_UP_BATTERY_STATE_PERCENT = "BatteryStatePercent";
    /**
     * Listeners match on these strings, not on the constant names; this one is
     * "BatteryStateTimer".
     */
    public static final String EVT_UP_BATTERY_STATE_TIME = "BatteryStateTimer";
    public static final String EVT_UP_CPU_INFO = "CPUInformations";
    public static final String EVT_UP_SYSTEM_TEMP = "SystemTemp";

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        changes.addPropertyChangeListener(l);
        logging.Logger.debug(this, "add " + l.getClass() + " as new PropertyChangeListener");
    }

    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        changes.removePropertyChangeListener(l);
        logging.Logger.debug(this, "remove PropertyChangeListener " + l.getClass());
    }
}
