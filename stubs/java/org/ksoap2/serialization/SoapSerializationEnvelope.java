/*
 * Part of the small ksoap2 replacement: writes bodyOut as a SOAP 1.1 request and reads the first
 * return value of the response.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The request envelope, with each argument of bodyOut as an escaped child element. */
	public String toXml() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<soapenv:Envelope xmlns:soapenv=\"").append(ENV).append("\"><soapenv:Body>");
		xml.append("<n0:").append(request.getName()).append(" xmlns:n0=\"").append(escape(request.getNamespace()))
				.append("\">");
		for (Map.Entry<String, Object> property : request.getProperties().entrySet()) {
			xml.append('<').append(property.getKey()).append('>');
			xml.append(escape(String.valueOf(property.getValue())));
			xml.append("</").append(property.getKey()).append('>');
		}
		xml.append("</n0:").append(request.getName()).append("></soapenv:Body></soapenv:Envelope>");
		return xml.toString();
	}

	/** Reads a response envelope; its body's first element becomes bodyIn. A fault throws. */
	public void parse(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document document = factory.newDocumentBuilder().parse(in);
			Element body = firstElement(document.getDocumentElement());
			Element content = firstElement(body);
			if (content != null && "Fault".equals(content.getLocalName())) {
				throw new IOException("SOAP fault: " + content.getTextContent().trim());
			}
			bodyIn = content;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("unreadable SOAP response", e);
		}
	}

	/** The text of the response's first return value, or null when it has none. */
	public Object getResponse() {
		// This stub returns the text as a String; ksoap2 returns a SoapPrimitive, or a SoapObject
		// for a structured value.
		Element result = firstElement((Element) bodyIn);
		return result == null ? null : result.getTextContent();
	}

	private static Element firstElement(Element parent) {
		if (parent == null) {
			return null;
		}
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				return (Element) node;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
