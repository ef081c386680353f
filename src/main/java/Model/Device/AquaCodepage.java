/*
 * Stores one codepage as an integer code and translates between that code and its Windows charset
 * name. The static getCodepageName(int) and toString map codes to names, while set(String) maps
 * names back; any code or name outside the five known ones becomes -1 or "Unknow". Equality and
 * hashing use only the stored code.
 */
package Model.Device;

public class AquaCodepage {	
	/**
	 * Starts at -1, the AQUA_CODEPAGE_UNKNOW value, so the no-argument constructor yields an
	 * unknown codepage.
	 */
	private int codepage = -1;
	
	public static final int AQUA_CODEPAGE_UNKNOW = -1;
	public static final int AQUA_CODEPAGE_WESTEUROPE = 1;
	public static final int AQUA_CODEPAGE_TURKEY = 2;
	public static final int AQUA_CODEPAGE_CENTRALEUROPE = 3;
	public static final int AQUA_CODEPAGE_BALTIC = 4;
	public static final int AQUA_CODEPAGE_CYRILLIC = 5;
	
	
	public static final String AQUA_CODEPAGE_UNKNOW_STRING = "Unknow";
	public static final String AQUA_CODEPAGE_WESTEUROPE_STRING = "windows-1252";
	public static final String AQUA_CODEPAGE_TURKEY_STRING = "windows-1254";
	public static final String AQUA_CODEPAGE_CENTRALEUROPE_STRING = "windows-1250";
	public static final String AQUA_CODEPAGE_BALTIC_STRING = "windows-1257";
	public static final String AQUA_CODEPAGE_CYRILLIC_STRING = "windows-1251";
	
	
	public AquaCodepage(){		
		
		
	}
	
	
	/**
	 * Stores the code unchecked; a value such as 9 is kept and later reads back as "Unknow".
	 */
	public AquaCodepage(int codepage){
		
		this.codepage = codepage;
		
	}
	
	
	/**
	 * Codes 1 to 5 map to their charset names; anything else, including -1 and 0, returns
	 * "Unknow".
	 */
	public static String getCodepageName(int codepage){
		
		String result;
		
		switch(codepage){
		
		case AQUA_CODEPAGE_WESTEUROPE:
			
			result = AQUA_CODEPAGE_WESTEUROPE_STRING;
			break;
			
		case AQUA_CODEPAGE_TURKEY:
			
			result = AQUA_CODEPAGE_TURKEY_STRING;
			break;
			
		case AQUA_CODEPAGE_CENTRALEUROPE:
			
			result = AQUA_CODEPAGE_CENTRALEUROPE_STRING;
			break;
			
		case AQUA_CODEPAGE_BALTIC:
			
			result = AQUA_CODEPAGE_BALTIC_STRING;
			break;
			
		case AQUA_CODEPAGE_CYRILLIC:
			
			result = AQUA_CODEPAGE_CYRILLIC_STRING;
			break;
			
		default:
			
			result = AQUA_CODEPAGE_UNKNOW_STRING;
			
		}
		
		
		
		return result;
		
		
	}
	
	
	
	
	/**
	 * Repeats the switch of getCodepageName(int), so both must change together when a codepage is
	 * added.
	 */
	@Override
	public String toString(){
		
		String result = null;
		
		switch(get()){
		
		case AQUA_CODEPAGE_WESTEUROPE:
			
			result = AQUA_CODEPAGE_WESTEUROPE_STRING;
			break;
			
		case AQUA_CODEPAGE_TURKEY:
			
			result = AQUA_CODEPAGE_TURKEY_STRING;
			break;
			
		case AQUA_CODEPAGE_CENTRALEUROPE:
			
			result = AQUA_CODEPAGE_CENTRALEUROPE_STRING;
			break;
			
		case AQUA_CODEPAGE_BALTIC:
			
			result = AQUA_CODEPAGE_BALTIC_STRING;
			break;
			
		case AQUA_CODEPAGE_CYRILLIC:
			
			result = AQUA_CODEPAGE_CYRILLIC_STRING;
			break;
			
		default:
			
			result = AQUA_CODEPAGE_UNKNOW_STRING;
			
		}		
		
		return result;
		
	}
	
	
	public int get() {
	
		return codepage;
		
	}
	
	public String getCodepageName(){
		
		return getCodepageName(codepage);
		
	}	
	
	
	public void set(int codepage) {
	
		this.codepage = codepage;
		
	}
	
	
	
	/**
	 * Matching ignores case, so "WINDOWS-1251" sets 5; the name must not be null, because
	 * equalsIgnoreCase is called on it.
	 */
	public void set(String codepageName){
		
		int temp = AQUA_CODEPAGE_UNKNOW;
		
		if(codepageName.equalsIgnoreCase(AQUA_CODEPAGE_WESTEUROPE_STRING)){
			
			temp = AQUA_CODEPAGE_WESTEUROPE;
			
		}else if(codepageName.equalsIgnoreCase(AQUA_CODEPAGE_TURKEY_STRING)){
			
			temp = AQUA_CODEPAGE_TURKEY;
			
		}else if(codepageName.equalsIgnoreCase(AQUA_CODEPAGE_CENTRALEUROPE_STRING)){
			
			temp = AQUA_CODEPAGE_CENTRALEUROPE;
			
		}else if(codepageName.equalsIgnoreCase(AQUA_CODEPAGE_BALTIC_STRING)){
			
			temp = AQUA_CODEPAGE_BALTIC;
			
		}else if(codepageName.equalsIgnoreCase(AQUA_CODEPAGE_CYRILLIC_STRING)){
			
			temp = AQUA_CODEPAGE_CYRILLIC;
			
		}
		
		
		// An unmatched name does not keep the previous code: it is reported to standard error and
		// the code resets to -1.
		if(temp != AQUA_CODEPAGE_UNKNOW){
		
			set(temp);
			
		}else{
			
			System.err.println("Wrong codepage name '" + codepageName + "'.");
			set(AQUA_CODEPAGE_UNKNOW);
			
		}
		
	}


	/**
	 * Uses only codepage, matching equals; code 3 gives 31 * 1 + 3 = 34.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + codepage;
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof AquaCodepage))
			return false;
		AquaCodepage other = (AquaCodepage) obj;
		if (codepage != other.get())
			return false;
		return true;
	}
	
	
	
	
}
