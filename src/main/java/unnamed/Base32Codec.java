/*
 * Converts bytes to and from Base32 text using a caller-supplied 32-character alphabet. encode
 * splits each 5-byte block's 40 bits into eight 5-bit indexes, writing only the characters that
 * carry data plus '=' fill when padding is on. decode reverses this on 8-character blocks and
 * returns null on a bad length, a character outside the alphabet, or an impossible padding count.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Base32Codec {
    
    private String alphabet;
    /**
     * Both flags start false in the constructor, so encode keeps the alphabet's case and writes no
     * '=' fill, and decode pads short input itself.
     */
    private boolean lowerCase;
    private boolean padding;
    
    public Base32Codec(String alphabet) {
        this.alphabet = alphabet;
        this.padding = false;
        this.lowerCase = false;
    }
    
    public final String encode(byte[] data) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // NOTE: the following code assumes byte size is 8
        final int byteSize = 8;
        final int bitSize = 5;
        // to compute how many times we have to call the block coding, we divide by 5
        int totalBytes = (data.length + bitSize - 1) / bitSize;
        for (int i = 0; i < totalBytes; ++i) {
            // This local array shadows the padding field, which is why the flag is read as
            // this.padding below.
            short[] padding = new short[bitSize];
            int sum = bitSize;
            // fill the input block
            for (int j = 0; j < bitSize; ++j) {
                int index = (i * bitSize) + j;
                if (index < data.length) {
                    padding[j] = (short)(data[index] & 0xff);
                } else {
                    padding[j] = 0;
                    --sum;
                }
            }
            // prepare the segmentation of the data
            int bits;
            // sum counts the real bytes in the block, and bits is how many of the eight characters
            // carry no data. For example, 1 byte needs 2 characters, so 6 are dropped; 2 bytes
            // need 4, 3 need 5, and 4 need 7.
            switch (sum) {
                case 5: bits = 0; break;
                case 4: bits = 1; break;
                case 3: bits = 3; break;
                case 2: bits = 4; break;
                case 1: bits = 6; break;
                default: bits = -1; break;
            }
            int[] output = new int[8];
            // Example for the single byte 0xFF: output[0] = 0xFF >> 3 = 31 and output[1] = (0xFF &
            // 7) << 2 = 28. With bits = 6, only these two indexes are written.
            output[0] = (byte)((padding[0] >> 3) & 0x1f);
            output[1] = (byte)(((padding[0] & 0x7) << 2) | ((padding[1] >> 6) & 0x3));
            output[2] = (byte)((padding[1] >> 1) & 0x1f);
            output[3] = (byte)(((padding[1] & 0x1) << 4) | ((padding[2] >> 4) & 0xf));
            output[4] = (byte)(((padding[2] & 0xf) << 1) | ((padding[3] >> 7) & 0x1));
            output[5] = (byte)((padding[3] >> 2) & 0x1f);
            output[6] = (byte)(((padding[3] & 0x3) << 3) | ((padding[4] >> 5) & 0x7));
            output[7] = (byte)(padding[4] & 0x1f);
            // write the encoded bytes
            for (int j = 0; j < byteSize - bits; ++j) {
                char ch = alphabet.charAt(output[j]);
                if (lowerCase) {
                    ch = Character.toLowerCase(ch);
                }
                buffer.write(ch);
            }
            // write the padding
            if (this.padding) {
                for (int j = byteSize - bits; j < byteSize; ++j) {
                    buffer.write('=');
                }
            }
        }
        return new String(buffer.toByteArray());
    }

    public final byte[] decode(String data) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // write all non-whitespace characters to ByteArrayOutputStream to simplify handling
        byte[] bytes = data.getBytes();
        // Input is upper-cased before lookup, so lower-case input matches only if the alphabet
        // holds upper-case letters.
        for (int i = 0; i < bytes.length; ++i) {
            char ch = (char) bytes[i];
            if (!Character.isWhitespace(ch)) {
                // decoding ignores case
                buffer.write((byte)Character.toUpperCase(ch));
            }
        }
        // in case there is no padding, pad it internally
        if (!padding) {
            // A 2-character input gets six '=' appended to fill one block.
            while (buffer.size() % 8 != 0) {
                buffer.write('=');
            }
        } else {
            if (buffer.size() % 8 != 0) {
                return null;
            }
        }
        byte[] input = buffer.toByteArray();
        buffer.reset();
        DataOutputStream writer = new DataOutputStream(buffer);
        // NOTE: the following code assumes byte size is 8
        final int byteSize = 8;
        final int bitSize = 5;
        for (int i = 0; i < input.length / byteSize; ++i) {
            short[] padding = new short[byteSize];
            int sum = byteSize;
            // fill the input block
            for (int j = 0; j < byteSize; ++j) {
                int index = i * byteSize + j;
                char ch = (char)input[index];
                if (ch == '=') {
                    break;
                }
                padding[j] = (short)alphabet.indexOf(input[index]);
                if (padding[j] < 0) {
                    return null;
                }
                --sum;
            }
            // prepare the segmentation of the data
            int bits;
            // The count of slots from the first '=' to the block's end maps to output bytes: 6
            // gives 1, 4 gives 2, 3 gives 3, 1 gives 4, and 0 gives 5. Counts of 2, 5, 7 or 8
            // return null.
            switch (sum)  {
                case 6: bits = 1; break;
                case 4: bits = 2; break;
                case 3: bits = 3; break;
                case 1: bits = 4; break;
                case 0: bits = 5; break;
                default: bits = -1; break;
            }
            if (bits < 0) {
                return null;
            }
            int[] output = new int[bitSize];
            output[0] = (padding[0] << 3) | (padding[1] >> 2);
            output[1] = ((padding[1] & 3) << 6) | (padding[2] << 1) | (padding[3] >> 4);
            output[2] = ((padding[3] & 0xf) << 4) | ((padding[4] >> 1) & 0xf);
            // The shift of padding[4] by 7 can exceed 8 bits, but only the low 8 bits are written
            // below.
            output[3] = (padding[4] << 7) | (padding[5] << 2) | (padding[6] >> 3);
            output[4] = ((padding[6] & 0x7) << 5) | padding[7];
            for (int j = 0; j < bits; ++j) {
                try {
                    writer.writeByte((byte)(output[j] & 0xff));
                } catch (IOException e) {
                    break;
                }
            }
        }
        return buffer.toByteArray();
    }

}
