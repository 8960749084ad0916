/*
 * Map from locale keys to text that keeps insertion order. toString picks one string to show: the
 * non-null entry for the selected locale, else the first non-null value, else an empty string.
 * isEmpty follows that choice rather than the map's size. The parcel form stores only the entries,
 * not the selected locale, so a restored copy falls back to the first non-null value.
 */
package com.misalia.relution.model.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class LocalizedText extends LinkedHashMap<String, String> implements Parcelable {
	private static final long serialVersionUID = 1L;

	/**
	 * Every empty() call returns this one instance, so an entry or locale set on it is seen by all
	 * callers.
	 */
	private static final LocalizedText EMPTY_LOCALIZED_TEXT = new LocalizedText();

	private String locale;

	public LocalizedText() {
	}

	protected LocalizedText(Parcel in) {
		Map<String, String> result = new LinkedHashMap<>();
		int size = in.readInt();

		// Reads key and value pairs in the order writeToParcel wrote them. The LinkedHashMap and
		// the putAll call keep that order.
		for (int i = 0; i < size; i++) {
			String key = in.readString();
			String value = in.readString();

			result.put(key, value);
		}

		putAll(result);
	}

	public static LocalizedText empty() {
		return EMPTY_LOCALIZED_TEXT;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean isEmpty() {
		// Example: a map holding only "de" mapped to "" has size 1, but it reports empty because
		// the chosen value is "".
		return TextUtils.isEmpty(toString());
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	@Override
	public String toString() {
		if (locale != null) {
			String value = get(locale);

			if (value != null) {
				return value;
			}
		}

		for (Map.Entry<String, String> entry : entrySet()) {
			String value = entry.getValue();

			if (value != null) {
				return value;
			}
		}

		return "";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(size());

		for (Map.Entry<String, String> entry : entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();

			dest.writeString(key);
			dest.writeString(value);
		}
	}

	public static final Creator<LocalizedText> CREATOR = new Creator<LocalizedText>() {
		@Override
		public LocalizedText createFromParcel(Parcel in) {
			return new LocalizedText(in);
		}

		@Override
		public LocalizedText[] newArray(int size) {
			return new LocalizedText[size];
		}
	};
}
