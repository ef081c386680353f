/*
 * Stores a version as one integer, major times 100 plus minor, and derives both parts and the
 * "major.minor" text from it.
 */
package Model.Device;

public class AquaVersion {
	/**
	 * -1 marks an unset version; it splits into major 0 and minor -1, so asString prints "0.-1".
	 */
	private int value = -1;
	
	public AquaVersion(){
	}
	
	public AquaVersion(int value){
		this.value = value;
	}
	
	public String asString(){
		return String.format("%d.%d", getMajor(),getMinor());
	}
	
	public int get(){
		return value;
	}
	
	public int getMajor(){
		return value/100;
	}
	
	public int getMinor(){
		return value%100;
	}
	
	public void set(int version){
		this.value = version;
	}
	
	public void set(int major, int minor){
		this.value = major*100 + minor;
	}
	
	/**
	 * Splits at the first dot, so "2.5" and "2.05" both become 205; a string without a dot makes
	 * substring throw.
	 */
	public void set(String version){
		int punkt = version.indexOf('.');
		String major = version.substring(0, punkt);
		String minor = version.substring(punkt+1);
		set( Integer.parseInt(major), Integer.parseInt(minor));
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + value;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof AquaVersion))
			return false;
		AquaVersion other = (AquaVersion) obj;
		if (value != other.get())
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "AquaVersion [value=" + value + "]";
	}
	
}
