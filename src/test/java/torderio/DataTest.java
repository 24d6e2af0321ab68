/*
 * Checks that the first start creates the store "torderio" with 46 default records, and that
 * constructing the gamelet again keeps existing records instead of resetting them.
 */
package torderio;

import static game.Emulator.*;
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class DataTest {
    @Test
    public void firstRunMakesTheStoreAndALaterStartReusesIt() throws Exception {
        startStepped();
        assertEquals(46, RecordStore.openRecordStore("torderio", false).getNumRecords());
        assertEquals("[0][0][0]", record(1));
        assertEquals("01", record(2));
        assertEquals("[000000][2006/01/02]", record(9));
        assertEquals("000000", record(35));

        // Changes the options record so that any reset to defaults would show.
        setRecord(1, "[1][0][1]".getBytes());
        new TordeRioGamelet(MIDletBridge.getCurrentMIDlet());
        assertEquals(46, RecordStore.openRecordStore("torderio", false).getNumRecords());
        assertEquals("[1][0][1]", record(1));
    }
}
