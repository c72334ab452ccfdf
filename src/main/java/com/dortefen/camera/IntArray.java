/*
 * Keeps a growable list of ints. It starts with 8 slots and doubles when full, so the 9th add
 * copies 8 values into a 16-slot array. toArray copies size() values into the given array if it is
 * large enough, otherwise into a new one.
 */
package com.dortefen.camera;

public class IntArray {
	 private int[] mData = new int[8];
	    private int count = 0;

	    public void add(int value) {
	        if (mData.length == count) {
	            int[] temp = new int[(count) + (count)];
	            System.arraycopy(mData, 0, temp, 0, count);
	            mData = temp;
	        }
	        mData[count++] = value;
	    }
	    public int size()
	    {
	    	return count;
	    }
	    public int[] toArray(int[] result) {
	        if (result == null || result.length < count) {
	            result = new int[count];
	        }
	        System.arraycopy(mData, 0, result, 0, count);
	        return result;
	    }
}
