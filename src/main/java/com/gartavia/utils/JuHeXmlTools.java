/*
 * Reads one setting from an XML file in the app's assets, returning the trimmed text of the first
 * element with the given tag name found anywhere in the document.
 */
package com.gartavia.utils;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

public class JuHeXmlTools {

	/**
	 * 读取 assets 中 XML 文件里名为 key 的元素的文本，没有时返回 ""
	 */
	public static String readXmlMsg(Context context, String fileName, String key) {
		try {
			InputStream is = context.getAssets().open(fileName);
			// Opens and parses the whole file again on every call; nothing is cached between
			// reads.
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getElementsByTagName(key);
			is.close();
			if (nodes.getLength() > 0) {
				return nodes.item(0).getTextContent().trim();
			}
		} catch (Exception e) {
			Log.e("kxd", "readXmlMsg " + fileName + " failed: " + e);
		}
		return "";
	}
}
