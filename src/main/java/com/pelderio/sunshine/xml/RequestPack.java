/*
 * Builds XML request strings. packCompensation puts the phone and bank card values, with a fixed
 * request code, into a request object, and getRequestData serializes that object with the Simple
 * XML Persister and prepends an XML declaration.
 */
package com.pelderio.sunshine.xml;

import com.pelderio.sunshine.http.model.CompensationRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 生成xml request数据包
 * 
 */
public class RequestPack {
	private static final String TAG = RequestPack.class.getSimpleName();
	private static final String START_DOCUMENT = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
	// 赔偿请求码
	private static final String TYPE_COMPENSATION ="001";

	/**
	 * 获取请求xml数据包
	 * 
	 * @param request
	 *            请求封装好的JavaBean实例
	 * @return xml格式数据，序列化失败时为null
	 */
	private static String getRequestData(Object request) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		Serializer serializer = new Persister();
		// Any exception from write is printed and swallowed, so the method falls through to return
		// null; the stream is closed either way.
		try {
			serializer.write(request, stream);
			return START_DOCUMENT + new String(stream.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 赔偿申请请求信息
	 * 
	 * @return xml数据包
	 */
	public static String packCompensation(String playPhone,String bankCard) {
		CompensationRequest request = new CompensationRequest(TYPE_COMPENSATION,playPhone,bankCard);
		return getRequestData(request);
	}
	
}
