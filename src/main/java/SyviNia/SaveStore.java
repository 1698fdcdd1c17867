package SyviNia;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The game's save in a MIDP record store. Record 1 holds the high score and record 2 the number
 * of unlocked levels, both as text.
 */
public final class SaveStore {

    private RecordStore records;
    // the text that save writes as the next record
    private String pending;

    /**
     * Opens the record store, creating it on the first start
     */
    SaveStore() {
        try {
            records = RecordStore.openRecordStore("SyviNia", true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * The number of records saved, 0 on the first start
     */
    int count() {
        try {
            return records.getNumRecords();
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Appends a record holding the text
     */
    void add(String text) {
        byte[] data = text.getBytes();
        try {
            records.addRecord(data, 0, data.length);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the text until save writes it
     */
    void put(String text) {
        pending = text;
    }

    /**
     * Appends the text kept by put as the next record
     */
    void save() {
        add(pending);
    }

    /**
     * The number of unlocked levels, from record 2
     */
    int readUnlocked() {
        return readScore(2);
    }

    /**
     * The number held by the record
     */
    int readScore(int recordId) {
        try {
            return Integer.parseInt(new String(records.getRecord(recordId)));
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Replaces the record's number with the value
     */
    void writeScore(int value, int recordId) {
        byte[] data = ("" + value).getBytes();
        try {
            records.setRecord(recordId, data, 0, data.length);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
}
