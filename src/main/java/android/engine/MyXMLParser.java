/*
 * Parses an XML string with SAX into ResponseDetail objects that are collected in responseList.
 * The constructor sets the static XML_TYPE, and the handler fills objects only when that value is
 * "getResponseXML", ignoring case. Each opening root element creates a new object. Text
 * accumulates in builder, and each closing tag copies builder into the field its name matches and
 * then empties it. A closing root element adds the object to the list. Call parse first, then
 * getResponseDetail.
 */
package android.engine;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class MyXMLParser {
	/**
	 * This is static, so every parser instance shares it, and the most recently constructed
	 * instance decides how all of them parse.
	 */
	public static String XML_TYPE;
	/**
	 * Created fresh in startDocument, which SAX calls before any other handler callback, so it
	 * exists before characters appends to it.
	 */
	private StringBuilder builder;
	/**
	 * Element names are matched against SAX localName, ignoring case, so <ROOT> matches as well.
	 */
	String ROOT_TAG="root";
	
	String ads_start_day="adstartday";
	String remove_text="removeapptext";
	String remove_url="removeappurl";
	String review_prompt="reviewprompt";
	String buy_prompt="buyappprompt";
	String download_prompt="downloadappprompt";
	
	String review_text="reviewtext";
	String review_url="reviewurl";
	
	String buy_text="buyapptext";
	String buy_url="buyappurl";
	
	String more_text="moreapptext";
	String more_url="moreappurl";
	
	String version_text="versiontext";
	String version_url="versionurl";
	String version_no="versionupdate";
	String version_timeChk="versiontimercheck";
	/**
	 * The text of this tag is stored unchanged into _fulladsEnabled; no inversion happens here.
	 */
	String fullads_enabled="fulladsdisable";
	String fullads_enabledEntry="fulladsstart";
	String fullads_enabledexit="fulladsend";
	String wait_timer="waittimer";
	
	String error_report="errorstatus";
	
	String banner_id="defaultbannerukey";
	String banner_fetch_time="defaultbannerfetchtime";
	
	String broadDetail="broadcastdata";
	String fullID="defaultfullbannerukey";
	
	String notificationStatus="pushnotificationstatus";
	String timerStatus="waittimernewstatus";
	String timerCount="waittimerdaycount";
	String timerStartday="waittimerdaystart";
	
	String bgCount="cachebgrefcount";
	String bgTime="cachebgreftime";

	
	/**
	 * Calling parse again on the same instance keeps appending to this list, one entry per closed
	 * root element.
	 */
	ArrayList<ResponseDetail> responseList=new ArrayList<ResponseDetail>();
	

	public MyXMLParser(String xmlType) {
		XML_TYPE=xmlType;
		System.out.println("<<horoxml");
	}
	
	
	public void parse(String xml)
	{
		
		SAXParserFactory factory=SAXParserFactory.newInstance();
		// Without namespace awareness the handler's localName arrives empty and nothing is filled.
		factory.setNamespaceAware(true);
		try{
			SAXParser parser=factory.newSAXParser();
			XMLReader xmlRead=parser.getXMLReader();
			// Keep external entities out of the parsed response
			try{
				xmlRead.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlRead.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch(SAXException ignored)
			{
			}
			RssHandler rssHandler=new RssHandler();
			xmlRead.setContentHandler(rssHandler);
			// getBytes encodes with the platform default charset.
			ByteArrayInputStream inputStream=new ByteArrayInputStream(xml.getBytes());
			xmlRead.parse(new InputSource(inputStream));
			
			
		
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			
		}
		
	}
	public ArrayList<ResponseDetail> getResponseDetail()
	{
		// Returns the live list, not a copy.
		return responseList;
	}

	class RssHandler extends DefaultHandler
	{
		/**
		 * The object currently being filled. It is not cleared after a root element closes, so
		 * matching tags that appear after that point still write into the object already added to
		 * the list.
		 */
		ResponseDetail responsedetail_obj;
		
		
		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			super.characters(ch, start, length);
			// SAX may deliver one text node in several chunks, so chunks are appended. The builder
			// is emptied only in endElement, so whitespace before an opening tag is kept: for
			// "<root>\n <adstartday>5</adstartday>" the stored value is "\n 5".
			builder.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {
			super.endElement(uri, localName, name);
			// When XML_TYPE is anything else, no field is ever set, but builder is still cleared
			// below.
			if(XML_TYPE.equalsIgnoreCase("getResponseXML"))
			{
				// Tags that close before the first opening root element are ignored because no
				// object exists yet.
				if(responsedetail_obj!=null)
				{
					if(localName.equalsIgnoreCase(ads_start_day))
					{
						responsedetail_obj._startday = builder.toString();
						System.out.println("<<horoname="+responsedetail_obj._startday);
					}
					else if(localName.equalsIgnoreCase(remove_text))
					{
						responsedetail_obj._removeTxt = builder.toString();
					}
					else if(localName.equalsIgnoreCase(remove_url))
					{
						responsedetail_obj._removeUrl = builder.toString();
					}
					else if(localName.equalsIgnoreCase(review_prompt))
					{
						responsedetail_obj._review = builder.toString();
					}
					else if(localName.equalsIgnoreCase(buy_prompt))
					{
						responsedetail_obj._buy = builder.toString();
					}
					else if(localName.equalsIgnoreCase(download_prompt))
					{
						responsedetail_obj._more = builder.toString();
					}
					else if(localName.equalsIgnoreCase(buy_text))
					{
						responsedetail_obj._buyTxt = builder.toString();
					}
					else if(localName.equalsIgnoreCase(buy_url))
					{
						responsedetail_obj._buyUrl = builder.toString();
					}
					else if(localName.equalsIgnoreCase(review_text))
					{
						responsedetail_obj._reviewTxt = builder.toString();
					}
					else if(localName.equalsIgnoreCase(review_url))
					{
						responsedetail_obj._reviewUrl = builder.toString();
					}
					else if(localName.equalsIgnoreCase(more_text))
					{
						responsedetail_obj._moreTxt = builder.toString();
					}
					else if(localName.equalsIgnoreCase(more_url))
					{
						responsedetail_obj._moreUrl = builder.toString();
					}
					else if(localName.equalsIgnoreCase(version_text))
					{
						responsedetail_obj._versionTxt = builder.toString();
					}
					else if(localName.equalsIgnoreCase(version_url))
					{
						responsedetail_obj._versionUrl = builder.toString();
					}
					else if(localName.equalsIgnoreCase(version_timeChk))
					{
						responsedetail_obj._versionTimeChk = builder.toString();
					}
					else if(localName.equalsIgnoreCase(version_no))
					{
						responsedetail_obj._versionNo = builder.toString();
					}
					else if(localName.equalsIgnoreCase(fullads_enabled))
					{
						responsedetail_obj._fulladsEnabled = builder.toString();
					}
					else if(localName.equalsIgnoreCase(fullads_enabledEntry))
					{
						responsedetail_obj._fulladsEnabledEntry = builder.toString();
					}
					else if(localName.equalsIgnoreCase(fullads_enabledexit))
					{
						responsedetail_obj._fulladsEnabledExit = builder.toString();
					}
					else if(localName.equalsIgnoreCase(error_report))
					{
						responsedetail_obj._errorReport = builder.toString();
					}
					else if(localName.equalsIgnoreCase(wait_timer))
					{
						responsedetail_obj._waitTimer = builder.toString();
					}
					else if(localName.equalsIgnoreCase(banner_id))
					{
						responsedetail_obj._bannerUID = builder.toString();
					}
					else if(localName.equalsIgnoreCase(banner_fetch_time))
					{
						responsedetail_obj._bannerFetchtime= builder.toString();
					}
					else if(localName.equalsIgnoreCase(broadDetail))
					{
						responsedetail_obj._broadDetail= builder.toString();
					}
					else if(localName.equalsIgnoreCase(fullID))
					{
						responsedetail_obj._fullUID= builder.toString();
					}
					else if(localName.equalsIgnoreCase(notificationStatus))
					{
						responsedetail_obj._notificationStatus= builder.toString();
					}
					else if(localName.equalsIgnoreCase(timerStatus))
					{
						responsedetail_obj._timerstatus= builder.toString();
					}
					else if(localName.equalsIgnoreCase(timerCount))
					{
						responsedetail_obj._timercount= builder.toString();
					}
					else if(localName.equalsIgnoreCase(timerStartday))
					{
						responsedetail_obj._timerstartday= builder.toString();
					}
					else if(localName.equalsIgnoreCase(bgCount))
					{
						responsedetail_obj._cacheCount= builder.toString();
					}
					else if(localName.equalsIgnoreCase(bgTime))
					{
						responsedetail_obj._cacheTime= builder.toString();
					}
					
										
					else if(localName.equalsIgnoreCase(ROOT_TAG))
					{
						// The object is added only when its root closes, so a document cut off
						// before </root> adds nothing for that root.
						responseList.add(responsedetail_obj);
					}
				}
			}
			// Cleared after every closing tag, whether or not it matched, so unknown tags do not
			// leak their text into the next field.
			builder.setLength(0);
		}
		
		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			builder = new StringBuilder();
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, name, attributes);
			if(XML_TYPE.equalsIgnoreCase("getResponseXML"))
			{
				if(localName.equalsIgnoreCase(ROOT_TAG))
				{
					// Each opening root element starts a new object; any field whose tag never
					// appears keeps whatever a new ResponseDetail holds.
					responsedetail_obj = new ResponseDetail();
				}
			}
		}
		
		
	}
}
