/*
 * Contract for objects converted to and from bytes, tagged by a class code.
 */
package com.garlevel.util.serilize;

public interface Serilizable {
	
	
	void deserialize(byte[] fileData) throws Exception;
	byte[] serialize() throws Exception;
	public int getClassCode();

}
