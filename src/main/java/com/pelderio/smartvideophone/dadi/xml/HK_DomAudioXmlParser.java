/*
 * Converts audio-connection XML into HK_AudioPara objects holding device, upload-port and
 * download-port strings. Paser reads a stream with a DOM parser and builds one object for each
 * Message element under the root. Parser instead cuts text between literal tags in a single reply
 * string. The class keeps no fields, so one instance can serve both methods in any order.
 */
package com.pelderio.smartvideophone.dadi.xml;

import com.pelderio.smartvideophone05.audio.HK_AudioPara;
import com.pelderio.smartvideophone05.utils.HK_LOG;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class HK_DomAudioXmlParser implements HK_XmlPaser {

	@Override
	public List<Object> Paser(InputStream is) throws Exception {

		List<Object> items = null;

		items = new ArrayList<Object>();
		DocumentBuilderFactory factory = DocumentBuilderFactory
				.newInstance();
		// 禁止DOCTYPE声明, 防止外部实体注入; 不支持该特性的解析器忽略
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
		}
		DocumentBuilder builder;

		builder = factory.newDocumentBuilder();
		Document document = null;
		try {

			HK_LOG.getInstance().mLogInfo("items", "para data:" + is.toString());
			
			document = builder.parse(is);
		} catch (SAXException e) {
			// Parse errors are logged and rethrown unchanged, so the caller still receives the
			// SAXException.
			HK_LOG.getInstance().mLogInfo("items", "error data:" + e.toString());
			throw e;
		}
		// 得到文档名称为Message的元素
		HK_LOG.getInstance().mLogInfo("items", "para data:" + is.toString());
		// getElementsByTagName searches every descendant of the root in document order, so Message
		// elements at any depth are collected; a root element that is itself named Message is not.
		NodeList nl = document.getDocumentElement().getElementsByTagName(
				"Message");
		HK_LOG.getInstance().mLogInfo("items", "size:" + nl.getLength());
		for (int i = 0; i < nl.getLength(); i++) {
			Node item = nl.item(i);
			NodeList properties = item.getChildNodes();
			HK_AudioPara msg = new HK_AudioPara();
			HK_LOG.getInstance().mLogInfo("items", "size:" + properties.getLength());
			for (int j = 0; j < properties.getLength(); j++) {
				Node property = properties.item(j);
				String nodeName = property.getNodeName();
				// 分支判断
				HK_LOG.getInstance().mLogInfo("info", "Name:" + nodeName);
				// Child lists also contain whitespace text nodes and empty elements such as
				// <AudioUpPort/>. Both have no first child and are skipped, so the matching field
				// stays null.
				if (property.getFirstChild() == null) {
					continue;
				}
				// Only the first child's value is read, which is the whole text for an element
				// holding plain text. Unrecognized element names fall through and are ignored.
				if ("AudioDevHard".equals(nodeName)) {
					msg.setDev(property.getFirstChild().getNodeValue());
					HK_LOG.getInstance().mLogInfo("info", "AudioDevHard:" + property.getFirstChild().getNodeValue());
				} else if ("AudioUpPort".equals(nodeName)) {
					msg.setUport(property.getFirstChild().getNodeValue());
					HK_LOG.getInstance().mLogInfo("info", "uport:" + property.getFirstChild().getNodeValue());
				} else if ("AudioDownPort".equals(nodeName)) {
					msg.setDport(property.getFirstChild().getNodeValue());
					HK_LOG.getInstance().mLogInfo("info", "dport:" + property.getFirstChild().getNodeValue());
				}
			}
			// Every Message yields one object, even one with no recognized children.
			items.add(msg);
		}
		return items;

	}

	@Override
	public String serialize(List<Object> lists) throws Exception {
		return null;
	}

	
	public HK_AudioPara Parser(String resxml) {
		HK_AudioPara para = new HK_AudioPara();

		if (resxml != null) {

			try {

				// The offsets 14, 13 and 15 are the lengths of the opening tags; "<AudioDevHard>"
				// is 14 characters, so the substring starts right after it and ends before the
				// closing tag. A missing closing tag gives index -1, which makes substring throw.
				// The catches absorb that, so fields set before the failure keep their values and
				// later ones stay null. A null input returns an object with every field null.
				para.setDev(resxml.substring(
						resxml.indexOf("<AudioDevHard>") + 14, 
						resxml.indexOf("</AudioDevHard>")));
				para.setUport(resxml.substring(
						resxml.indexOf("<AudioUpPort>") + 13, 
						resxml.indexOf("</AudioUpPort>")));
				para.setDport(resxml.substring(
						resxml.indexOf("<AudioDownPort>") + 15, 
						resxml.indexOf("</AudioDownPort>")));
				
				
				
			} catch (NullPointerException e) {
			} catch (IndexOutOfBoundsException e) {
			} catch (Exception e) {

			}
			

		}

		return para;
	}
}
