/*
 * Tests the end-of-central-directory helpers on small archives written by ZipOutputStream and on a
 * bare record. apk writes a two-entry archive with an optional comment. read finds the record
 * through RandomAccessFile and requires that no Zip64 locator sits before it. The last test checks
 * field offsets inside a buffer whose position marks the record start.
 */
package com.xiaomi.gamecenter.channel.st.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.xiaomi.gamecenter.channel.st.EndOfCentralDirectory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipEocdUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The entries hold only zero bytes; the tests depend only on the entry count and the comment.
     */
    private File apk(String comment) throws Exception {
        File f = tmp.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[100]);
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[50]);
            // The comment is set before the stream closes, because closing is what writes the
            // record.
            if (comment != null) zip.setComment(comment);
        }
        return f;
    }

    private EndOfCentralDirectory read(File f) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            EndOfCentralDirectory eocd = ZipEocdUtils.readEndOfCentralDirectory(raf);
            assertNotNull(eocd);
            // A two-entry archive this small never needs Zip64, so a locator here would mean the
            // record offset was misread.
            assertFalse(ZipEocdUtils.hasZip64EndLocator(raf, eocd.offset));
            return eocd;
        }
    }

    @Test
    public void channelIsReadFromTheComment() throws Exception {
        File f = apk("channel=meta_42");
        EndOfCentralDirectory eocd = read(f);
        assertEquals("channel=meta_42", new String(eocd.comment, StandardCharsets.UTF_8));
        // The record is 22 fixed bytes followed by the comment. "channel=meta_42" is 15 bytes, so
        // the record starts 37 bytes before the end of the file.
        assertEquals(f.length() - 22 - 15, eocd.offset);
        assertEquals(2, eocd.totalEntries);
        // ZipOutputStream writes the central directory immediately before the record, so its
        // offset plus its size equals the record offset.
        assertEquals(eocd.offset, eocd.centralDirectoryOffset + eocd.centralDirectorySize);
    }

    @Test
    public void recordWithoutCommentIsFound() throws Exception {
        File f = apk(null);
        EndOfCentralDirectory eocd = read(f);
        assertEquals(0, eocd.comment.length);
        assertEquals(f.length() - 22, eocd.offset);

        File empty = tmp.newFile();
        // A file that is only a 22-byte record with the signature and all other fields zero must
        // be found at offset 0.
        byte[] record = new byte[22];
        ByteBuffer.wrap(record).order(ByteOrder.LITTLE_ENDIAN).putInt(EndOfCentralDirectory.SIGNATURE);
        try (FileOutputStream out = new FileOutputStream(empty)) {
            out.write(record);
        }
        assertEquals(0, read(empty).offset);
    }

    @Test
    public void centralDirectoryFieldsAreReadAndWrittenAtTheRecord() {
        ByteBuffer buf = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN);
        // The buffer position marks the record start at 10. The central directory offset field is
        // 16 bytes into the record (absolute 26) and the size field is 12 bytes in (absolute 22).
        buf.position(10);
        ZipEocdUtils.setCentralDirectoryOffset(buf, 0x12345678L);
        assertEquals(0x12345678, buf.getInt(26));
        assertEquals(0x12345678L, ZipEocdUtils.getCentralDirectoryOffset(buf));
        buf.putInt(22, 300);
        assertEquals(300, ZipEocdUtils.getCentralDirectorySize(buf));
    }
}
