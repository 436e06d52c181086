// Stand-in for the SOAP client library's request object (the library is not served here): the
// method to call and its arguments.
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A SOAP call: the method element in its namespace and its ordered text properties.
 */
public class SoapRequest {

	final String namespace;

	final String name;

	/** Property names and values, as pairs in the order added */
	final List<String[]> properties = new ArrayList<String[]>();

	public SoapRequest(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/**
	 * Adds a property, sent as a child element of the method element, e.g. arg0.
	 */
	public void addProperty(String name, String value) {
		// Only text values are taken here; the library's addProperty also accepts other objects.
		properties.add(new String[] {name, value});
	}
}
