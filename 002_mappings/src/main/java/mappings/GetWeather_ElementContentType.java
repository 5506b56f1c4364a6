package mappings;

public class GetWeather_ElementContentType extends com.ibm.etools.xsd.bean.runtime.AnyType {    
//  Begin initialize variables for basicElements
	// Begin static cache for element ref(s)
static Class stringClass;	
// End static cache
// End initialize variables for basicElements


    public GetWeather_ElementContentType() {

    	// For basicElements	
    	// Begin add each element as follows:
		if (stringClass == null) {
			try {
			stringClass = 
				Class.forName("java.lang.String");
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		this.addElement("http://www.unisys.com/WebServices/#ZipCode", stringClass);
		// End add each element	

    }

	  
    public java.lang.String getZipCode() {
		return (java.lang.String) this.basicGet("http://www.unisys.com/WebServices/#ZipCode", 0);
    }
    public void setZipCode(java.lang.String zipCode) {
		this.basicSet("http://www.unisys.com/WebServices/#ZipCode", 0, zipCode);
    }


}
