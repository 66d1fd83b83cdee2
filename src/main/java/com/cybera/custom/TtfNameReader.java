/*
 * Checks the header, walks the table directory to find the table whose tag matches the constant,
 * reads that table whole, and returns the first record with name ID 4 and platform ID 1 as a
 * String in the platform default charset. It returns null for an unrecognised header, when no
 * record matches, or on an IOException; other exceptions, such as an index past the end of a short
 * table, propagate. All reads are big-endian through the mFile field, which findFamilyName opens
 * and closes in a finally block, so one instance cannot serve two calls at once.
 */
package com.cybera.custom;

import java.io.IOException;
import java.io.RandomAccessFile;

// Reads a name string from the "name" table of a TrueType/OpenType font file
class TtfNameReader {
    private RandomAccessFile mFile = null;

    public String findFamilyName(String fontFileName) {
        try {
            this.mFile = new RandomAccessFile(fontFileName, "r");
            // The 4-byte header value must match one of the two accepted constants; anything else
            // returns null.
            int i = readUnsignedInt();
            if (i != 1953658213 && i != 65536) {
                return null;
            }
            // Table count; the three shorts after it are read only to skip them, leaving the file
            // pointer at the first 16-byte directory entry.
            i = readUnsignedShort();
            readUnsignedShort();
            readUnsignedShort();
            readUnsignedShort();
            for (int entry = 0; entry < i; entry++) {
                int tag = readUnsignedInt();
                // Each entry's second int is skipped; offset and length locate the table from the
                // start of the file.
                readUnsignedInt();
                int offset = readUnsignedInt();
                int length = readUnsignedInt();
                if (tag == 1851878757) {
                    // Saves the directory position so the scan can resume there after seeking into
                    // the table.
                    long nextEntry = this.mFile.getFilePointer();
                    byte[] nameTable = new byte[length];
                    this.mFile.seek(offset);
                    readFully(nameTable);
                    // Layout read here: record count at byte 2, string-storage offset at byte 4,
                    // and 12-byte records from byte 6, so record 2 starts at 30.
                    int nameCount = readUnsignedShortAt(nameTable, 2);
                    int listOffset = readUnsignedShortAt(nameTable, 4);
                    for (int record = 0; record < nameCount; record++) {
                        int nameRecord = (record * 12) + 6;
                        int platformId = readUnsignedShortAt(nameTable, nameRecord);
                        /**
                         * Platform ID is the record's first short and name ID its fourth (+6); the
                         * string length is at +8 and its offset at +10, counted from the storage
                         * area.
                         */
                        int nameId = readUnsignedShortAt(nameTable, nameRecord + 6);
                        if (nameId == 4 && platformId == 1) {
                            int familyNameLength = readUnsignedShortAt(nameTable, nameRecord + 8);
                            int familyNameStart = readUnsignedShortAt(nameTable, nameRecord + 10) + listOffset;
                            // Keeps the String constructor inside the table; a record that points
                            // outside it is skipped and the search continues.
                            if (familyNameStart >= 0 && familyNameStart + familyNameLength <= nameTable.length) {
                                return new String(nameTable, familyNameStart, familyNameLength);
                            }
                        }
                    }
                    this.mFile.seek(nextEntry);
                }
            }
        } catch (IOException ioe) {
        } finally {
            try {
                if (this.mFile != null) this.mFile.close();
            } catch (IOException ioe) {
            }
        }
        return null;
    }

    private int readUnsignedInt() throws IOException {
        // Assembles four bytes big-endian; a value of 2^31 or more comes out negative as an int,
        // which then fails as an offset or array length.
        return (((readUnsignedByte() << 24) | (readUnsignedByte() << 16)) | (readUnsignedByte() << 8)) | readUnsignedByte();
    }

    private int readUnsignedShort() throws IOException {
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    private int readUnsignedByte() throws IOException {
        // read() returns -1 at end of file, and masking turns that into 255, so reading past the
        // end yields bytes of 255 instead of an exception.
        return this.mFile.read() & 255;
    }

    private int readUnsignedShortAt(byte[] data, int n) {
        int result = (data[n] & 255) << 8;
        return result | (data[n+1] & 255);
    }

    private void readFully(byte[] data) throws IOException {
        // A single read may return fewer bytes than asked for; any short read throws, and
        // findFamilyName then returns null.
        if (this.mFile.read(data) != data.length) {
            throw new IOException();
        }
    }
}
