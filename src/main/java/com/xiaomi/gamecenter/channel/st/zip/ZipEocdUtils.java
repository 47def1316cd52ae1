/*
 * Locates and edits the ZIP end-of-central-directory record. readEndOfCentralDirectory first reads
 * only the last 22 bytes, which holds the fixed-size record when the archive has no comment. If
 * that fails, it reads the last 22 plus up to 65535 bytes so that a trailing comment can be
 * skipped. findEocdOffset scans that buffer backward for the record, and the record is parsed from
 * a slice that starts at it. The size and offset accessors expect a little-endian buffer whose
 * position marks the record start, and they work on fields at 12 and 16 bytes past it.
 */
package com.xiaomi.gamecenter.channel.st.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.xiaomi.gamecenter.channel.st.EndOfCentralDirectory;

import Strings.text.encoded.codec.ByteArrayDecoder.StringDecoder;
import Strings.text.encoded.codec.ByteArrayDecoder.StringDecoder2;

/**
 * 读取和修改ZIP文件EOCD（中央目录结束记录）的工具方法
 */
public abstract class ZipEocdUtils {
    /**
     * Files shorter than the 22-byte minimum record give null. The zero-comment search comes
     * first, so an archive without a comment costs a 22-byte read instead of a 64 KiB one.
     */
    public static EndOfCentralDirectory readEndOfCentralDirectory(RandomAccessFile file) throws IOException {
        if (file.length() < 22L) {
            return null;
        } else {
            EndOfCentralDirectory eocd = searchEndOfCentralDirectory(file, 0);
            return eocd != null ? eocd : searchEndOfCentralDirectory(file, '\uffff');
        }
    }

    /**
     * maxCommentSize must lie in 0..65535, the range of the 16-bit comment length field. The
     * buffer is clamped to the file size: for a 100-byte file and a limit of 65535, it holds 22 +
     * min(65535, 78) = 100 bytes, starting at file offset 0.
     */
    private static EndOfCentralDirectory searchEndOfCentralDirectory(RandomAccessFile file, int maxCommentSize) throws IOException {
        if (maxCommentSize >= 0 && maxCommentSize <= '\uffff') {
            long fileSize = file.length();
            if (fileSize < 22L) {
                return null;
            } else {
                ByteBuffer data = ByteBuffer.allocate(22 + (int) Math.min(maxCommentSize, fileSize - 22L));
                data.order(ByteOrder.LITTLE_ENDIAN);
                // bufferStart is the file offset of buffer index 0, so bufferStart + eocdOffset is
                // the absolute file position of the record.
                long bufferStart = fileSize - (long) data.capacity();
                file.seek(bufferStart);
                file.readFully(data.array(), data.arrayOffset(), data.capacity());
                int eocdOffset = findEocdOffset(data);
                if (eocdOffset == -1) {
                    return null;
                } else {
                    data.position(eocdOffset);
                    // slice() begins at the current position, so the parsed buffer starts at the
                    // signature. A slice reverts to big-endian, which is why the order is set
                    // again.
                    ByteBuffer buf = data.slice();
                    buf.order(ByteOrder.LITTLE_ENDIAN);
                    return EndOfCentralDirectory.parse(buf, Long.valueOf(bufferStart + (long) eocdOffset));
                }
            }
        } else {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 139) + maxCommentSize);
        }
    }

    private static void checkLittleEndian(ByteBuffer data) {
        if (data.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.adPosition(new byte[]{}, 199));
        }
    }

    /**
     * Candidates are tried from the latest possible start (comment length 0) toward earlier ones.
     * The first one is accepted whose signature matches and whose stored comment length equals the
     * bytes that follow the 22-byte record. For example, in a 30-byte buffer, i = 8 checks start 0
     * and requires a stored length of 8. Returns -1 when no candidate fits.
     */
    private static int findEocdOffset(ByteBuffer data) {
        checkLittleEndian(data);
        int bufferSize = data.capacity();
        if (bufferSize < 22) {
            return -1;
        } else {
            int maxCommentStart = bufferSize - 22;
            int maxCommentLength = Math.min(maxCommentStart, '\uffff');

            for (int i = 0; i <= maxCommentLength; ++i) {
                int eocdStart = maxCommentStart - i;
                // EOCD signature, the comment length field has to match the bytes after the record
                if (data.getInt(eocdStart) == EndOfCentralDirectory.SIGNATURE) {
                    int commentLength = getUnsignedShort(data, eocdStart + 20);
                    if (commentLength == i) {
                        return eocdStart;
                    }
                }
            }

            return -1;
        }
    }

    public static int getUnsignedShort(ByteBuffer data, int offset) {
        // Masking with 0xFFFF undoes sign extension, so the result is always in 0..65535.
        return data.getShort(offset) & '\uffff';
    }

    /**
     * The field is read relative to the buffer's position, so callers must leave the position at
     * the record start.
     */
    public static long getCentralDirectoryOffset(ByteBuffer data) {
        checkLittleEndian(data);
        int eocdOffset = data.position();
        return readUnsignedInt(data, eocdOffset + 16);
    }

    public static void setCentralDirectoryOffset(ByteBuffer data, long value) {
        checkLittleEndian(data);
        int eocdOffset = data.position();
        int fieldOffset = eocdOffset + 16;
        // The field is an unsigned 32-bit value, so anything outside 0..4294967295 is rejected
        // rather than silently truncated by the int cast.
        if (value >= 0L && value <= 4294967295L) {
            data.putInt(fieldOffset, (int) value);
        } else {
            throw new IllegalArgumentException(StringDecoder.adPosition(new byte[]{}, 217) + value);
        }
    }

    public static final boolean hasZip64EndLocator(RandomAccessFile file, long eocdOffset) throws IOException {
        // The ZIP64 locator is 20 bytes long and ends where the record begins. A record that
        // starts within the first 20 bytes leaves no room for one.
        long end_position = eocdOffset - 20L;
        if (end_position < 0L) {
            return false;
        } else {
            file.seek(end_position);
            // ZIP64 end of central directory locator signature, read big-endian
            return file.readInt() == 1347094023;
        }
    }

    public static long getCentralDirectorySize(ByteBuffer data) {
        checkLittleEndian(data);
        int eocdOffset = data.position();
        return readUnsignedInt(data, eocdOffset + 12);
    }

    private static long readUnsignedInt(ByteBuffer data, int offset) {
        // Widening to long and masking keeps values of 2^31 and above positive.
        return (long) data.getInt(offset) & 4294967295L;
    }
}
