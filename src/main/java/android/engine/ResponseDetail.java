package android.engine;

/**
 * One root element of the settings document, as MyXMLParser fills it: one field per known tag.
 */
public class ResponseDetail {

	public String _startday, _removeTxt, _removeUrl, _review, _buy, _more;
	public String _buyTxt, _buyUrl, _reviewTxt, _reviewUrl, _moreTxt, _moreUrl;
	public String _versionTxt, _versionUrl, _versionTimeChk, _versionNo;
	public String _fulladsEnabled, _fulladsEnabledEntry, _fulladsEnabledExit;
	public String _errorReport, _waitTimer, _bannerUID, _bannerFetchtime, _broadDetail, _fullUID;
	public String _notificationStatus, _timerstatus, _timercount, _timerstartday;
	public String _cacheCount, _cacheTime;
}
