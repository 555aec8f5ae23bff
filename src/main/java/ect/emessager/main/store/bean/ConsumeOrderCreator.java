/*
 * Rebuilds ConsumeOrder objects from a Parcel for the Parcelable machinery; createFromParcel and
 * newArray just delegate to readOrder and newOrderArray.
 */
package ect.emessager.main.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

class ConsumeOrderCreator implements Parcelable.Creator<ConsumeOrder> {

	@Override
	public ConsumeOrder createFromParcel(Parcel in) {
		return readOrder(in);
	}

	@Override
	public ConsumeOrder[] newArray(final int size) {
		return newOrderArray(size);
	}

	/**
	 * Reads the strings in the same order that ConsumeOrder.writeToParcel writes them; swapping
	 * any two reads would put values into the wrong fields.
	 */
	public ConsumeOrder readOrder(Parcel in) {
		ConsumeOrder res = new ConsumeOrder();
		res.id = in.readString();
		res.time = in.readString();
		res.amount = in.readString();
		res.item = in.readString();
		res.payPartner = in.readString();
		res.payChannelID = in.readString();
		res.body = in.readString();
		res.state = in.readString();
		return res;
	}

	public ConsumeOrder[] newOrderArray(final int size) {
		return new ConsumeOrder[size];
	}
}
