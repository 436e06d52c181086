// Stand-in for the SOAP client library's HTTP transport (the library is not served here): POSTs
// a SOAP 1.1 envelope with HttpURLConnection and reads the answer with DOM.
package unnamed;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Sends SOAP calls to one service.
 */
public class SoapTransport {

	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The service URL. A query such as "?wsdl" names the service description, not the endpoint */
	private final String url;

	private final int timeout;

	/**
	 * @param url the service URL; the call is POSTed to it without its query
	 * @param timeout connect and read timeout in milliseconds
	 */
	public SoapTransport(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * Makes the call held by the envelope and puts the return value in it.
	 *
	 * @param soapAction the SOAPAction header value
	 * @param headers the HttpHeader headers to send
	 * @return the response headers, one HttpHeader per value (Set-Cookie included)
	 * @throws ErrorInfo when the server answers a SOAP Fault
	 * @throws IOException when the server cannot be reached or answers no SOAP envelope
	 */
	public List call(String soapAction, SoapEnvelope envelope, List headers) throws Exception {
		int query = url.indexOf('?');
		// The query is cut off before posting, unlike the library, which posts to the URL exactly
		// as given, query included.
		String endpoint = query < 0 ? url : url.substring(0, query);
		byte[] request = writeEnvelope(envelope).getBytes("UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
		try {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			if (headers != null) {
				for (Object header : headers) {
					connection.addRequestProperty(((HttpHeader) header).getName(), ((HttpHeader) header).getValue());
				}
			}
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();

			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			byte[] answer = in == null ? new byte[0] : readAll(in);

			List<HttpHeader> responseHeaders = new ArrayList<HttpHeader>();
			for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
				if (field.getKey() != null) {
					for (String value : field.getValue()) {
						responseHeaders.add(new HttpHeader(field.getKey(), value));
					}
				}
			}

			readEnvelope(answer, status, envelope);
			return responseHeaders;
		} finally {
			connection.disconnect();
		}
	}

	private static String writeEnvelope(SoapEnvelope envelope) {
		SoapRequest call = envelope.bodyOut;
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(SOAP_ENV).append("\"><soap:Body>");
		if (envelope.dotNet) {
			// .NET servers want the arguments in the method's namespace too.
			xml.append('<').append(call.name).append(" xmlns=\"").append(escape(call.namespace)).append("\">");
		} else {
			xml.append("<n0:").append(call.name).append(" xmlns:n0=\"").append(escape(call.namespace)).append("\">");
		}
		for (String[] property : call.properties) {
			xml.append('<').append(property[0]).append('>');
			xml.append(escape(property[1]));
			xml.append("</").append(property[0]).append('>');
		}
		xml.append(envelope.dotNet ? "</" : "</n0:").append(call.name).append('>');
		xml.append("</soap:Body></soap:Envelope>");
		return xml.toString();
	}

	/**
	 * Reads the answer into the envelope: the text of the first child of the response element.
	 */
	private static void readEnvelope(byte[] answer, int status, SoapEnvelope envelope) throws Exception {
		Document document;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.parse(new ByteArrayInputStream(answer));
		} catch (Exception e) {
			throw new IOException("HTTP " + status + ": no SOAP envelope in the answer", e);
		}
		Element body = firstChild(document.getDocumentElement(), "Body");
		Element content = body == null ? null : firstChild(body, null);
		if (content == null) {
			throw new IOException("HTTP " + status + ": SOAP envelope without a body");
		}
		if ("Fault".equals(content.getLocalName()) && SOAP_ENV.equals(content.getNamespaceURI())) {
			Element code = firstChild(content, "faultcode");
			Element text = firstChild(content, "faultstring");
			throw new ErrorInfo(code == null ? "" : code.getTextContent().trim(),
					text == null ? "" : text.getTextContent());
		}
		if (status >= 400) {
			throw new IOException("HTTP " + status);
		}
		// Only the first return element is read; when the answer holds several, the library gives
		// them all as a Vector, but here the rest are dropped.
		Element value = firstChild(content, null);
		envelope.response = value == null ? null : value.getTextContent();
	}

	/**
	 * @return the first child element with the local name, or the first child element when the
	 *         name is null
	 */
	private static Element firstChild(Element parent, String localName) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE
					&& (localName == null || localName.equals(node.getLocalName()))) {
				return (Element) node;
			}
		}
		return null;
	}

	private static String escape(String text) {
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				escaped.append("&amp;");
				break;
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
