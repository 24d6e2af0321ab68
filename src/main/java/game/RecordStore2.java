/*
 * Wraps one RMS record store and catches every exception, printing its trace and carrying on. The
 * constructor opens without creating, so create must have run first, or store stays null and each
 * later call only prints an error.
 */
package game;

import javax.microedition.rms.RecordStore;

public class RecordStore2 {
    private RecordStore store;

    public RecordStore2(String name) {
        try {
            store = RecordStore.openRecordStore(name, false);
        } catch (Exception e) {
            System.out.println(this.getClass().getName());
            e.printStackTrace();
        }
    }

    public static void create(String name) {
        try {
            RecordStore.openRecordStore(name, true).closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] getRecord(int id) {
        try {
            return store.getRecord(id);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as an unknown id, gives null, so callers must check for it.
            return null;
        }
    }

    public void setRecord(int id, byte[] data, int offset, int length) {
        try {
            store.setRecord(id, data, offset, length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addRecord(byte[] data, int offset, int length) {
        try {
            // The id the store assigns to the new record is discarded.
            store.addRecord(data, offset, length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
