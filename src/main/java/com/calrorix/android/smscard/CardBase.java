package com.calrorix.android.smscard;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The card of a message: its type, title, subtitle and labelled fields. A typed card
 * (CardbaseFactory) reads its fields by label.
 */
@SuppressWarnings("serial")
public class CardBase implements Serializable {

	/** "standard" or "standalone": the parser that made the card */
	public String from;
	public String template;
	public long standParseTime;
	public long standaloneParseTime;

	private int matchedId;
	// 8位十六进制类型码，如 "07FF37FF"
	private String formattedType;
	private String sign;
	private String message;
	private Map<String, String> title = new LinkedHashMap<String, String>();
	private Map<String, String> subTitle = new LinkedHashMap<String, String>();
	private final Map<String, String> data = new LinkedHashMap<String, String>();

	public int getMatchedId() {
		return matchedId;
	}

	public void setMatchedId(int matchedId) {
		this.matchedId = matchedId;
	}

	public String getFormattedType() {
		return formattedType;
	}

	public void setFormattedType(String formattedType) {
		this.formattedType = formattedType;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Map<String, String> getTitle() {
		return title;
	}

	public void setTitle(Map<String, String> title) {
		this.title = title;
	}

	public Map<String, String> getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(Map<String, String> subTitle) {
		this.subTitle = subTitle;
	}

	public Map<String, String> getAllData() {
		return data;
	}

	public void addData(Map<String, String> fields) {
		if (fields != null)
			data.putAll(fields);
	}

	/**
	 * @return the field of that label, else the first field whose label contains it, or null
	 */
	public DataEntry find(String label) {
		if (data.containsKey(label))
			return new DataEntry(label, data.get(label));
		for (Map.Entry<String, String> entry : data.entrySet()) {
			if (entry.getKey().contains(label))
				return new DataEntry(entry.getKey(), entry.getValue());
		}
		return null;
	}

	/**
	 * @return the field of the first label, in the array's order, that the card holds, or null
	 */
	public DataEntry find(String[] labels) {
		for (String label : labels) {
			DataEntry entry = find(label);
			if (entry != null)
				return entry;
		}
		return null;
	}

	@Override
	public String toString() {
		return "Card[" + formattedType + "] " + title.keySet() + " " + subTitle + " " + data;
	}

	/**
	 * One labelled field of a card.
	 */
	public static class DataEntry implements Serializable {
		private final String key;
		private final String value;

		public DataEntry(String key, String value) {
			this.key = key;
			this.value = value;
		}

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}

		@Override
		public String toString() {
			return key + ": " + value;
		}
	}
}
