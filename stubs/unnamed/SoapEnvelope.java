// Stand-in for the SOAP client library's serialization envelope (the library is not served
// here): holds the outgoing call and, after the transport ran, the return value.
package unnamed;

/**
 * A SOAP envelope: the request body going out and the response coming back.
 */
public class SoapEnvelope {

	/** Whether the server is .NET: the call's properties are then put in its namespace */
	public boolean dotNet;

	/** The outgoing call */
	SoapRequest bodyOut;

	/** The text of the return element, set by the transport */
	Object response;

	/**
	 * @param version the SOAP version, 110 for SOAP 1.1, the one the transport writes
	 */
	public SoapEnvelope(int version) {
	}

	/**
	 * Sets the outgoing call.
	 */
	public void setRequest(SoapRequest call) {
		bodyOut = call;
	}

	/**
	 * @return the text of the response's return element, or null when it had none
	 */
	public Object getResponse() {
		// A String here; the library gives a SoapPrimitive, whose toString is this text.
		return response;
	}
}
