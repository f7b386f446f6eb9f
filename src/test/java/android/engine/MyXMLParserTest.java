/*
 * Checks that MyXMLParser fills one ResponseDetail per root element, mapping tags such as
 * FullAdsDisable and cachebgreftime to their fields, ignoring tags outside a root and unknown
 * tags, and filling nothing when given a type other than getResponseXML.
 */
package android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class MyXMLParserTest {

	/**
	 * The moreapptext before the first root must not reach any detail, which is why the first
	 * detail's _moreTxt is null.
	 */
	static final String DOCUMENT = "<settings><moreapptext>skipped</moreapptext>"
			+ "<root><adstartday>1</adstartday><FullAdsDisable>3</FullAdsDisable><cachebgreftime>9</cachebgreftime></root>"
			+ "<root><moreapptext>Apps</moreapptext><versionupdate>2</versionupdate><unknown>x</unknown></root></settings>";

	@Test
	public void eachRootFillsOneDetail() {
		MyXMLParser parser = new MyXMLParser("getResponseXML");
		parser.parse(DOCUMENT);
		ArrayList<ResponseDetail> details = parser.getResponseDetail();
		assertEquals(2, details.size());
		assertEquals("1", details.get(0)._startday);
		assertEquals("3", details.get(0)._fulladsEnabled);
		assertEquals("9", details.get(0)._cacheTime);
		assertNull(details.get(0)._moreTxt);
		assertEquals("Apps", details.get(1)._moreTxt);
		assertEquals("2", details.get(1)._versionNo);
	}

	@Test
	public void anotherTypeFillsNothing() {
		MyXMLParser parser = new MyXMLParser("getOtherXML");
		parser.parse(DOCUMENT);
		assertTrue(parser.getResponseDetail().isEmpty());
	}
}
