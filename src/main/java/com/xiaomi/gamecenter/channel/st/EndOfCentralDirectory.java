/*
 * Parses a zip end-of-central-directory record from a little-endian buffer whose index 0 is the
 * record's signature. The record is a 22-byte fixed header followed by a comment of the length
 * stored at offset 20. parse checks the byte order, the size and the signature before the
 * constructor reads the fields with absolute gets.
 */
package com.xiaomi.gamecenter.channel.st;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** A zip file's end of central directory record, with its comment (where a channel is written). */
public final class EndOfCentralDirectory {
    public static final int SIGNATURE = 0x06054b50;

    public final long offset;
    public final int diskNumber;
    public final int centralDirectoryDisk;
    public final int diskEntries;
    public final int totalEntries;
    public final long centralDirectorySize;
    public final long centralDirectoryOffset;
    public final byte[] comment;

    private EndOfCentralDirectory(ByteBuffer data, long offset) {
        this.offset = offset;
        // Masks turn the unsigned 16- and 32-bit fields into non-negative values, so a short of -1
        // reads as 65535.
        diskNumber = data.getShort(4) & 0xffff;
        centralDirectoryDisk = data.getShort(6) & 0xffff;
        diskEntries = data.getShort(8) & 0xffff;
        totalEntries = data.getShort(10) & 0xffff;
        centralDirectorySize = data.getInt(12) & 0xffffffffL;
        centralDirectoryOffset = data.getInt(16) & 0xffffffffL;
        comment = new byte[data.getShort(20) & 0xffff];
        // The duplicate moves its own position, so the caller's buffer position is left unchanged.
        ByteBuffer tail = data.duplicate();
        tail.position(22);
        // Throws BufferUnderflowException when fewer bytes follow the header than the stored
        // comment length, since parse checks only the 22-byte header.
        tail.get(comment);
    }

    /** Reads the record at the start of data (little-endian); offset is its place in the file. */
    public static EndOfCentralDirectory parse(ByteBuffer data, Long offset) {
        // Returns null for a big-endian buffer, fewer than 22 remaining bytes, or a wrong
        // signature. A null offset throws NullPointerException when it is unboxed for the
        // constructor.
        if (data.order() != ByteOrder.LITTLE_ENDIAN || data.remaining() < 22 || data.getInt(0) != SIGNATURE) {
            return null;
        }
        return new EndOfCentralDirectory(data, offset);
    }

}
