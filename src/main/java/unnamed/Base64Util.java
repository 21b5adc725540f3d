package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Utility class for performing BASE64 encoding and decoding
 * 
 */
public final class Base64Util {

	/**
	 * A {@code String} containing the encoding table used for BASE64 encoding
	 */
	private static final String ENCODING_TABLE = "ABCDEFGHIJKLMNOPQRSTUVWXY"
			+ "Zabcdefghijklmnopqrstuvwxyz" + "0123456789+/=";
	/**
	 * The index of the padding character in the encoding table
	 */
	private static final short PADDING_BIT = 64;

	/**
	 * Returns the input data as BASE64 encoded character string.
	 * 
	 * @param data The input data
	 * @return The encoded data as character string
	 */
	public static String encode(byte[] data) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// One group of 4 characters for each 3 input bytes, rounded up. For example, 4 bytes give
		// 2 groups, which is 8 characters.
		for (int i = 0; i < (data.length + 2) / 3; ++i) {
			short[] input = new short[3];
			short[] output = new short[4];
			// fill the input array
			for (int j = 0; j < 3; ++j) {
				int index = i * 3 + j;
				if (index < data.length) {
					input[j] = (short) (data[index] & 0xff);
				} else {
					// -1 marks positions past the end of the data, so the code below can choose
					// the padding.
					input[j] = -1;
				}
			}
			// now split it into 4 6 bit parts
			output[0] = (short) (input[0] >> 2);
			if (input[1] == -1) {
				output[1] = (short) ((input[0] & 0x3) << 4);
			} else {
				output[1] = (short) (((input[0] & 0x3) << 4) + (input[1] >> 4));
			}
			// One real byte in the group gives two '=' and two real bytes give one. PADDING_BIT
			// (64) is the index of '=' at the end of the table.
			if (input[1] == -1) {
				output[2] = PADDING_BIT;
				output[3] = PADDING_BIT;
			} else if (input[2] == -1) {
				output[2] = (short) ((input[1] & 0xf) << 2);
				output[3] = PADDING_BIT;
			} else {
				output[2] = (short) (((input[1] & 0xf) << 2) + (input[2] >> 6));
				output[3] = (short) (input[2] & 0x3f);
			}
			// write the encoded bytes
			for (int j = 0; j < 4; ++j) {
				buffer.write(ENCODING_TABLE.charAt(output[j]));
			}
		}
		return new String(buffer.toByteArray());
	}

	/**
	 * Returns the input data as BASE64 encoded {@code String} of max. 64
	 * character per line.
	 * 
	 * @param data The input data
	 * @param prefix An optional prefix for each line
	 * @param suffix A {@code boolean} specifying whether ' )' suffix is added
	 * @return The encoded data
	 */
	public static String encodeWrapped(byte[] data, String prefix, boolean suffix) {
		String string = encode(data);
		StringBuffer buffer = new StringBuffer();
		// Every line, including the first, starts with prefix. Lines hold 64 characters and are
		// joined by "\n", and the suffix follows only the last line. Empty data gives an empty
		// string with no prefix and no suffix.
		for (int i = 0; i < string.length(); i = i + 64) {
			buffer.append(prefix);
			int end = i + 64;
			if (end >= string.length()) {
				buffer.append(string.substring(i));
				if (suffix) {
					buffer.append(" )");
				}
			} else {
				buffer.append(string.substring(i, end));
				buffer.append("\n");
			}
		}
		return buffer.toString();
	}

	/**
	 * Decodes the input BASE64 encoded string data and returns back the
	 * {@code byte []} data.
	 * 
	 * @param data The input BASE64 encoded data
	 * @return The decoded data
	 */
	public static byte[] decode(String data) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// skip whitespace characters
		byte[] bytes = data.getBytes();
		for (int i = 0; i < bytes.length; ++i) {
			char ch = (char) bytes[i];
			if (!Character.isWhitespace(ch)) {
				buffer.write(bytes[i]);
			}
		}
		// data length should be a multiple of 4
		if (buffer.toByteArray().length % 4 != 0) {
			return null;
		}
		byte[] input = buffer.toByteArray();
		buffer.reset();
		DataOutputStream writer = new DataOutputStream(buffer);

		// Here input.length is a multiple of 4, so this is exactly one pass per group.
		for (int i = 0; i < (input.length + 3) / 4; ++i) {
			short[] padding = new short[4];
			short[] output = new short[3];
			// read the bytes
			for (int j = 0; j < 4; ++j) {
				padding[j] = (short) ENCODING_TABLE.indexOf(input[i * 4 + j]);
				if (padding[j] < 0 || (j < 2 && padding[j] == PADDING_BIT)) {
					return null;
				}
			}
			// rebuild the bytes, rejecting non-zero trailing bits before padding
			output[0] = (short) ((padding[0] << 2) + (padding[1] >> 4));
			// A group with '=' in third place holds one byte. The low 4 bits of the second
			// character must be zero, otherwise the result is null. The next branch applies the
			// same rule to the low 2 bits.
			if ((padding[2] == PADDING_BIT)) {
				output[2] = -1;
				output[1] = -1;
				if ((padding[1] & 0xf) != 0) {
					return null;
				}
			} else if (padding[3] == PADDING_BIT) {
				output[1] = (short) (((padding[1] << 4) + (padding[2] >> 2)) & 0xff);
				output[2] = -1;
				if ((padding[2] & 0x3) != 0) {
					return null;
				}
			} else {
				output[1] = (short) (((padding[1] << 4) + (padding[2] >> 2)) & 0xff);
				output[2] = (short) (((padding[2] << 6) + padding[3]) & 0xff);
			}
			for (int j = 0; j < 3; ++j) {
				try {
					// Negative entries mark bytes that padding removed, and they are not written.
					if (output[j] >= 0) {
						writer.writeByte((byte) output[j]);
					}
				} catch (IOException e) {
					break;
				}
			}
		}
		return buffer.toByteArray();
	}
}
