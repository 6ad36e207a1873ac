/*
 * Gson fills this container from an agent roster response, and convertToAgentsList maps each entry
 * to an Agent. The full name is formed by joining the first and last names with a space. Phone and
 * email go through defaultIfNull, and the photo URL goes through toValidUri.
 */
package com.melrerex.rentals.datamanager.model;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

public class BrokerAgentRosterContainer
{
	@SerializedName("agents")
	private List<BrokerDetailsAgentContainer> agentContainers;

	public List<Agent> convertToAgentsList()
	{
		// A missing agents array returns null, while an empty array returns an empty list; callers
		// must handle both.
		if (agentContainers == null)
		{
			return null;
		}

		List<Agent> agents = new ArrayList<>();

		for (BrokerDetailsAgentContainer agentContainer : agentContainers)
		{
			// Every entry becomes an Agent, including one with no agent key.
			agents.add(agentContainer.convertToAgent());
		}

		return agents;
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
