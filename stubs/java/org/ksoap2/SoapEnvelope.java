/*
 * Small replacement for the ksoap2 SOAP client (org.ksoap2), which no registry here serves. It
 * holds only what SoapUtil calls: a SOAP 1.1 envelope whose body goes out as XML.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;
	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
