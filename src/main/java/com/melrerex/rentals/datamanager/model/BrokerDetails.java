/*
 * Holds a broker's profile: address parts, contact data, links, a designated agent, an agent list
 * and counts. buildBrokerDetails fills every field at once; after that the class exposes only
 * getters, so no setter changes it. It is Parcelable. writeToParcel and the Parcel constructor
 * must read and write the seventeen fields in one shared order, or the values will shift into the
 * wrong fields when unpacked.
 */
package com.melrerex.rentals.datamanager.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BrokerDetails
		implements Parcelable
{
	private String brokerKey;
	private String name;
	private String address;
	private String city;
	private String state;
	private String zipCode;
	private Uri logo;
	private String phone;
	private String email;
	private String description;
	private Agent designatedAgent;
	private List<Agent> agents;
	/**
	 * Stored separately from agents, so it can differ from agents.size().
	 */
	private int agentsCount;
	private int leaseListingsCount;
	private Uri bioUrl;
	private Uri websiteUrl;
	private Uri blogUrl;

	/**
	 * Private, so instances come only from buildBrokerDetails or CREATOR.
	 */
	private BrokerDetails()
	{
	}

	/**
	 * Stores each argument as given, with no checks; the agents list reference is kept rather than
	 * copied.
	 */
	public static BrokerDetails buildBrokerDetails(
			String brokerKey,
			String name,
			String address,
			String city,
			String state,
			String zipCode,
			Uri logo,
			String phone,
			String email,
			String description,
			Agent designatedAgent,
			List<Agent> agents,
			int agentsCount,
			int leaseListingsCount,
			Uri bioUrl,
			Uri websiteUrl,
			Uri blogUrl
	)
	{
		BrokerDetails brokerDetails = new BrokerDetails();
		brokerDetails.brokerKey = brokerKey;
		brokerDetails.name = name;
		brokerDetails.address = address;
		brokerDetails.city = city;
		brokerDetails.state = state;
		brokerDetails.zipCode = zipCode;
		brokerDetails.logo = logo;
		brokerDetails.phone = phone;
		brokerDetails.email = email;
		brokerDetails.description = description;
		brokerDetails.designatedAgent = designatedAgent;
		brokerDetails.agents = agents;
		brokerDetails.agentsCount = agentsCount;
		brokerDetails.leaseListingsCount = leaseListingsCount;
		brokerDetails.bioUrl = bioUrl;
		brokerDetails.websiteUrl = websiteUrl;
		brokerDetails.blogUrl = blogUrl;

		return brokerDetails;
	}

	public String brokerKey()
	{
		return brokerKey;
	}

	public String name()
	{
		return name;
	}

	public String address()
	{
		return address;
	}

	public String city()
	{
		return city;
	}

	public String state()
	{
		return state;
	}

	public String zipCode()
	{
		return zipCode;
	}

	/**
	 * Returns the logo field; the getter name differs from the field name.
	 */
	public Uri logoUrl()
	{
		return logo;
	}

	public String phone()
	{
		return phone;
	}

	public String email()
	{
		return email;
	}

	public String description()
	{
		return description;
	}

	public Agent designatedAgent()
	{
		return designatedAgent;
	}

	public List<Agent> agents()
	{
		return agents;
	}

	public int agentsCount()
	{
		return agentsCount;
	}

	public int leaseListingsCount()
	{
		return leaseListingsCount;
	}

	public Uri bioUrl()
	{
		return bioUrl;
	}

	public Uri websiteUrl()
	{
		return websiteUrl;
	}

	public Uri blogUrl()
	{
		return blogUrl;
	}

	/**
	 * Joins the parts as "address, city, state zip", for example "12 Main St, Springfield, IL
	 * 62701". A null part is printed as the text "null".
	 */
	public String fullAddress()
	{
		return String.format("%s, %s, %s %s", address, city, state, zipCode);
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The write order here must match the reads in the Parcel constructor exactly; inserting a
	 * field in one place only will misalign every field after it.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.brokerKey);
		dest.writeString(this.name);
		dest.writeString(this.address);
		dest.writeString(this.city);
		dest.writeString(this.state);
		dest.writeString(this.zipCode);
		dest.writeParcelable(this.logo, flags);
		dest.writeString(this.phone);
		dest.writeString(this.email);
		dest.writeString(this.description);
		dest.writeParcelable(this.designatedAgent, flags);
		// A null list is written as a marker that createTypedArrayList reads back as null, so null
		// and empty lists stay distinct.
		dest.writeTypedList(this.agents);
		dest.writeInt(this.agentsCount);
		dest.writeInt(this.leaseListingsCount);
		dest.writeParcelable(this.bioUrl, flags);
		dest.writeParcelable(this.websiteUrl, flags);
		dest.writeParcelable(this.blogUrl, flags);
	}

	protected BrokerDetails(Parcel in)
	{
		this.brokerKey = in.readString();
		this.name = in.readString();
		this.address = in.readString();
		this.city = in.readString();
		this.state = in.readString();
		this.zipCode = in.readString();
		this.logo = in.readParcelable(Uri.class.getClassLoader());
		this.phone = in.readString();
		this.email = in.readString();
		this.description = in.readString();
		// Uses Agent's class loader so the Parcelable Agent can be recreated; a null designated
		// agent round-trips as null.
		this.designatedAgent = in.readParcelable(Agent.class.getClassLoader());
		// Pairs with writeTypedList above and rebuilds each element through Agent.CREATOR.
		this.agents = in.createTypedArrayList(Agent.CREATOR);
		this.agentsCount = in.readInt();
		this.leaseListingsCount = in.readInt();
		this.bioUrl = in.readParcelable(Uri.class.getClassLoader());
		this.websiteUrl = in.readParcelable(Uri.class.getClassLoader());
		this.blogUrl = in.readParcelable(Uri.class.getClassLoader());
	}

	public static final Parcelable.Creator<BrokerDetails> CREATOR = new Parcelable.Creator<BrokerDetails>()
	{
		@Override
		public BrokerDetails createFromParcel(Parcel source)
		{
			return new BrokerDetails(source);
		}

		@Override
		public BrokerDetails[] newArray(int size)
		{
			return new BrokerDetails[size];
		}
	};
}
