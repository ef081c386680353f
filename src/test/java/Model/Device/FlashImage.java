package Model.Device;

import StandIn.AquaM300Device;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * Test helper: builds a flash image for the device stand-in from the layout of one of the
 * connectors (FastDeviceConnector_v1..v3, TrotecDeviceConnector_v1..v4). Measurement i (1..n)
 * of each kind is listed as number "i", name "0i-12-26 10:0i" and holds values derived from i.
 * Run as a program to write an image file: FlashImage LAYOUT FILE [H2 GEO DM].
 */
public class FlashImage {

	/** Offsets of a GEO record; -1 where the layout has no such field */
	private static class Geo {
		final int base, size, lnr, state, smf, hp, tp, min, leck, smartFreq, smartPeg, fft, pnr, pwg, pwgParameters;

		Geo(int base, int size, int lnr, int state, int smf, int hp, int tp, int min, int leck, int smartFreq,
				int smartPeg, int fft, int pnr, int pwg, int pwgParameters) {
			this.base = base;
			this.size = size;
			this.lnr = lnr;
			this.state = state;
			this.smf = smf;
			this.hp = hp;
			this.tp = tp;
			this.min = min;
			this.leck = leck;
			this.smartFreq = smartFreq;
			this.smartPeg = smartPeg;
			this.fft = fft;
			this.pnr = pnr;
			this.pwg = pwg;
			this.pwgParameters = pwgParameters;
		}
	}

	private static final int[] LISTS_1 = {4000128, 4002240, 4007520};
	private static final int[] LISTS_FAST_2 = {3993792, 3995904, 4003824};
	private static final int[] LISTS_TROTEC_2 = {0x3CF0C0, 0x3CF900, 0x3D17F0};
	/**
	 * Only the fast layouts have pwgParameters; GEO_TROTEC_3 has PWG levels without them, and
	 * GEO_TROTEC_1 and 2 have no PWG.
	 */
	private static final Geo GEO_FAST_1 = new Geo(up(4002240 + 528), 216, 49, 50, 59, 61, 63, 9, 19, 29, 39, 86, 84, 74, 66);
	private static final Geo GEO_FAST_2 = new Geo(up(3995904 + 528), 216, 49, 50, 59, 61, 63, 9, 19, 29, 39, 86, 84, 74, 66);
	private static final Geo GEO_TROTEC_1 = new Geo(up(4002240 + 528), 188, 56, 57, 5, 12, 14, 16, 26, 36, 46, 58, -1, -1, -1);
	/**
	 * The field offsets equal GEO_TROTEC_1's (0x38 = 56, 0x3A = 58); only the base differs.
	 */
	private static final Geo GEO_TROTEC_2 = new Geo(up(0x3CFB10), 188, 0x38, 0x39, 5, 0xC, 0xE, 0x10, 0x1A, 0x24, 0x2E, 0x3A, -1, -1, -1);
	/**
	 * 14 bytes longer than GEO_TROTEC_2 (202 against 188) to hold the PWG count and levels, with
	 * the spectrum at 0x48 = 72.
	 */
	private static final Geo GEO_TROTEC_3 = new Geo(up(0x3CFB10), 202, 0x38, 0x39, 5, 0xC, 0xE, 0x10, 0x1A, 0x24, 0x2E, 0x48, 0x46, 0x3C, -1);

	/** The layouts of the seven connectors, with a software version that picks each */
	public enum Layout {
		/**
		 * Each software value must pick this layout's connector, so changing one sends the test to
		 * a different connector.
		 */
		FAST_V1(true, 100, LISTS_1, up(4000128 + 528), 29, GEO_FAST_1, up(4007520 + 528)),
		FAST_V2(true, 103, LISTS_FAST_2, up(3993792 + 528), 29, GEO_FAST_2, up(4003824 + 528)),
		/**
		 * Same addresses as FAST_V2; only the H2 record size differs (31 instead of 29).
		 */
		FAST_V3(true, 108, LISTS_FAST_2, up(3993792 + 528), 31, GEO_FAST_2, up(4003824 + 528)),
		TROTEC_V1(false, 106, LISTS_1, up(4000128 + 528), 25, GEO_TROTEC_1, up(4007520 + 528)),
		TROTEC_V2(false, 107, LISTS_TROTEC_2, up(0x3CF2D0), 25, GEO_TROTEC_2, up(0x3D1A00)),
		/**
		 * TROTEC_V3 and V4 share all addresses except the H2 record size, 25 against 26.
		 */
		TROTEC_V3(false, 200, LISTS_TROTEC_2, up(0x3CF2D0), 25, GEO_TROTEC_3, up(0x3D1A00)),
		TROTEC_V4(false, 204, LISTS_TROTEC_2, up(0x3CF2D0), 26, GEO_TROTEC_3, up(0x3D1A00));

		public final boolean fast;
		public final int software;
		final int[] lists;
		final int h2Base, h2Size;
		final Geo geo;
		final int dmBase;

		Layout(boolean fast, int software, int[] lists, int h2Base, int h2Size, Geo geo, int dmBase) {
			this.fast = fast;
			this.software = software;
			this.lists = lists;
			this.h2Base = h2Base;
			this.h2Size = h2Size;
			this.geo = geo;
			this.dmBase = dmBase;
		}

		/** Number of H2 levels the connector decodes */
		public int h2Levels() {
			return fast ? 6 : 5;
		}

		public boolean pwg() {
			return geo.pwg >= 0;
		}
	}

	public static final int SERIAL_NUMBER = 4711;
	public static final int HARDWARE = 3;
	private static final int DM_SIZE = 765;

	private final byte[] flash = new byte[AbstactDeviceConnector.FLASH_SIZE];

	/** The device stand-in serving an image, and the name of its serial port */
	public static class Served implements AutoCloseable {
		public final String port;
		public final Path image;
		private final AquaM300Device device;

		Served(String port, Path image, AquaM300Device device) {
			this.port = port;
			this.image = image;
			this.device = device;
		}

		@Override
		public void close() {
			device.close();
		}
	}

	/**
	 * Grows for every port within one JVM, so each served device gets its own link name.
	 */
	private static int nextPort = 90;

	public FlashImage(Layout layout, int h2, int geo, int dm) {
		this(layout.fast, layout.software);
		list(layout.lists[0], h2);
		list(layout.lists[1], geo);
		list(layout.lists[2], dm);
		// Record i lies h2Size * i past h2Base, so record 0 is never written. Levels are words
		// starting 2 bytes in; for FAST_V3, i = 1 and k = 5 is h2Base + 31 + 12.
		for (int i = 1; i <= h2; i++)
			for (int k = 0; k < layout.h2Levels(); k++)
				word(layout.h2Base + layout.h2Size * i + 2 + 2 * k, h2Level(i, k));
		// GEO and DM records also start at index 1, one record size past their base.
		for (int i = 1; i <= geo; i++)
			geo(layout.geo, layout.geo.base + layout.geo.size * i, i);
		for (int i = 1; i <= dm; i++)
			dm(layout.dmBase + DM_SIZE * i, i);
	}

	/** An image with only the device numbers: serial number, software version, hardware word. */
	public FlashImage(boolean fast, int software) {
		// Every byte not written below stays 0xFF.
		Arrays.fill(flash, (byte) 0xFF);
		// The device numbers are big-endian, unlike the low-byte-first words inside the records.
		bigEndian(16, SERIAL_NUMBER);
		bigEndian(18, software);
		// Bit 15 is set for the fast family: 0x8003 for fast layouts, 3 otherwise.
		bigEndian(20, (fast ? 0x8000 : 0) | HARDWARE);
	}

	/**
	 * h2Level(2, 3) = 230; it is written as a word, so it is not cut to a byte.
	 */
	public static int h2Level(int i, int k) {
		return 100 * i + 10 * k;
	}

	/**
	 * geoMinLevel(2, 0) = 12; it is stored as one byte.
	 */
	public static int geoMinLevel(int i, int k) {
		return 10 + 5 * k + i;
	}

	public static int pwgLevel(int i, int k) {
		return 20 + 3 * k + i;
	}

	public static int dmLevel(int i, int j) {
		// Stays below 90 so the byte cast never wraps: dmLevel(1, 309) = 40.
		return (j + i) % 90;
	}

	/**
	 * name(3) = "03-12-26 10:03", 14 characters in a 15-byte slot.
	 */
	public static String name(int i) {
		return String.format("%02d-12-26 10:%02d", i, i);
	}

	/**
	 * For entry i: flag 1 at address + i + 1, the number in a 5-byte slot and the name in a
	 * 15-byte slot. For i = 1 these slots start at address + 27 and address + 142.
	 */
	private void list(int address, int count) {
		for (int i = 1; i <= count; i++) {
			flash[address + i + 1] = 1;
			text(address + 22 + i * 5, Integer.toString(i), 5);
			text(address + 127 + i * 15, name(i), 15);
		}
	}

	private void geo(Geo layout, int address, int i) {
		byte[] fft = new byte[130];
		for (int j = 0; j < fft.length; j++)
			fft[j] = (byte) (j % 60);
		System.arraycopy(fft, 0, flash, address + layout.fft, fft.length);
		flash[address + layout.lnr] = 5; // six values
		flash[address + layout.state] = 14; // valid
		word(address + layout.smf, 1000);
		word(address + layout.hp, 100);
		word(address + layout.tp, 800);
		for (int k = 0; k < 6; k++) {
			flash[address + layout.min + k] = (byte) geoMinLevel(i, k);
			flash[address + layout.leck + k] = (byte) (30 + k);
			flash[address + layout.smartFreq + k] = (byte) (40 + k);
			flash[address + layout.smartPeg + k] = (byte) (50 + k);
		}
		if (layout.pwgParameters >= 0) { // the PWG block's own frequency and filters
			word(address + layout.pwgParameters, 2000);
			word(address + layout.pwgParameters + 2, 200);
			word(address + layout.pwgParameters + 4, 900);
		}
		if (layout.pwg >= 0) {
			flash[address + layout.fft - 1] = 14; // PWG values valid: the last byte before the spectrum
			flash[address + layout.pnr] = 5;
			for (int k = 0; k < 6; k++)
				flash[address + layout.pwg + k] = (byte) pwgLevel(i, k);
		}
	}

	private void dm(int address, int i) {
		// DM record: words at +1, +3 and +7, 310 levels from +9, 310 colour bytes from +319, and
		// 130 spectrum bytes from +635; 635 + 130 = 765 = DM_SIZE.
		word(address + 1, 100);
		word(address + 3, 800);
		word(address + 7, 1000);
		for (int j = 0; j < 310; j++) {
			flash[address + 9 + j] = (byte) dmLevel(i, j);
			// Colours run 0 to 4 in blocks of 62 levels.
			flash[address + 319 + j] = (byte) (j / 62);
		}
		flash[address + 633] = 0;
		for (int j = 0; j < 130; j++)
			flash[address + 635 + j] = (byte) (j % 50);
	}

	/** A word as the connectors read it (low byte first) */
	private void word(int address, int value) {
		flash[address] = (byte) value;
		flash[address + 1] = (byte) (value >> 8);
	}

	private void bigEndian(int address, int value) {
		flash[address] = (byte) (value >> 8);
		flash[address + 1] = (byte) value;
	}

	private void text(int address, String value, int size) {
		// copyOf pads with zeros or cuts to size, so a short text ends in zeros and a long one
		// never runs into the next slot.
		byte[] bytes = Arrays.copyOf(value.getBytes(StandardCharsets.ISO_8859_1), size);
		System.arraycopy(bytes, 0, flash, address, size);
	}

	/** Writes the image into the folder and starts the stand-in on a new port. */
	public Served serve(Path folder) throws Exception {
		Path image = write(folder.resolve("flash.bin"));
		String port = newPort();
		return new Served(port, image, new AquaM300Device(image, port, "W-Euro-0"));
	}

	/**
	 * A free name for a port link: /dev/ttyUSB&lt;n&gt;, where the program lists serial ports,
	 * or in the temporary folder where /dev may not be written.
	 */
	public static synchronized String newPort() throws Exception {
		Path folder = Files.isWritable(Path.of("/dev")) ? Path.of("/dev") : Path.of(System.getProperty("java.io.tmpdir"));
		Path port = folder.resolve("ttyUSB" + nextPort++);
		// Removes a link left by an earlier run so the new one can be created under this name.
		Files.deleteIfExists(port);
		return port.toString();
	}

	public Path write(Path file) throws Exception {
		Files.write(file, flash);
		return file;
	}

	private static int up(int value) {
		// Rounds up to a multiple of 528: up(1) = 528, up(528) = 528, up(529) = 1056.
		return (value + 527) / 528 * 528;
	}

	public static void main(String[] args) throws Exception {
		Layout layout = Layout.valueOf(args[0]);
		// The counts are used only when all three are given; otherwise 2 H2, 2 GEO and 1 DM
		// records are built.
		int[] counts = args.length > 4 ? new int[] {Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4])}
				: new int[] {2, 2, 1};
		new FlashImage(layout, counts[0], counts[1], counts[2]).write(Path.of(args[1]));
	}
}
