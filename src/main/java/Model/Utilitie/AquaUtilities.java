/*
 * Static byte-level helpers: little-endian packing and unpacking of 16- and 32-bit values, joining
 * and slicing byte arrays, an XOR checksum over a range, narrowing text to one byte per char,
 * rounding to multiples, and filling arrays. Every multi-byte reader passes each byte through
 * byteToInt, so a byte counts as 0..255 instead of a signed value before it is shifted into place.
 * extractSubArray, byteArrayToWordArray and byteArrayToIntArray return null when their size checks
 * fail, so callers must test the result.
 */
package Model.Utilitie;

public class AquaUtilities {

    /**
     * Only static members; no instances are made.
     */
    private AquaUtilities() {
    }

    public static int byteToInt(byte value) {
        // Maps a signed byte to its unsigned value: -1 gives 255, -128 gives 128, non-negative
        // bytes are unchanged.
        return value + (value < 0 ? 256 : 0);
    }

    public static byte[] connectArrays(final byte[] array1,
                                       final byte[] array2) {
        // The result is array1 followed by array2; a null argument throws NullPointerException
        // when its length is read.
        final byte[] result = new byte[array1.length + array2.length];
        System.arraycopy(array1, 0, result, 0, array1.length);
        System.arraycopy(array2, 0, result, array1.length, array2.length);
        return result;
    }

    /**
     * XORs bytes from startByteArray inclusive to stopByteArray exclusive. A start past the length
     * falls back to 0, and a stop past it is clamped to the length; if start is not below stop,
     * the loop never runs and 0 is returned. Example: {0x01, 0x03} over [0, 2) gives 0x02.
     */
    public static byte countCheckSum_V2(final byte[] byteArray, int startByteArray, int stopByteArray) {
        if (startByteArray > byteArray.length) {
            startByteArray = 0;
        }
        if (stopByteArray > byteArray.length) {
            stopByteArray = byteArray.length;
        }
        int checksum = 0;
        for (int i = startByteArray; i < stopByteArray; i++) {
            checksum ^= byteArray[i];
        }
        return (byte) checksum;
    }


    public static byte[] intToByteArray(final int intValue) {
        final byte[] byteArray = new byte[4];
        // Least significant byte first: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}; the unsigned
        // shifts keep the bits of negative values.
        byteArray[0] = (byte) (intValue & 0xFF);
        byteArray[1] = (byte) ((intValue >>> 8) & 0xFF);
        byteArray[2] = (byte) ((intValue >>> 16) & 0xFF);
        byteArray[3] = (byte) ((intValue >>> 24) & 0xFF);
        return byteArray;
    }

    public static byte[] wordToByteArray(final int wordValue) {
        final byte[] byteArray = new byte[2];
        // Only the low 16 bits are kept, low byte first: 0x1234 gives {0x34, 0x12}.
        byteArray[0] = (byte) (wordValue & 0xFF);
        byteArray[1] = (byte) ((wordValue >>> 8) & 0xFF);
        return byteArray;
    }

    /**
     * Reads 4 or 2 bytes little-endian, the inverse of intToByteArray and wordToByteArray; any
     * other length returns 0. {0x34, 0x12} gives 4660, and four 0xFF bytes give -1, because 255 <<
     * 24 lands in the sign bit.
     */
    public static int byteArrayToInt(final byte[] byteArray) {
        int res = 0;
        if (byteArray.length == 4) {
            res = byteToInt(byteArray[3]) << 24;
            res += byteToInt(byteArray[2]) << 16;
            res += byteToInt(byteArray[1]) << 8;
            res += byteToInt(byteArray[0]);
        }
        if (byteArray.length == 2) {
            res = byteToInt(byteArray[1]) << 8;
            res += byteToInt(byteArray[0]);
        }
        return res;
    }

    public static byte[] extractSubArray(final byte[] array, final int startIndex,
                                         final int len) {
        byte[] result = null;
        // Null or empty input, a negative start, a non-positive len, or a range past the end all
        // return null; for length 5, start 3 with len 2 copies bytes 3..4, while start 4 with len
        // 2 returns null.
        if ((array != null) && (startIndex >= 0) && (len > 0) && (array.length > 0)
                && (array.length >= len) && ((startIndex + len) <= array.length)) {
            result = new byte[len];
            System.arraycopy(array, startIndex, result, 0, len);
        }
        return result;
    }

    public static byte[] stringToBytesASCII(final String str) {
        char[] charBuffer = str.toCharArray();
        final byte[] result = new byte[charBuffer.length];
        for (int i = 0; i < result.length; i++) {
            // The cast keeps only the low 8 bits of each char and no charset is involved, so only
            // chars up to 0xFF come through unchanged.
            result[i] = (byte) charBuffer[i];
        }
        return result;
    }


    public static byte[] stringBufferToBytes(final StringBuffer strBuffer) {
        char[] charBuffer = strBuffer.toString().toCharArray();
        final byte[] result = new byte[charBuffer.length];
        for (int i = 0; i < result.length; i++) {
            // Same narrowing as stringToBytesASCII, applied to the buffer's current contents.
            result[i] = (byte) charBuffer[i];
        }
        return result;
    }

    public static char[] byteArrayToCharArray(final byte[] src) {
        char[] result = new char[src.length];
        for (int i = 0; i < src.length; i++) {
            // The cast sign-extends: byte -128 becomes char 0xFF80, not 0x0080.
            result[i] = (char) src[i];
        }
        return result;
    }

    public static int[] byteArrayToWordArray(final byte[] src) {
        int[] result = null;
        // Null or odd-length input returns null; {0x34, 0x12, 0xFF, 0x00} gives {4660, 255}.
        if ((src != null) && ((src.length & 0x01) == 0)) {
            int arrLen = src.length / 2;
            result = new int[arrLen];
            for (int i = 0; i < arrLen; i++) {
                result[i] = byteToInt(src[i * 2 + 1]) << 8;
                result[i] += byteToInt(src[i * 2]);
            }
        }
        return result;
    }

    /**
     * With joinBytes, each group of four bytes becomes one little-endian int, and a length not
     * divisible by 4 returns null; without it, each byte becomes its unsigned value. Null input
     * gives null.
     */
    public static int[] byteArrayToIntArray(final byte[] src, boolean joinBytes) {
        int[] result = null;
        if (src != null) {
            if (joinBytes) {
                if ((src.length % 4) == 0) {
                    int arrLen = src.length / 4;
                    result = new int[arrLen];
                    for (int i = 0; i < arrLen; i++) {
                        result[i] = byteToInt(src[i * 4 + 3]) << 24;
                        result[i] += byteToInt(src[i * 4 + 2]) << 16;
                        result[i] += byteToInt(src[i * 4 + 1]) << 8;
                        result[i] += byteToInt(src[i * 4]);
                    }
                }
            } else {
                int arrLen = src.length;
                result = new int[arrLen];
                for (int i = 0; i < arrLen; i++) {
                    result[i] = byteToInt(src[i]);
                }
            }
        }
        return result;
    }

    public static int indexInArray(final byte[] arr, int key) {
        int result = -1;
        for (int i = 0; i < arr.length; i++) {
            // The byte is compared as signed, so key 200 never matches, while byte 0xC8 matches
            // key -56.
            if (arr[i] == key) {
                result = i;
                break;
            }
        }
        return result;
    }

    public static int roundDown(final int value, final int basis) {
        // Integer division truncates toward zero: roundDown(17, 5) is 15 and roundDown(-17, 5) is
        // -15; a basis of 0 throws ArithmeticException.
        return (value / basis) * basis;
    }

    public static int roundUp(final int value, final int basis) {
        // One basis is added only for a positive remainder: roundUp(17, 5) is 20 and roundUp(15,
        // 5) stays 15; negative values have no positive remainder, so roundUp(-17, 5) is -15.
        return roundDown(value, basis) + (((value % basis) > 0) ? basis : 0);
    }

    /**
     * Every slot gets the same reference, and the same array is returned; null passes through
     * unchanged.
     */
    public static <T> T[] initarray(T[] arr,
                                    final T initValue) {
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                arr[i] = initValue;
            }
        }
        return arr;
    }

    public static byte[] initarray(byte[] arr,
                                   final byte initValue) {
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                arr[i] = initValue;
            }
        }
        return arr;
    }

    public static byte[] initarray(byte[] arr,
                                   final int initValue) {
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                // Only the low 8 bits are stored, so 300 becomes 44.
                arr[i] = (byte) initValue;
            }
        }
        return arr;
    }

    public static int[] initarray(int[] arr,
                                  final int initValue) {
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                arr[i] = initValue;
            }
        }
        return arr;
    }
}
