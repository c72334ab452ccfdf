package com.dortefen.common;

import android.media.ExifInterface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Reads and rewrites the EXIF orientation tag by walking the JPEG bytes directly. Only the first
 * image directory (IFD0) is searched.
 */
public class Exif {
	
	/**
	 * Records where a 4-byte offset value was written into the output buffer, and its original
	 * value, so it can be raised by 12 when a new entry is inserted ahead of its target.
	 */
	static class OffsetInfo{
	   int offset,tagValue;
	}
	
    /**
     * Returns the rotation in degrees (0, 90, 180 or 270). Null input, malformed data, a missing
     * tag or an unsupported value all return 0 rather than failing.
     */
    public static int getOrientation(byte[] jpegData) {
        if (jpegData == null) {
            return 0;
        }

        int offset = 0;
        int length = 0;

        // Walk through the JPEG markers.
        while (offset + 3 < jpegData.length && (jpegData[offset++] & 0xFF) == 0xFF) {
            int marker = jpegData[offset] & 0xFF;

            // Check if the marker is a padding.
            if (marker == 0xFF) {
                // offset is not advanced, so this 0xFF becomes the prefix on the next pass.
                continue;
            }
            offset++;

            // Check if the marker is SOI or TEM.
            if (marker == 0xD8 || marker == 0x01) {
                continue;
            }
            // Check if the marker is EOI or SOS.
            if (marker == 0xD9 || marker == 0xDA) {
                break;
            }

            // Get the length and check if it is reasonable.
            length = readBytesAsInt(jpegData, offset, 2, false);
            if (length < 2 || offset + length > jpegData.length) {
                Log.e("CameraExif", "Invalid length");
                return 0;
            }

            // Break if the marker is EXIF in APP1.
            if (marker == 0xE1 && length >= 8) {
            	// After the length come the identifier at offset+2 and two zero bytes at offset+6.
            	// Skipping these 8 bytes puts offset on the TIFF header. For example, a segment
            	// length of 100 leaves 92 bytes of TIFF data.
            	if(readBytesAsInt(jpegData, offset + 2, 4, false)==0x45786966 &&
					 readBytesAsInt(jpegData, offset + 6, 2, false)==0){
            		   offset += 8;
            		   length -= 8;
            		   break;
            	}
            }

            // Skip other markers.
            offset += length;
            // Reset so that, if no EXIF segment is found, the header parse below is skipped.
            length = 0;
        }

        // Parse the EXIF (TIFF) header.
        if (length > 8) {

            // Identify the byte order.
            int tag = readBytesAsInt(jpegData, offset, 4, false);
            if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                Log.e("CameraExif", "Invalid byte order");
                return 0;
            }
            boolean littleEndian = (tag == 0x49492A00);

            // Get the offset and check if it is reasonable.
            int count = readBytesAsInt(jpegData, offset + 4, 4, littleEndian) + 2;
            if (count < 10 || count > length) {
                Log.e("CameraExif", "Invalid offset");
                return 0;
            }
            offset += count;
            length -= count;

            // Get the count and go through all the elements.
            count = readBytesAsInt(jpegData, offset - 2, 2, littleEndian);
            // Each entry is 12 bytes: tag (2), type (2), count (4), value (4). A SHORT orientation
            // value sits in the first 2 bytes of the value field, at offset+8.
            while (count-- > 0 && length >= 12) {
                // Get the tag and check if it is orientation.
                tag = readBytesAsInt(jpegData, offset, 2, littleEndian);
                if (tag == 0x0112) {
                    int orientation = readBytesAsInt(jpegData, offset + 8, 2, littleEndian);
                    switch (orientation) {
                        case 1:
                            return 0;
                        case 3:
                            return 180;
                        case 6:
                            return 90;
                        case 8:
                            return 270;
                    }
                    Log.i("CameraExif", "Unsupported orientation");
                    return 0;
                }
                offset += 12;
                length -= 12;
            }
        }

        Log.i("CameraExif", "Orientation not found");
        return 0;
    }

    /**
     * Returns a copy with the stored orientation turned by the given number of degrees. If there
     * is no orientation entry, a new 12-byte entry is inserted, using the 20 spare bytes. The
     * whole backing array is returned, so unwritten tail bytes are zero. Returns null for null
     * input, malformed data, or when no EXIF segment is found.
     */
    public static byte[] setOrientation(byte[] jpegData, int orientation) {
        if (jpegData == null) {
            return null;
        }

        // Prepare the buffer to store the JPEG data.
        int length = 0;
        int offset = 0;
        ByteBuffer buf = ByteBuffer.allocate(jpegData.length + 20);
        int app1Position = 0, app1Length = 0;

        // Walk through the JPEG markers.
        while (offset + 3 < jpegData.length && (jpegData[offset++] & 0xFF) == 0xFF) {
            int marker = jpegData[offset] & 0xFF;

            // Store the marker.
            buf.put((byte) 0xFF);
            buf.put(jpegData[offset]);

            // Check if the marker is a padding.
            if (marker == 0xFF) {
                continue;
            }
            offset++;

            // Check if the marker is SOI or TEM.
            if (marker == 0xD8 || marker == 0x01) {
                continue;
            }
            // Check if the marker is EOI or SOS.
            if (marker == 0xD9 || marker == 0xDA) {
                // A length of 0 skips the rewrite, so the method returns null instead of the
                // partial copy.
                length = 0;
                break;
            }

            // Get the length and check if it is reasonable.
            length = readBytesAsInt(jpegData, offset, 2, false);
            if (length < 2 || offset + length > jpegData.length) {
                Log.e("CameraExif", "Invalid length");
                return null;
            }

            // Break if the marker is EXIF in APP1.
            if (marker == 0xE1 && length >= 8) {
            	if(readBytesAsInt(jpegData, offset + 2, 4, false)==0x45786966 &&
        				 readBytesAsInt(jpegData, offset + 6, 2, false)==0){
                       app1Position = buf.position();
                       app1Length = length;
                       buf.put(jpegData, offset, 8);
                       offset += 8;
                       length -= 8;
                       break;

            	}
            }

            // Copy other markers.
            buf.put(jpegData, offset, length);
            offset += length;
            length = 0;
        }

        // Parse the EXIF (TIFF) header.
        if (length > 8) {
            int tag = readBytesAsInt(jpegData, offset, 4, false);
            if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                Log.e("CameraExif", "Invalid byte order");
                return null;
            }
            buf.put(jpegData, offset, 4);
            boolean littleEndian = (tag == 0x49492A00);
            
            // Write with the byte order of the EXIF data
            if (littleEndian) {
            	buf.order(ByteOrder.LITTLE_ENDIAN);
            } else {
            	buf.order(ByteOrder.BIG_ENDIAN);
            }
            
            // Get the offset and check if it is reasonable.
            int count = readBytesAsInt(jpegData, offset + 4, 4, littleEndian) + 2;
            if (count < 10 || count > length) {
                Log.e("CameraExif", "Invalid offset");
                return null;
            }
            buf.put(jpegData, offset + 4, 4);
            offset += count;
            length -= count;
            
            // Value fields that hold offsets and must be shifted later
            ArrayList<OffsetInfo>ThumbnailInfoList = new ArrayList<OffsetInfo>();
            
            // Parse the first Image Directory
            count = readBytesAsInt(jpegData, offset - 2, 2, littleEndian);
            int entryCount = count;
            
            // Remember where the entry count is written, to update it later
            int countPosition = buf.position();
            buf.put(jpegData, offset - 2, 2);
            
            boolean orientationFound = false;
            while (count-- > 0 && length >= 12) {
                // Get the tag and check if it is orientation.
                tag = readBytesAsInt(jpegData, offset, 2, littleEndian);

                // Write tag to buf
                buf.put(jpegData, offset, 2);
                
                if (tag == 0x0112) {
                    short curOrientation, newOrientation;

                    // Set Flag
                    orientationFound = true;

                    // Get orientation value from EXIF
                    newOrientation = (short) readBytesAsInt(jpegData, offset + 8, 2, littleEndian);
                    // Converts the stored value to degrees. Unknown values count as 0.
                    switch (newOrientation) {
                        case 1:
                        	curOrientation = 0;
                            break;
                        case 3:
                        	curOrientation = 180;
                            break;
                        case 6:
                        	curOrientation = 90;
                            break;
                        case 8:
                        	curOrientation = 270;
                            break;
                        default:
                        	curOrientation = 0;
                            break;
                    }
                    
                    // Modify orientation value to new; other results keep the old value.
                    switch ((curOrientation + orientation) % 360) {
                        case 0:
                        	newOrientation = 1;
                            break;
                        case 180:
                        	newOrientation = 3;
                            break;
                        case 90:
                        	newOrientation = 6;
                            break;
                        case 270:
                        	newOrientation = 8;
                            break;
                        default:
                            break;
                    }
                    
                    // write data format and component count to buf
                    buf.put(jpegData, offset + 2, 6);
                    
                    // write new orientation value to buf
                    buf.putShort(newOrientation);
                    
                    // write the last 2 bytes of data field
                    buf.put(jpegData, offset + 10, 2);
                    offset += 12;
                    // Nothing was inserted, so no offsets need shifting and the rest is copied
                    // verbatim.
                    break;
                }
         
                // remember the value fields that hold offsets
                int type = readBytesAsInt(jpegData, offset + 2, 2, littleEndian);
                long components = readBytesAsInt(jpegData, offset + 4, 4, littleEndian) & 0xFFFFFFFFL;
                if (tag == 0x8769||
                    tag == 0x8825 ||
                    components * typeSize(type) > 4
                      ) {
                	OffsetInfo oi = new OffsetInfo();
                	// The tag is already written. The value field starts 6 bytes further on, after
                	// type (2) and count (4).
                	oi.offset = buf.position()+6;  // Offset to data field
                	oi.tagValue = readBytesAsInt(jpegData, offset+8, 4, littleEndian);
                	ThumbnailInfoList.add(oi);
                }
                buf.put(jpegData, offset + 2, 10);
                offset += 12;
                length -= 12;
            }

    	    // Write the remaining data.
            if (orientationFound) {
                buf.put(jpegData, offset, jpegData.length - offset);
                return buf.array();
            }else{

                // The orientation field was not found. Create a new orientation field.
            
                // Tag
                buf.putShort((short) 0x0112);
                // Format
                buf.putShort((short) 3);
                // Number of Components
                buf.putInt(1);
                // Data
                switch (orientation) {
                    case 0:
                        orientation = 1;
                        break;
                    case 180:
                        orientation = 3;
                        break;
                    case 90:
                        orientation = 6;
                        break;
                    case 270:
                        orientation = 8;
                        break;
                    default:
                        orientation = 0;
                        break;
                }	
                buf.putShort((short) orientation);
                // Remaining 2 data bytes
                buf.putShort( (short) 0);
                
                // Modify the value of each Tag
                int  thumbnailOffset = buf.position();
                int i =0;
                
                for(i=0; i<ThumbnailInfoList.size(); i++){
                	int thOffset = ThumbnailInfoList.get(i).offset;
                	int thTagValue = ThumbnailInfoList.get(i).tagValue ;
                	// Modify tag value
                	buf.position(thOffset);
                	// Each recorded offset grows by 12 because its target moved by the size of the
                	// inserted entry.
                	buf.putInt(thTagValue+12);
                	// Restore to normal position
                	buf.position(thumbnailOffset);
                }
            	// Modify the count of image directory
            	buf.position(countPosition);
                // The stored count includes the new entry.
                buf.putShort((short)(entryCount + 1));
                // The APP1 segment length (always big-endian) includes the new entry.
                buf.put(app1Position, (byte) ((app1Length + 12) >> 8));
                buf.put(app1Position + 1, (byte) (app1Length + 12));
                // Restore to normal position
            	buf.position(thumbnailOffset);
                // Modify the offset
                int i_offset = offset;
                // Offset = Original Offset + Tag Length
                buf.putInt(readBytesAsInt(jpegData, i_offset, 4, littleEndian) + 12);
                // Write the remaining data of JPEG including thumbnail data.
                buf.put(jpegData, i_offset+4, jpegData.length-(i_offset+4));
                // The Exif, GPS and next directories moved by 12 as well, so their own offset
                // values are raised too.
                int tiffStart = app1Position + 8;
                for (i = 0; i < entryCount; i++) {
                    int entry = countPosition + 2 + i * 12;
                    int entryTag = buf.getShort(entry) & 0xFFFF;
                    if (entryTag == 0x8769 || entryTag == 0x8825) {
                        shiftDirectory(buf, tiffStart, buf.getInt(entry + 8));
                    }
                }
                shiftDirectory(buf, tiffStart, buf.getInt(thumbnailOffset));
                return buf.array();
            }
        }else{
            // Nothing to do with length <= 8
            return null;
        }
    }
    
    /**
     * Loads EXIF from the file at dst and logs ISO and GPS altitude values at verbose level.
     */
    public static void setOri(String dst,int orientation){
    	ExifInterface exif = null;
    	try {
    		exif = new ExifInterface(dst);
    	} catch (IOException e) {
    		e.printStackTrace();
    		return;
    	}
    	
    	Log.v("CameraExif", exif.getAttribute(ExifInterface.TAG_ISO));
    	Log.v("CameraExif", exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE));
    	Log.v("CameraExif", exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF));
    }
    /**
     * Reads byte_num bytes (at most 4) as an unsigned value. Bytes 01 12 give 0x0112 big-endian
     * and 0x1201 little-endian. With 4 bytes, a set top bit gives a negative int.
     */
    private static int readBytesAsInt(
                byte[] jpeg,int offset,int byte_num,boolean littleEndian) {
        int value = 0;
        if (!littleEndian) {
            for (int i = offset, end = offset + byte_num; i < end; ++i) {
                value = (value << 8) | (jpeg[i] & 0xFF);
            }
        } else {
            for (int i = offset + byte_num - 1,end = offset; i >= end; --i) {
                value = (value << 8) | (jpeg[i] & 0xFF);
            }
        }
        return value;
    }
    /**
     * Raises by 12 each offset value in the directory at dirOffset (from the TIFF header at
     * tiffStart), and in the interoperability directory it points to.
     */
    private static void shiftDirectory(ByteBuffer buf, int tiffStart, int dirOffset) {
        int dir = tiffStart + dirOffset;
        if (dirOffset <= 0 || dir + 2 > buf.position()) {
            return;
        }
        int count = buf.getShort(dir) & 0xFFFF;
        for (int k = 0; k < count && dir + 2 + k * 12 + 12 <= buf.position(); k++) {
            int entry = dir + 2 + k * 12;
            int tag = buf.getShort(entry) & 0xFFFF;
            int type = buf.getShort(entry + 2) & 0xFFFF;
            long components = buf.getInt(entry + 4) & 0xFFFFFFFFL;
            if (tag == 0xA005 || tag == 0x0201 || components * typeSize(type) > 4) {
                buf.putInt(entry + 8, buf.getInt(entry + 8) + 12);
                if (tag == 0xA005) {
                    shiftDirectory(buf, tiffStart, buf.getInt(entry + 8));
                }
            }
        }
    }

    private static int typeSize(int type) {
        switch (type) {
            case 1: case 2: case 6: case 7:
                return 1;
            case 3: case 8:
                return 2;
            case 4: case 9: case 11:
                return 4;
            case 5: case 10: case 12:
                return 8;
            default:
                return 0;
        }
    }

    public static byte[] writeFilter(byte[] jpegData,String filterType){
        return jpegData;
    }


}
