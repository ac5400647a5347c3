/*
 * Holds a license expiry instant and builds a remaining-validity message against the current clock
 * on every call, so toString can change as time passes.
 */
package com.jaldeza.delivery.licensing.events;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;

public class LicenseTimeEvent
{
	private final Instant licenseExpiration;

	public LicenseTimeEvent(Instant licenseExpireDate)
	{
		this.licenseExpiration = licenseExpireDate;
	}

	public String getLicenseExpireString()
	{
		if (licenseExpiration.isBefore(Instant.now()))
		{
			return "This license is expired.";
		}
		else
		{
			LocalDateTime expireDateTime = LocalDateTime.ofInstant(licenseExpiration, ZoneId.systemDefault());
			// Example, in the system time zone: today 10 January and expiry 11 February of the
			// same year give a Period of 0 years, 1 month and 1 day, rendered as "0 years, 1 month
			// and 1 day."
			Period validity = Period.between(LocalDate.now(), expireDateTime.toLocalDate());

			StringBuilder sb = new StringBuilder("This license is valid for the next ");

			long years = validity.getYears();
			sb.append(years);
			// Only exactly 1 takes the singular form; 0 is plural, as in "0 years".
			sb.append(years != 1L ? " years" : " year");
			sb.append(", ");

			long months = validity.getMonths();
			sb.append(months);
			sb.append(months != 1L ? " months" : " month");
			sb.append(" and ");

			long days = validity.getDays();
			sb.append(days);
			sb.append(days != 1L ? " days" : " day");

			sb.append('.');

			return sb.toString();
		}
	}

	public Instant getLicenseExpiration()
	{
		return licenseExpiration;
	}

	@Override
	public String toString()
	{
		return getLicenseExpireString();
	}
}
