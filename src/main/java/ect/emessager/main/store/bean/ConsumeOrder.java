/*
 * Holds one consumption order record as public string fields and lets it travel between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and the separate
 * ConsumeOrderCreator, exposed through CREATOR, reads them back in that same order.
 */
package ect.emessager.main.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ConsumeOrder implements Parcelable {
	public String id;
	public String time;
	public String amount;
	public String item;
	public String payPartner;// 支付平台
	public String payChannelID;// 支付渠道ID
	public String body;
	public String state;

	public String ext1;
	public String ext2;
	public String ext3;

    /**
     * Android looks this static field up by name when unparceling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<ConsumeOrder> CREATOR =
        new ConsumeOrderCreator();
	
	/**
	 * Construct one.
	 */
	public ConsumeOrder() {
	}

	/**
	 * Construct one from each field.
	 */
	public ConsumeOrder(final String id, final String time, final String amount,
			final String item, final String payPartner, final String payChannelID,
			final String body, final String state, final String ext1, final String ext2,
			final String ext3) {
		this.id = id;
		this.time = time;
		this.amount = amount;
		this.item = item;
		this.payPartner = payPartner;
		this.payChannelID = payChannelID;
		this.body = body;
		this.state = state;
		this.ext1 = ext1;
		this.ext2 = ext2;
		this.ext3 = ext3;
	}

	@Override
	public int describeContents() {
		// Returns 0 because nothing written to the parcel is a file descriptor.
		return 0;
	}

	/**
	 * Writes id through state in this exact order; ext1, ext2 and ext3 are not written, so a copy
	 * read back through CREATOR has them null.
	 */
	@Override
	public void writeToParcel(Parcel out, final int flags) {
		/** The order of the fields in the parcel must match */
		out.writeString(id);
		out.writeString(time);
		out.writeString(amount);
		out.writeString(item);
		out.writeString(payPartner);
		out.writeString(payChannelID);
		out.writeString(body);
		out.writeString(state);
	}
}
