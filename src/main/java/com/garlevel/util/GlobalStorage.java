/*
 * Process-wide key-value store kept in a private SharedPreferences file. Values are turned into
 * strings through Java object serialization and Base64, and come back the same way. init must be
 * called with a Context first; until then validate fails, writes do nothing and getValue returns
 * null.
 */
package com.garlevel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GlobalStorage {

	private static GlobalStorage instance;

	private SharedPreferences sharedPreferences;
	private Context context;

	private GlobalStorage() {
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static GlobalStorage getInstance() {
		if (instance == null) {
			instance = new GlobalStorage();
		}
		return instance;
	}

	public void addValue(String key, Object value) {
		if (validate()) {
			// An existing key is removed in its own commit before the new string is written.
			if (sharedPreferences.contains(key)) {
				remove(key);
			}
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(key, seralize(value));
			editor.commit();
		}
	}

	public void clear() {
		if (validate()) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.clear();
			editor.commit();
		}
	}

	public void remove(String key) {
		if (validate()) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.remove(key);
			editor.commit();
		}
	}

	public Object getValue(String key) {
		if (validate() && sharedPreferences.contains(key)) {
			// The "NULL" default cannot be reached because contains was checked just above; a
			// value that fails to decode yields null.
			String value = sharedPreferences.getString(key, "NULL");
			return deseralize(value);
		}
		return null;
	}

	private boolean validate() {
		// Preferences are opened lazily on the first use after init and kept for later calls.
		if (context != null && sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences("GlobalStorage", Context.MODE_PRIVATE);
		}
		if (sharedPreferences == null) {
			System.out.print("GloabalStorage: initilize the GloabalStorage");
			return false;
		}
		return true;
	}

	/**
	 * The object must be Serializable; on any failure this prints a message and returns null.
	 */
	private String seralize(Object object) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream os = new ObjectOutputStream(bos);
			os.writeObject(object);
			os.flush();
			byte[] bArray = bos.toByteArray();
			os.close();
			bos.close();
			return new String(Base64.encode(bArray, Base64.DEFAULT));
		} catch (Exception e) {
			System.out.print("GlobalStorage:error while seralizing the object");
		}
		return null;
	}

	private Object deseralize(String value) {
		try {
			byte data[] = Base64.decode(value.getBytes(), Base64.DEFAULT);
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			ObjectInputStream ois = new ObjectInputStream(bis);
			Object obj = ois.readObject();
			bis.close();
			ois.close();
			return obj;
		} catch (Exception exception) {
			System.out.print("GlobalStorage:error while deseralizing the object");
		}
		return null;
	}
}
