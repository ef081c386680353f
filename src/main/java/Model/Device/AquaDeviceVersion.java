/*
 * Groups a device's serial number with its software and hardware versions, creating both version
 * objects up front so every accessor can use them without null checks.
 */
package Model.Device;

public class AquaDeviceVersion {

	public static final int DEVICE_UNKNOW = 0x0000;

	public static final int DEVICE_TROTEC = 0x0001;

	public static final int DEVICE_FAST = 0x0002;

	public static final int DEVICE_DBAHN = 0x0003;

	public static final int DEVICE_RD = 0x0004;

	private int sn = 0;
	private AquaTypedVersion sw_version = null;
	private AquaVersion hw_version = null;

	public AquaDeviceVersion() {

		hw_version = new AquaTypedVersion();
		sw_version = new AquaTypedVersion();

	}

	public int getSN() {

		return sn;

	}

	public AquaVersion getHw_version() {

		return hw_version;

	}

	public String getHW() {

		return hw_version.asString();

	}

	public AquaTypedVersion getSw_version() {

		return sw_version;

	}

	public String getSW() {

		return sw_version.asString();

	}

	public void setSN(int serNo) {

		sn = serNo;

	}

	/**
	 * The device type is kept inside the software version, so getType and setType delegate to
	 * sw_version.
	 */
	public int getType() {

		return sw_version.getType();

	}

	public void setType(int type) {

		sw_version.setType(type);

	}

}
