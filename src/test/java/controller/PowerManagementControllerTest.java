/*
 * Drives PowerManagementController against an ACPI-style file tree that each test resets and then
 * edits. It checks both the first reading and the change events the controller sends later.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import controller.PowerManagementController.BatteryState;
import controller.PowerManagementController.PowerType;
import data.TimeData;

import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the controller against the yacpi stand-in in stubs/, which reads the tree at
 * $YACPI_ACPI_TREE; each test starts from a copy of the sample tree (one battery discharging).
 */
class PowerManagementControllerTest
{

    /**
     * Root of the tree the controller reads, taken from YACPI_ACPI_TREE; an unset variable makes
     * Paths.get throw.
     */
    private final Path tree = Paths.get(System.getenv("YACPI_ACPI_TREE"));
    /**
     * The listener adds events while the test thread streams over the list, so a copy-on-write
     * list avoids ConcurrentModificationException.
     */
    private final List<PropertyChangeEvent> events = new CopyOnWriteArrayList<>();

    @BeforeEach
    void writeSampleTree() throws IOException
    {
        Path sample = Paths.get("stubs", "acpi-tree");
        // Files.walk lists each directory before its contents, so target directories exist before
        // files are copied into them. REPLACE_EXISTING undoes edits an earlier test left behind.
        try (Stream<Path> paths = Files.walk(sample))
        {
            for (Path p : (Iterable<Path>) paths::iterator)
            {
                Path target = tree.resolve(sample.relativize(p).toString());
                if (Files.isDirectory(p))
                {
                    Files.createDirectories(target);
                }
                else
                {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Overwrites the whole BAT1 state file with a fixed rate and voltage, varying only the
     * charging state and the remaining capacity.
     */
    private void writeBatteryState(String chargingState, int remaining) throws IOException
    {
        Files.writeString(tree.resolve("acpi/battery/BAT1/state"), "present:                 yes\n"
                + "charging state:          " + chargingState + "\n"
                + "present rate:            1000 mA\n"
                + "remaining capacity:      " + remaining + " mAh\n"
                + "present voltage:         11000 mV\n");
    }

    @Test
    void readsDischargingBattery()
    {
        PowerManagementController pmc = new PowerManagementController();

        assertTrue(pmc.isSupported());
        assertEquals(PowerType.Battery, pmc.getPowerType());
        assertEquals(BatteryState.Remaining, pmc.getBatteryState());
        // All expected values come from the sample tree copied in before the test.
        assertEquals(89, pmc.getBatteryStatePercent());
        assertEquals(3, pmc.getBatteryStateTime().getHours());
        assertEquals(35, pmc.getBatteryStateTime().getMinutes());
        assertEquals(60, pmc.getSystemTemp());
        assertEquals("800/1600 mhz", pmc.getCPUInformations());
    }

    @Test
    void changedTreeArrivesAsEvents() throws Exception
    {
        PowerManagementController pmc = new PowerManagementController();
        // Subscribed before the files change, so the first re-reading after the edit is caught.
        pmc.addPropertyChangeListener(events::add);

        Files.writeString(tree.resolve("acpi/ac_adapter/AC/state"), "state:                   on-line\n");
        writeBatteryState("charging", 3600);

        // Polls up to 50 times at 100 ms, about 5 s, and stops early once a battery-state event
        // has arrived. On timeout, the assertions below fail with the collected events as the
        // message.
        for (int i = 0; i < 50 && events.stream().noneMatch(e -> e.getPropertyName().equals(PowerManagementController.EVT_UP_BATTERY_STATE)); i++)
        {
            Thread.sleep(100);
        }
        // The == checks work because the old and new values are enum constants.
        assertTrue(events.stream().anyMatch(e -> e.getPropertyName().equals(PowerManagementController.EVT_UP_POWERTYPE)
                && e.getOldValue() == PowerType.Battery && e.getNewValue() == PowerType.AC), events.toString());
        assertTrue(events.stream().anyMatch(e -> e.getPropertyName().equals(PowerManagementController.EVT_UP_BATTERY_STATE)
                && e.getOldValue() == BatteryState.Remaining && e.getNewValue() == BatteryState.Charging), events.toString());
    }

    @Test
    void chargedBatteryIsFullWithNoTime() throws IOException
    {
        // Written before the controller is built, so its first reading already sees a charged
        // battery.
        writeBatteryState("charged", 4000);

        PowerManagementController pmc = new PowerManagementController();

        assertEquals(BatteryState.Full, pmc.getBatteryState());
        assertEquals(100, pmc.getBatteryStatePercent());
        // An unparsed TimeData is 00:00, and TimeData compares by hours and minutes, so this
        // asserts that no time is reported.
        assertEquals(new TimeData(), pmc.getBatteryStateTime());
    }

    @Test
    void unchangedReadingFiresNoEvent() throws InterruptedException
    {
        PowerManagementController pmc = new PowerManagementController();
        pmc.addPropertyChangeListener(events::add);

        // With the tree untouched, nothing may be reported during this wait.
        Thread.sleep(2500);

        assertEquals(List.of(), events);
    }
}
