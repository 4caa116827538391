/*
 * Root of the type-37 XML. Each Info is written inline as an <info> child with no wrapping list
 * element. strict=false lets reading skip unknown content.
 */
package com.example.chattest.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.io.Serializable;
import java.util.List;

/**
 * The chat records of one type-37 message, as &lt;forward sequence="n"&gt;&lt;info .../&gt;...&lt;/forward&gt;.
 */
@Root(name = "forward", strict = false)
public class MessageForward implements Serializable {
	/**
	 * Has only a setter; Forward.pack sets it right before writing.
	 */
	@Attribute(required = false)
	private int sequence;
	@ElementList(inline = true, entry = "info", required = false)
	private List<Info> infos;

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	public List<Info> getInfos() {
		return infos;
	}
	public void setInfos(List<Info> infos) {
		this.infos = infos;
	}
}
