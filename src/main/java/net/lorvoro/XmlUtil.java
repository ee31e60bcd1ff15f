/*
 * Parses an XML resource found by the context class loader into a dom4j Document, with external
 * entity and DTD loading switched off.
 */
package net.lorvoro;

import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class XmlUtil{
	
	private static final Log logger = LogFactory.getLog(XmlUtil.class);
	
	static public Document loadXmlClasspath(String path) {
        SAXReader reader = new SAXReader();
        // keep external entities and DTDs from being resolved
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // If the parser rejects a feature, the warning is logged and parsing goes on without
            // it.
            logger.warn("loadXmlClasspath()", e);
        }
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        InputStream is = cl.getResourceAsStream(path);
        Document doc = null;
        try {
            doc = reader.read(is);
        } catch (DocumentException e) {
            // Parse failures are logged and yield null, so callers get null instead of an
            // exception.
            logger.warn("loadXmlClasspath()", e);
        }
        return doc;
    }
}
