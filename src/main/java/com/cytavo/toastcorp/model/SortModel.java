/*
 * Holds one phone contact as a Parcelable so a list of contacts can travel in an Intent or Bundle.
 * The constructor derives simpleNumber from number. writeToParcel and CREATOR must read and write
 * the same six strings in the same order.
 */
package com.cytavo.toastcorp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One phone contact in the contacts list: name, number, the number without "-" and spaces
 * (simpleNumber), the contact's sort key, its section letter (sortLetters) and its spellings
 * (sortToken). Parcelable, so the chosen contacts can be passed to SmsShareActivity.
 */
public class SortModel implements Parcelable {
	public String name;
	public String number;
	public String simpleNumber;
	public String sortKey;
	public String sortLetters;
	public SortToken sortToken = new SortToken();

	public SortModel(String name, String number, String sortKey) {
		this.name = name;
		this.number = number;
		this.sortKey = sortKey;
		if (number != null) {
			// Removes every "-" and whitespace character, so "138-1234 5678" becomes
			// "13812345678". When number is null, simpleNumber stays null.
			this.simpleNumber = number.replaceAll("\\-|\\s", "");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// simpleNumber is not written, because the constructor rebuilds it from number on the
		// reading side. Any new field must be added here and in createFromParcel at the same
		// position.
		dest.writeString(name);
		dest.writeString(number);
		dest.writeString(sortKey);
		dest.writeString(sortLetters);
		dest.writeString(sortToken.simpleSpell);
		dest.writeString(sortToken.wholeSpell);
	}

	public static final Parcelable.Creator<SortModel> CREATOR = new Parcelable.Creator<SortModel>() {
		@Override
		public SortModel createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the three reads return name, number and
			// sortKey in the order they were written.
			SortModel model = new SortModel(source.readString(), source.readString(), source.readString());
			model.sortLetters = source.readString();
			model.sortToken.simpleSpell = source.readString();
			model.sortToken.wholeSpell = source.readString();
			return model;
		}

		@Override
		public SortModel[] newArray(int size) {
			return new SortModel[size];
		}
	};
}
