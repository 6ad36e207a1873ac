/*
 * Gson fills this container from a broker detail response, and convertToBrokerDetails turns it
 * into a BrokerDetails. The nested agent, listing-count and link sections are each optional. The
 * method reads them only when present and otherwise uses null for objects and 0 for counts. String
 * URLs become Uri values through toValidUri, and text fields pass through defaultIfNull before
 * they reach buildBrokerDetails.
 */
package com.melrerex.rentals.datamanager.model;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

public class BrokerDetailsContainer
{
	@SerializedName("officekey")
	private String brokerKey;

	@SerializedName("name")
	private String name;

	@SerializedName("address")
	private String address;

	@SerializedName("city")
	private String city;

	@SerializedName("state")
	private String state;

	@SerializedName("zip")
	private String zipCode;

	@SerializedName("agent")
	private BrokerDetailsAgentsContainer agentsContainer;

	@SerializedName("mlsorgid")
	private String mlsOrgId;

	@SerializedName("photo")
	private String logoUrlString;

	@SerializedName("phone")
	private String phone;

	@SerializedName("email")
	private String email;

	@SerializedName("desc")
	private String description;

	@SerializedName("website")
	private String websiteUrlString;

	@SerializedName("biourl")
	private String bioUrlString;

	@SerializedName("listingcount")
	private BrokerDetailsListingsCountContainer listingsCountContainer;

	@SerializedName("link")
	private BrokerDetailsLinksContainer linksContainer;

	public BrokerDetails convertToBrokerDetails()
	{
		// These defaults apply when the agent section is absent: no designated agent, a null list
		// and a count of 0.
		Agent designatedAgent = null;
		List<Agent> agents = null;
		int agentsCount = 0;
		if (agentsContainer != null)
		{
			designatedAgent = agentsContainer.designatedAgent();
			agents = agentsContainer.agents();
			agentsCount = agentsContainer.agentsCount();
		}

		// Stays 0 when the listing count section is missing.
		int leaseCount = 0;
		if (listingsCountContainer != null)
		{
			leaseCount = listingsCountContainer.lease();
		}

		// The blog URL sits in a separate nested link object, unlike the website and bio URLs,
		// which are top-level strings.
		Uri blogUrl = null;
		if (linksContainer != null)
		{
			blogUrl = linksContainer.blogUrl();
		}

		return BrokerDetails.buildBrokerDetails(
				brokerKey,
				StringUtils.defaultIfNull(name, null),
				StringUtils.defaultIfNull(address, null),
				StringUtils.defaultIfNull(city, null),
				StringUtils.defaultIfNull(state, null),
				StringUtils.defaultIfNull(zipCode, null),
				AppUtils.toValidUri(logoUrlString),
				StringUtils.defaultIfNull(phone, null),
				StringUtils.defaultIfNull(email, null),
				StringUtils.defaultIfNull(description, null),
				designatedAgent,
				agents,
				agentsCount,
				leaseCount,
				AppUtils.toValidUri(bioUrlString),
				AppUtils.toValidUri(websiteUrlString),
				blogUrl
		);
	}

	private class BrokerDetailsListingsCountContainer
	{
		@SerializedName("lease")
		private int lease;

		int lease()
		{
			return lease;
		}
	}

	private static class BrokerDetailsLinksContainer
	{
		@SerializedName("blog")
		private String blogUrlString;

		Uri blogUrl()
		{
			return AppUtils.toValidUri(blogUrlString);
		}
	}

	private static class BrokerDetailsAgentsContainer
	{
		/**
		 * Conversion of this entry returns null when it has no agent key, so designatedAgent can
		 * be null even when this field is present.
		 */
		@SerializedName("designate")
		private BrokerDetailsAgentContainer designatedAgentContainer;

		@SerializedName("all")
		private List<BrokerDetailsAgentContainer> agentContainers;

		/**
		 * Copied as sent; it is not derived from the size of agentContainers.
		 */
		@SerializedName("total")
		private int agentsCount;

		Agent designatedAgent()
		{
			if (designatedAgentContainer == null)
			{
				return null;
			}

			return designatedAgentContainer.convertToAgent();
		}

		/**
		 * Returns null for a missing list. The result can contain null elements, because any entry
		 * without an agent key converts to null.
		 */
		List<Agent> agents()
		{
			if (agentContainers == null)
			{
				return null;
			}

			List<Agent> agents = new ArrayList<>();

			for (BrokerDetailsAgentContainer agentContainer : agentContainers)
			{
				agents.add(agentContainer.convertToAgent());
			}

			return agents;
		}

		int agentsCount()
		{
			return agentsCount;
		}
	}

	private static class BrokerDetailsAgentContainer
	{
		@SerializedName("agentkey")
		private String agentKey;

		@SerializedName("firstname")
		private String firstName;

		@SerializedName("lastname")
		private String lastName;

		@SerializedName("photourl")
		private String photoUrlString;

		@SerializedName("phone")
		private String phone;

		@SerializedName("email")
		private String email;

		@SerializedName("rating")
		private float rating;

		Agent convertToAgent()
		{
			// An entry without an agent key is treated as no agent, so callers receive null
			// instead of an Agent.
			if (agentKey == null)
			{
				return null;
			}

			return Agent.buildAgent(
					agentKey,
					String.format("%s %s", firstName, lastName),
					AppUtils.toValidUri(photoUrlString),
					rating,
					StringUtils.defaultIfNull(phone, null),
					StringUtils.defaultIfNull(email, null)
			);
		}
	}
}
