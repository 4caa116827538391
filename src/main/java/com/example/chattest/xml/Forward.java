package com.example.chattest.xml;

import com.example.chattest.bean.MessageForward;

import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;

/**
 * Packs chat records into the XML sent as message type 37; MsgHandle.parser reads the same XML
 * back with the same annotations.
 */
public class Forward {

	/**
	 * @return the XML, or null when serialization fails
	 */
	public static String pack(MessageForward messageForward, int sequence) {
		messageForward.setSequence(sequence);
		StringWriter writer = new StringWriter();
		try {
			new Persister().write(messageForward, writer);
			return writer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
