/*
 * Empty abstract base type that declares no fields or methods.
 */
package com.melrerex.rentals.datamanager.model;

public abstract class BaseModel {
}
