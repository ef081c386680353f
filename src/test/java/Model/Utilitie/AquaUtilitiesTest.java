/*
 * Checks the edges of extractSubArray: a part may start at index 0 or end on the last byte, and a
 * part that reaches past the end gives null.
 */
package Model.Utilitie;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * Parts of the byte arrays read from the device.
 */
class AquaUtilitiesTest {

	@Test
	void subArrayMayStartAtTheFirstAndEndAtTheLastByte() {
		byte[] data = {1, 2, 3, 4};
		assertArrayEquals(new byte[] {1, 2}, AquaUtilities.extractSubArray(data, 0, 2));
		assertArrayEquals(new byte[] {3, 4}, AquaUtilities.extractSubArray(data, 2, 2));
		// Start 3 with length 2 would need index 4 of a four-byte array.
		assertNull(AquaUtilities.extractSubArray(data, 3, 2));
	}
}
