/*
 * Small wrappers over the platform record store and resource loading. Each store method opens the
 * named store, does one operation and closes it, and turns any exception into a return value
 * instead of throwing it.
 */
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

public class StorageUtil {
	public static boolean createStore(String recordName) {
		try {
			RecordStore.openRecordStore(recordName, true).closeRecordStore();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Opens the store without creating it, so a missing store throws and the method reports false.
	 */
	public static boolean storeExists(String recordName) {
		try {
			RecordStore.openRecordStore(recordName, false).closeRecordStore();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static int addRecord(String recordName, byte[] data) {
		// Stays -1 if opening the store or adding the record fails.
		int recordId = -1;
		try {
			RecordStore recordStore = RecordStore.openRecordStore(recordName, false);
			recordId = recordStore.addRecord(data, 0, data.length);
			recordStore.closeRecordStore();
		} catch (Exception e) {
		}

		return recordId;
	}

	public static boolean writeRecord(String recordName, int recordId, byte[] data) {
		try {
			RecordStore recordStore = RecordStore.openRecordStore(recordName, false);
			recordStore.setRecord(recordId, data, 0, data.length);
			recordStore.closeRecordStore();
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	public static byte[] readRecord(String recordName, int recordId) {
		byte[] data;
		try {
			RecordStore recordStore = RecordStore.openRecordStore(recordName, false);
			data = new byte[recordStore.getRecordSize(recordId)];
			recordStore.getRecord(recordId, data, 0);
			recordStore.closeRecordStore();
		} catch (Exception e) {
			// On failure, callers get a one-byte array holding -1 instead of an exception.
			data = new byte[] { -1 };
		}

		return data;
	}

	/**
	 * Big-endian: bytes 1, 2, 3, 4 give 0x01020304. Masking with 0xFF stops negative bytes from
	 * sign-extending.
	 */
	public static int bytesToInt(byte byte1, byte byte2, byte byte3, byte byte4) {
		return ((byte1 & 0xFF) << 24) + ((byte2 & 0xFF) << 16) + ((byte3 & 0xFF) << 8)
				+ (byte4 & 0xFF);
	}

	/**
	 * Inverse of bytesToInt, with the high byte first.
	 */
	public static byte[] intToBytes(int value) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) ((value >> 24) & 0xFF);
		bytes[1] = (byte) ((value >> 16) & 0xFF);
		bytes[2] = (byte) ((value >> 8) & 0xFF);
		bytes[3] = (byte) (value & 0xFF);
		return bytes;
	}

	public static DataInputStream openResource(String filename) {
		try {
			return new DataInputStream(new Object().getClass().getResourceAsStream(filename));
		} catch (Exception e) {
			return null;
		}
	}
}
