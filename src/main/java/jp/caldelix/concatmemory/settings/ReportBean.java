package jp.caldelix.concatmemory.settings;

/**
 * Bean for Table:MY_REPORT.
 */
public class ReportBean {

	/** No. */
	public int no;

	/** YYYYMMDD. */
	public int yyyymmdd;

	/** Mode. */
	public int mode;

	/** OrderNo. */
	public int orderNo;

	/** MaxCount. */
	public int maxCount;

	/** DateTime. */
	public String datetime;

	/**
	 * Constructor.
	 */
	public ReportBean() {
		// Every field starts at 0 or an empty string, so a bean that is never filled holds no null
		// values.
		no = 0;
		yyyymmdd = 0;
		mode = 0;
		orderNo = 0;
		maxCount = 0;
		datetime = "";
	}

}
