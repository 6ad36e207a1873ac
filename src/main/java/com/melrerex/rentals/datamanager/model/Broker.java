/*
 * Holds a broker's key, name and logo URI. Instances are built through buildBroker and can be sent
 * through a Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order: key, name, logo.
 */
package com.melrerex.rentals.datamanager.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Broker
		implements Parcelable
{
	private String key;
	private String name;
	private Uri logo;

	/**
	 * Private, so outside code creates instances only through buildBroker or CREATOR.
	 */
	private Broker()
	{
	}

	public static Broker buildBroker(String key, String name, Uri logo)
	{
		Broker broker = new Broker();
		broker.key = key;
		broker.name = name;
		broker.logo = logo;

		return broker;
	}

	public String key()
	{
		return key;
	}

	public String name()
	{
		return name;
	}

	public Uri logo()
	{
		return logo;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.key);
		dest.writeString(this.name);
		dest.writeParcelable(this.logo, flags);
	}

	protected Broker(Parcel in)
	{
		this.key = in.readString();
		this.name = in.readString();
		// Reads back in the order that writeToParcel wrote: two strings, then the Uri.
		this.logo = in.readParcelable(Uri.class.getClassLoader());
	}

	public static final Parcelable.Creator<Broker> CREATOR = new Parcelable.Creator<Broker>()
	{
		@Override
		public Broker createFromParcel(Parcel source)
		{
			return new Broker(source);
		}

		@Override
		public Broker[] newArray(int size)
		{
			return new Broker[size];
		}
	};
}
