/*
 * Pulls an update document from a stream into an UpdataInfo. It walks the XML events one by one
 * and fills each field by its element name.
 */
package com.android.skyx.uc;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class UpdataInfoParser {

	/**
	 * Reads &lt;info&gt;&lt;version/&gt;&lt;url/&gt;&lt;description/&gt;&lt;/info&gt;. Returns null
	 * when the document has no info element.
	 */
	public static UpdataInfo getUpdataInfo(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		UpdataInfo info = null;
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			if (type == XmlPullParser.START_TAG) {
				if ("info".equals(parser.getName())) {
					// A later info element starts a fresh object, so only the last one's fields
					// survive.
					info = new UpdataInfo();
				} else if ("version".equals(parser.getName())) {
					// nextText reads the element's text and leaves the parser on its end tag, so
					// the next() call below moves past that tag.
					info.setVersion(parser.nextText());
				} else if ("url".equals(parser.getName())) {
					info.setUrl(parser.nextText());
				} else if ("description".equals(parser.getName())) {
					info.setDescription(parser.nextText());
				}
			}
			type = parser.next();
		}
		// A malformed or cut-off document throws from the parser, and the exception reaches the
		// caller.
		return info;
	}
}
