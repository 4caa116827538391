package com.pelderio.smartvideophone.dadi.xml;

import java.io.InputStream;
import java.util.List;

/**
 * Contract for turning a stream into a list of business items and a list back into XML text.
 */
public interface HK_XmlPaser {

	    /**
	     * 解析输入流
	     * 得到业务Items列表
	     * @param is
	     * @return
	     * @throws Exception
	     */
	    public List<Object> Paser(InputStream is) throws Exception;
	    /**
	     * 序列化列表
	     * 得到xml形式的字符串
	     * @param items
	     * @return
	     * @throws Exception
	     */
	    public String serialize(List<Object> items) throws Exception;
	
	
}
