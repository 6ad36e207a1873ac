package com.melrerex.rentals.datamanager.model;

import app.helpers.AppUtils;

import json.JsonKey;

import java.util.ArrayList;
import java.util.List;

import text.StringHelper;

public class BrokerAgentRosterContainer
{
	@JsonKey("agents")
	private List<BrokerDetailsAgentContainer> agentContainers;

	public List<Agent> convertToAgentsList()
	{
		// Returns null when the payload has no agents array, and an empty list when the array is
		// empty.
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
			// The display name joins first and last name with one space. A missing part prints as
			// the text "null".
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
