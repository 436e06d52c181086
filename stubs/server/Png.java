// Part of the stand-in server for the taxi company's web service and Google's map services (see
// TaxiServer.java): it replaces servers that can't be had here.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Makes the placeholder pictures (flags, drivers, cars) that the stand-in server hands out: a
 * small RGB PNG with a border and two bands whose colours follow from the name asked for, so each
 * flag or car gets its own picture. Written by hand with java.util.zip, without AWT.
 */
final class Png {

	private Png() {
	}

	static byte[] placeholder(String name, int width, int height) {
		int hash = name.hashCode();
		int[] top = { 64 + (hash & 0x7f), 64 + ((hash >> 7) & 0x7f), 64 + ((hash >> 14) & 0x7f) };
		int[] bottom = { 255 - top[0], 255 - top[1], 255 - top[2] };
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream deflater = new DeflaterOutputStream(raw);
			for (int y = 0; y < height; y++) {
				deflater.write(0); // filter: none
				for (int x = 0; x < width; x++) {
					boolean border = x == 0 || y == 0 || x == width - 1 || y == height - 1;
					int[] rgb = border ? new int[] { 40, 40, 40 } : (y < height / 2 ? top : bottom);
					deflater.write(rgb[0]);
					deflater.write(rgb[1]);
					deflater.write(rgb[2]);
				}
			}
			deflater.finish();

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(header);
			h.writeInt(width);
			h.writeInt(height);
			h.writeByte(8); // bit depth
			h.writeByte(2); // colour type: RGB
			h.writeByte(0);
			h.writeByte(0);
			h.writeByte(0);
			chunk(out, "IHDR", header.toByteArray());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] typeBytes = type.getBytes("US-ASCII");
		d.write(typeBytes);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
