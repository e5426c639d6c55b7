/*
 * Turns a DOM document into XML text and parses text back into a document; the tests use these to
 * write and read project XML.
 */
package es.obrirex.musicstudio.utils;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class XmlUtils {

	/**
	 * Compact XML with no indentation.
	 */
	public static String documentToString(Document doc) throws Exception {
		StringWriter writer = new StringWriter();
		// A Transformer created with no stylesheet copies the tree as it is into the writer.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(writer));
		return writer.toString();
	}

	public static Document stringToDocument(String xml) throws Exception {
		// Malformed text makes parse throw, and the caller gets that exception.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}
}
