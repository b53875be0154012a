/*
 * Stores and reads byte arrays in a named MIDP record store, addressed by record ID starting at 1.
 * Each of the two methods opens the store, creating it if absent, does its add, update or read,
 * and closes the store again, so no handle stays open between calls.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage {
    private String storeName;
    private RecordStore store;

    public RecordStorage(String name) {
        this.storeName = name;
    }

    /** 保存或更新记录 */
    public final boolean saveRecord(int ID, byte[] data) {
        try {
            store = RecordStore.openRecordStore(storeName, true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            System.out.println("无法打开记录仓储");
            store = null;
        }
        if (store == null) {
            return false;
        }
        try {
            // An ID above the current record count appends a new record, which takes the store's
            // next record ID rather than the passed one; an ID from 1 to the count overwrites that
            // record in place.
            if (ID > store.getNumRecords()) {
                store.addRecord(data, 0, data.length);
            } else {
                // The scan over 1..count writes only where the index equals ID, so an ID of 0 or
                // below writes nothing, yet the method still returns true.
                int i = 1;
                while (i <= store.getNumRecords()) {
                    if (i == ID) {
                        store.setRecord(i, data, 0, data.length);
                    }
                    i++;
                }
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        // Once the store opened, the result is true; exceptions from writing or closing are only
        // printed.
        return true;
    }

    /** 根据ID读取记录 */
    public final byte[] loadRecord(int ID) {
        try {
            store = RecordStore.openRecordStore(storeName, true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            System.out.println("无法打开记录仓储");
        }
        if (store == null) {
            return null;
        }
        boolean found = false;
        byte[] record = null;
        try {
            // The record is found by scanning 1..count for the index equal to ID; for example, ID
            // 3 in a store of 2 records finds nothing and the method returns null.
            for (int i = 1; i <= store.getNumRecords(); i++) {
                // 如果找到这个ID的记录
                if (i == ID) {
                    record = store.getRecord(i);
                    found = true;
                }
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        if (found) {
            return record;
        }
        return null;
    }
}
