/*
 * Wraps a value with its creation time; isExpired reports true once strictly more than the given
 * duration has passed, for example 5 minutes after creation.
 */
package com.melrerex.rentals.datamanager.model;

import java.util.concurrent.TimeUnit;

public class Cached<T>
{
	private T object;
	private long timestamp;

	public Cached(T object)
	{
		this.object = object;
		this.timestamp = System.currentTimeMillis();
	}

	public boolean isExpired(long duration, TimeUnit timeUnit)
	{
		return timestamp + timeUnit.toMillis(duration) < System.currentTimeMillis();
	}

	public T object()
	{
		return object;
	}
}
