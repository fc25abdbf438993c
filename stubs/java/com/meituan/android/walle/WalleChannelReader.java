/*
 * Stand-in for Walle's channel reader (com.meituan.android.walle, not on Maven Central): reads the
 * channel that a packaging step wrote into the APK Signing Block (id 0x71777777, JSON
 * {"channel":...}). No APK or no block gives null. Only the member the app calls.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class WalleChannelReader {

    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getPackageCodePath(), "r")) {
            long length = apk.length();
            ByteBuffer tail = read(apk, Math.max(0, length - 65557), (int) Math.min(length, 65557));
            int eocd = tail.limit() - 22;
            while (eocd >= 0 && tail.getInt(eocd) != 0x06054b50) eocd--;
            long centralDir = tail.getInt(eocd + 16) & 0xffffffffL;
            ByteBuffer footer = read(apk, centralDir - 24, 24);
            if (footer.getLong(8) != 0x20676953204b5041L) return null; // "APK Sig Block 42"
            long size = footer.getLong(0);
            ByteBuffer block = read(apk, centralDir - size, (int) size - 16);
            while (block.remaining() >= 12) {
                long pairLength = block.getLong();
                int id = block.getInt();
                byte[] value = new byte[(int) pairLength - 4];
                block.get(value);
                if (id == 0x71777777) return new JSONObject(new String(value, "UTF-8")).optString("channel", null);
            }
        } catch (Exception e) {
            // no APK file (or not a signed one): no channel
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws java.io.IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
