/*
 * Pairs a version number with a device type code, so equality and hashing take the parent's value
 * check and then also compare the type. Its text forms reuse the parent's "major.minor" rendering
 * and append a name for the known types.
 */
package Model.Device;

/**
 * Dieser Versionstyp erbt von der im AQuaM300 verwendeten Versionsstruktur
 * und ergaenzt sie um den AquaM300-Typ, der auch im Vergleich beruecksichtigt wird.
 */
public class AquaTypedVersion extends AquaVersion{
	/**
	 * Holds one of the DEVICE_ constants; constructors that take no type leave it at
	 * DEVICE_UNKNOW.
	 */
	private int type = DEVICE_UNKNOW;

	public static final int DEVICE_UNKNOW	= 0;
	public static final int DEVICE_TROTEC	= 1;
	public static final int DEVICE_FAST		= 2;
	public static final int DEVICE_DBAHN	= 3;	//TODO Test
	public static final int DEVICE_RD		= 4;	//TODO Test
	
	public AquaTypedVersion(){
		super();
	}
	
	public AquaTypedVersion(int version){
		super(version);
	}
	
	public AquaTypedVersion(int version, int type){
		super(version);
		this.type = type;
	}
	
	public int getType(){
		return type;
	}
	
	public void setType(int type){
		this.type = type;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + type;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The parent check already rejects null, non-AquaVersion objects and differing values,
		// leaving only the type to compare.
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof AquaTypedVersion))
			return false;
		AquaTypedVersion other = (AquaTypedVersion) obj;
		if (type != other.type)
			return false;
		return true;
	}

	@Override
	public String toString(){
		StringBuilder result = new StringBuilder();
		result.append("AquaTypedVersion: ");
		result.append(super.toString());
		result.append(" ");
		// Only Trotec and FAST have names; DEVICE_DBAHN, DEVICE_RD and any other code print the
		// raw number.
		switch(type){
			case DEVICE_TROTEC:
				result.append("Trotec");
				break;
			case DEVICE_FAST:
				result.append("FAST");
				break;
			default:
				result.append("Unknow [type="+ type);
				break;
		}
		
		return result.toString();
	}
	
	@Override
	public String asString() {
		return super.asString();
	}
	
	/**
	 * With DEVICE_FAST and value 312, includeType true gives "3.12 FAST", while false gives plain
	 * "3.12".
	 */
	public String asString(boolean includeType){
		StringBuilder result = new StringBuilder(super.asString());
		if(includeType){
			switch(type){
				case DEVICE_TROTEC:
					result.append(" Trotec");
					break;
				case DEVICE_FAST:
					result.append(" FAST");
					break;
				default:
					result.append(" Unknow Type [type="+ type);
					break;
			}
		}		
		return result.toString();
	}
}
