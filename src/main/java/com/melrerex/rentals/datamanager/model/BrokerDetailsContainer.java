package com.melrerex.rentals.datamanager.model;

import app.helpers.AppUtils;

import json.JsonKey;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import text.StringHelper;

/**
 * JSON-mapped broker office payload, converted into BrokerDetails.
 */
public class BrokerDetailsContainer
{
	@JsonKey("officekey")
	private String brokerKey;

	@JsonKey("name")
	private String name;

	@JsonKey("address")
	private String address;

	@JsonKey("city")
	private String city;

	@JsonKey("state")
	private String state;

	@JsonKey("zip")
	private String zipCode;

	@JsonKey("agent")
	private BrokerDetailsAgentsContainer agentsContainer;

	@JsonKey("mlsorgid")
	private String mlsOrgId;

	@JsonKey("photo")
	private String logoUrlString;

	@JsonKey("phone")
	private String phone;

	@JsonKey("email")
	private String email;

	@JsonKey("desc")
	private String description;

	@JsonKey("website")
	private String websiteUrlString;

	@JsonKey("biourl")
	private String bioUrlString;

	@JsonKey("listingcount")
	private BrokerDetailsListingsCountContainer listingsCountContainer;

	@JsonKey("link")
	private BrokerDetailsLinksContainer linksContainer;

	public BrokerDetails convertToBrokerDetails()
	{
		Agent designatedAgent = null;
		List<Agent> agents = null;
		int agentsCount = 0;
		// Without an agent block, the designated agent and agent list stay null and the count
		// stays 0.
		if (agentsContainer != null)
		{
			designatedAgent = agentsContainer.designatedAgent();
			agents = agentsContainer.agents();
			agentsCount = agentsContainer.agentsCount();
		}

		// Without a listingcount block, the lease count is 0.
		int leaseCount = 0;
		if (listingsCountContainer != null)
		{
			leaseCount = listingsCountContainer.lease();
		}

		Uri blogUrl = null;
		if (linksContainer != null)
		{
			blogUrl = linksContainer.blogUrl();
		}

		return BrokerDetails.buildBrokerDetails(
				brokerKey,
				StringHelper.defaultIfNull(name, null),
				StringHelper.defaultIfNull(address, null),
				StringHelper.defaultIfNull(city, null),
				StringHelper.defaultIfNull(state, null),
				StringHelper.defaultIfNull(zipCode, null),
				AppUtils.toValidUri(logoUrlString),
				StringHelper.defaultIfNull(phone, null),
				StringHelper.defaultIfNull(email, null),
				StringHelper.defaultIfNull(description, null),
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
		@JsonKey("lease")
		private int lease;

		int lease()
		{
			return lease;
		}
	}

	private static class BrokerDetailsLinksContainer
	{
		@JsonKey("blog")
		private String blogUrlString;

		Uri blogUrl()
		{
			return AppUtils.toValidUri(blogUrlString);
		}
	}

	private static class BrokerDetailsAgentsContainer
	{
		@JsonKey("designate")
		private BrokerDetailsAgentContainer designatedAgentContainer;

		@JsonKey("all")
		private List<BrokerDetailsAgentContainer> agentContainers;

		/**
		 * The count comes from the payload's total, not from the size of the agent list.
		 */
		@JsonKey("total")
		private int agentsCount;

		Agent designatedAgent()
		{
			return designatedAgentContainer.convertToAgent();
		}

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
		@JsonKey("agentkey")
		private String agentKey;

		@JsonKey("firstname")
		private String firstName;

		@JsonKey("lastname")
		private String lastName;

		@JsonKey("photourl")
		private String photoUrlString;

		@JsonKey("phone")
		private String phone;

		@JsonKey("email")
		private String email;

		@JsonKey("rating")
		private float rating;

		Agent convertToAgent()
		{
			// An agent with no key converts to null, so the designated agent and entries in the
			// agent list can be null.
			if (agentKey == null)
			{
				return null;
			}

			return Agent.buildAgent(
					agentKey,
					String.format("%s %s", firstName, lastName),
					AppUtils.toValidUri(photoUrlString),
					rating,
					StringHelper.defaultIfNull(phone, null),
					StringHelper.defaultIfNull(email, null)
			);
		}
	}
}
